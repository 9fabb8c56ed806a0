package callback;

import android.view.View;

/**
 * 把生成的 View 交给调用方
 */
public interface ViewCallback {

    void onView(View view);
}
