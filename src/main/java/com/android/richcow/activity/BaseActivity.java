/*
 * Base for the app's screens. It wraps each subclass layout in a shared frame with a title bar,
 * binds views with ButterKnife and keeps the activity in BaseAppManager from onCreate to
 * onDestroy. Because onCreate is final, subclasses plug in only through getContentViewResId,
 * initView, isNeedTitle and the left and right click hooks. The title helpers work from initView
 * on, because the title views are looked up just before it runs. Progress dialog, navigation,
 * toast and dp conversion helpers are also offered.
 */
package com.android.richcow.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.richcow.R;
import com.wangmq.library.utils.BaseAppManager;
import com.wangmq.library.utils.ToastUtils;
import com.zhy.autolayout.AutoLayoutActivity;
import com.zhy.autolayout.utils.AutoUtils;

public abstract class BaseActivity extends AutoLayoutActivity implements View.OnClickListener {
    public static final String BASE_TAG = "BaseActivity";
    public Bundle savedInstanceState;
    public Context mContext;
    public TextView mLeftTv;
    public TextView mTitleTv;
    public TextView mRightTv;

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.savedInstanceState = savedInstanceState;
        // From Lollipop on, the status bar is transparent and content is laid out beneath it; on
        // KitKat only the translucent status flag is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        mContext = this;
        setContentView(R.layout.base_activity);
        LinearLayout container = (LinearLayout) findViewById(R.id.container_layout);
        // The subclass layout is inflated without a parent, so explicit MATCH_PARENT params are
        // set before it is inserted at index 1 of the container.
        View innerView = LayoutInflater.from(this).inflate(getContentViewResId(), null);
        innerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        container.addView(innerView, 1);
        // Scaling and binding come after the insert, so ButterKnife can find the subclass's
        // @BindView targets in the view tree.
        AutoUtils.autoSize(innerView);
        ButterKnife.bind(this);
        // initTitle has to run before initView, because subclasses call initLeftTv or initRight
        // there and those use mLeftTv, mTitleTv and mRightTv.
        initTitle();
        initView(innerView);
        BaseAppManager.getInstance().addActivity(this);
    }

    private void initTitle() {
        View title = findViewById(R.id.title_layout);
        title.setVisibility(isNeedTitle() ? View.VISIBLE : View.GONE);
        mLeftTv = (TextView) findViewById(R.id.left_tv);
        mTitleTv = (TextView) findViewById(R.id.title_tv);
        mRightTv = (TextView) findViewById(R.id.right_tv);
        mLeftTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLeftClickAction();
            }
        });
        mRightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRightClickAction();
            }
        });
    }

    /**
     * An empty title leaves the current title in place. The left view is hidden only when it has
     * neither text nor a positive drawable id. For example, initLeftTv("", "关于", R.mipmap.ic_back)
     * shows an empty left view with the back icon at its start.
     */
    final protected void initLeftTv(String content, String title, int ids) {
        if (!TextUtils.isEmpty(title)) {
            mTitleTv.setText(title);
        }
        if (TextUtils.isEmpty(content) && ids <= 0) {
            mLeftTv.setVisibility(View.GONE);
        } else {
            mLeftTv.setVisibility(View.VISIBLE);
            mLeftTv.setText(TextUtils.isEmpty(content) ? "" : content);
            if (ids > 0) {
                mLeftTv.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(ids), null, null, null);
            }
        }
    }

    /**
     * The right view is hidden only for an empty title with ids == 0. A positive id puts the
     * drawable at the start; without one the text is set to 14 sp, so initRight("余额明细", 0) shows
     * that text at 14 sp.
     */
    final protected void initRight(String title, int ids) {
        if (TextUtils.isEmpty(title) && ids == 0) {
            mRightTv.setVisibility(View.GONE);
        } else {
            mRightTv.setVisibility(View.VISIBLE);
            mRightTv.setText(TextUtils.isEmpty(title) ? "" : title);
            if (ids > 0) {
                mRightTv.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(ids), null, null, null);
            } else {
                mRightTv.setTextSize(14);
            }
        }
    }

    /**
     * Unlike the other helpers it changes no visibility, and it puts the drawable at the end of
     * the right view, not at its start.
     */
    final protected void initNoLeftTv(String title, int ids) {
        if (!TextUtils.isEmpty(title)) {
            mTitleTv.setText(title);
        }
        if (ids > 0) {
            mRightTv.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(ids), null);
        }
    }

    protected int getTitleBgColor() {
        return Color.WHITE;
    }

    /**
     * By default the left view closes the screen; subclasses may override this.
     */
    protected void onLeftClickAction() {
        finish();
    }

    /**
     * Empty by default; BalanceActivity and BankCardActivity override it for their right title
     * action.
     */
    protected void onRightClickAction() {

    }

    protected abstract int getContentViewResId();

    protected abstract void initView(View innerView);

    protected boolean isNeedTitle() {
        return true;
    }

    private ProgressDialog mProgressDialog;

    /**
     * Each call creates a new dialog and replaces mProgressDialog. The back key can cancel it; a
     * touch outside cannot.
     */
    protected void showProgressDialog(String content) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            mProgressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
        } else {
            mProgressDialog = new ProgressDialog(this);
        }
        mProgressDialog.setCancelable(true);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setMessage(content);
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    /**
     * Does nothing when no dialog has been created or it is already hidden.
     */
    public void dismissProgressDialog() {
        if (null != mProgressDialog && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        BaseAppManager.getInstance().removeActivity(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
    }

    public void jumpToActivity(Class activity) {
        Intent intent = new Intent(this, activity);
        startActivity(intent);

    }

    /**
     * The target starts in a cleared task and this activity finishes too, so back cannot return to
     * the old screens.
     */
    public void jumpToActivityAndClearTask(Class activity) {
        Intent intent = new Intent(this, activity);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * If the target is already in the task, the activities above it are finished and it comes to
     * the front.
     */
    public void jumpToActivityAndClearTop(Class activity) {
        Intent intent = new Intent(this, activity);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    private Intent mIntent = null;

    /**
     * dp 转 px
     */
    public static float dpToPx(Context ctx, float dp) {
        // applyDimension with COMPLEX_UNIT_DIP multiplies by the display density, e.g. 10 dp at
        // density 2.0 gives 20 px.
        Resources resources = ctx.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
    }

    void toastMsg(String msg) {
        ToastUtils.showShortToast(this, msg);
    }

    /**
     * Shows the fixed success text 操作成功, used here after a successful request.
     */
    void toastMsg() {
        ToastUtils.showShortToast(this, "操作成功");
    }

}
