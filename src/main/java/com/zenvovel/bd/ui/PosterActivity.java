package com.zenvovel.bd.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvovel.bd.R;
import com.zenvovel.bd.bean.response.PosterBean;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.hs.suite.app.HsFragment;
import com.hs.suite.app.HsFragmentActivity;

import api.AppDataHolder;

import common.CountdownTimer;

import com.alibaba.android.arouter.launcher.ARouter;

import user.UserStore;

import handler.MainThreadHandler;

/**
 * Splash screen that shows the stored poster during a 3-step countdown, then opens home or login.
 */
@Route(path = "/poster/poster")
public class PosterActivity extends HsFragmentActivity {
    public TextView skipText;
    public CountdownTimer countdown = new CountdownTimer();
    public ImageView posterImage;

    @Override
    public HsFragment getDefaultFragment() {
        return super.getDefaultFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poster);

        initViews();
        startCountdown();

        loadPosterImage();
    }

    /**
     * Login opens when there is no work token. finish() removes this screen so back does not
     * return to it.
     */
    public final void navigateToHome() {
        if (TextUtils.isEmpty(UserStore.getWorkToken())) {
            ARouter.getInstance().build("/login/login").navigation();
        } else {
            ARouter.getInstance().build("/home/home").navigation();
        }
        finish();
    }

    public final void initViews() {
        posterImage = findViewById(R.id.posterImage);
        skipText = findViewById(R.id.skip_text_view);

        // The image is requested again 100 ms after onCreate's own call.
        MainThreadHandler.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadPosterImage();
            }
        }, 100);

        skipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling first stops the countdown from navigating a second time.
                countdown.cancel();
                navigateToHome();
            }
        });
    }

    public final void loadPosterImage() {
        // With no poster or an empty URL, the image view is left as laid out.
        PosterBean posterBean = AppDataHolder.poster;
        if (posterBean != null) {
            if (!TextUtils.isEmpty(posterBean.imgUrl)) {
                com.bumptech.glide.Glide.with(this).load(AppDataHolder.poster.imgUrl).into(posterImage);
            }
        }
    }

    public void startCountdown() {

        // The label shows the remaining count. At 0 the countdown is cancelled and navigation runs
        // once.
        countdown.start(this, 3, new CountdownTimer.TickListener() {
            @Override
            public void onTick(int countDownInterval) {
                skipText.setText("跳过 " + countDownInterval);

                if (countDownInterval == 0) {
                    countdown.cancel();
                    navigateToHome();
                }
            }
        });
    }

}
