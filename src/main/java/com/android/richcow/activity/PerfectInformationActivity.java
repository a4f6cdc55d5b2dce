/*
 * Collects a vehicle type and a licence plate, registers the car with the server, and then marks
 * the stored user as having a car. The type arrives asynchronously: tapping the type row opens
 * SelectMotorcycleTypeActivity, and a CommonItemsBean posted on EventBus reaches carEven on the
 * main thread, which shows its name and keeps the bean for submission. Confirm needs a chosen type
 * and a non-empty trimmed plate before calling UserAPI.addCar. On success, the cached "userInfo"
 * JSON is re-parsed, flagged hasCar, written back and set on App, and the screen closes.
 */
package com.android.richcow.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.richcow.App;
import com.android.richcow.R;
import com.android.richcow.api.UserAPI;
import com.android.richcow.bean.CommonItemsBean;
import com.android.richcow.bean.UserBean;
import com.android.richcow.callback.DialogCallback;
import com.android.richcow.callback.LzyResponse;
import com.lzy.okgo.model.Response;
import com.wangmq.library.utils.GsonUtil;
import com.wangmq.library.utils.SPUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PerfectInformationActivity extends BaseActivity {

    @BindView(R.id.license_plate_number_et)
    EditText licensePlateNumberEt;
    @BindView(R.id.motorcycle_type_tv)
    TextView motorcycleTypeTv;
    /**
     * Set only by carEven; while it is null, confirm stops with a prompt to choose a type.
     */
    private CommonItemsBean commonItemsBean;


    @Override
    protected int getContentViewResId() {
        return R.layout.activity_perfect_information;
    }

    @Override
    protected void initView(View view) {
        initLeftTv("","完善资料", R.mipmap.ic_back);
        // Registration must happen before the type picker posts its result, or carEven never
        // receives the selection; it is undone in onDestroy.
        EventBus.getDefault().register(this);
    }

    @OnClick({R.id.confirm_tv, R.id.motorcycle_type_tv})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.confirm_tv:
                if (commonItemsBean == null) {
                    toastMsg("请选择车型");
                    return;
                }
                // Trimmed, so a plate made only of spaces counts as empty.
                String licensePlateNumber = licensePlateNumberEt.getText().toString().trim();
                if (TextUtils.isEmpty(licensePlateNumber)) {
                    toastMsg("请输入车牌号");
                    return;
                }
                UserAPI.addCar(this, SPUtils.getInstance(mContext).getString("userId"),
                        commonItemsBean.fdId, licensePlateNumber, new DialogCallback<LzyResponse<Object>>(this) {
                    @Override
                    public void onSuccess(Response<LzyResponse<Object>> response) {
                        // The persisted user is the base, so the hasCar flag lands both in SPUtils
                        // and in App's copy, and the two stay the same.
                        UserBean userBean = GsonUtil.parse(SPUtils.getInstance(mContext).getString("userInfo"), UserBean.class);
                        userBean.hasCar = true;
                        App.getInstance().userBean = userBean;
                        SPUtils.getInstance(mContext).putString("userInfo", GsonUtil.toJson(userBean));
                        toastMsg("操作成功");
                        finish();
                    }

                });

                break;
            case R.id.motorcycle_type_tv:
                jumpToActivity(SelectMotorcycleTypeActivity.class);
                break;
        }
    }

    /**
     * Runs on the main thread because it updates motorcycleTypeTv; any CommonItemsBean posted
     * while this screen is registered replaces the previous selection.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void carEven(CommonItemsBean commonItemsBean) {
        motorcycleTypeTv.setText(commonItemsBean.fdName);
        this.commonItemsBean = commonItemsBean;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
