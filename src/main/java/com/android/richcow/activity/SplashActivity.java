/*
 * Full-screen splash that opens MainActivity after SPLASH_DELAY milliseconds (3000, three seconds)
 * and then finishes itself. If the launch intent carries FLAG_ACTIVITY_BROUGHT_TO_FRONT, it
 * finishes at once instead.
 */
package com.android.richcow.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.android.richcow.R;

public class SplashActivity extends BaseActivity {
    private static final String TAG = SplashActivity.class.getSimpleName();
    private static final int SPLASH_DELAY = 3000;

    private View mRootView;

    private Runnable mSplashAble = new Runnable() {
        @Override public void run() {
            startActivity(new Intent(SplashActivity.this, MainActivity.class));
            finish();
        }
    };

    @Override protected int getContentViewResId() {
        // The window is made transparent and full screen here, before the layout id is returned.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return R.layout.activity_splash;
    }

    @Override protected void initView(View contentView) {

        //被带到前台时直接结束
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) > 0) {
            Log.d(TAG, "首次打开app，按Home键");
            finish();
        } else {
            //normal
            mRootView = findViewById(R.id.root_layout);

            //延迟3秒
            mRootView.removeCallbacks(mSplashAble);
            // removeCallbacks just before this post keeps only one delayed launch queued.
            mRootView.postDelayed(mSplashAble, SPLASH_DELAY);
        }
    }

    @Override protected boolean isNeedTitle() {
        return false;
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Removing the runnable keeps MainActivity from being started after the splash is already
        // destroyed.
        if (mRootView != null && mSplashAble != null) {
            mRootView.removeCallbacks(mSplashAble);
        }
    }
}
