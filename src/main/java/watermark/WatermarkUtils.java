package watermark;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.zenvovel.bd.view.waterView.WaterMaskView;

/**
 * 照片水印：把 WaterMaskView（姓名、日期、时间、地址）画到照片的可修改副本左下角。
 * 水印按屏幕宽度排版，再按“照片宽/屏幕宽”放大，与在屏幕上看到的比例一致。
 */
public class WatermarkUtils {

    /**
     * @param bgResId 水印背景图标，0 表示使用默认
     * @param line1   地址等信息
     * @param line2   城市等名称，显示为 line2·line1
     */
    public static Bitmap addWatermark(Context context, Bitmap src, int bgResId, String line1, String line2) {
        Bitmap result = src.copy(Bitmap.Config.ARGB_8888, true);
        WaterMaskView maskView = new WaterMaskView(context);
        maskView.setInfo(line1, line2);
        if (bgResId != 0) {
            maskView.setBackgroundIcon(bgResId);
        }
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        float scale = result.getWidth() / (float) screenWidth;
        maskView.measure(View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        maskView.layout(0, 0, maskView.getMeasuredWidth(), maskView.getMeasuredHeight());

        // 距左、下边缘各 12dp（按屏幕计）
        float margin = 12 * context.getResources().getDisplayMetrics().density * scale;
        Canvas canvas = new Canvas(result);
        canvas.translate(margin, result.getHeight() - maskView.getMeasuredHeight() * scale - margin);
        canvas.scale(scale, scale);
        maskView.draw(canvas);
        return result;
    }

    /** 不指定背景图标的水印 */
    public static Bitmap addWatermark(Context context, Bitmap src, String address, String city) {
        return addWatermark(context, src, 0, address, city);
    }
}
