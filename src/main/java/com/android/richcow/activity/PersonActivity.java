/*
 * Shows and edits the user's avatar and nickname, and links to the account security and settings
 * screens. Avatar changes take effect at once. The action sheet picks camera or album through
 * CustomHelper and the TakePhoto base, and takeSuccess uploads the compressed image. It then sends
 * the returned URL through updateUserHead, and only then updates the cached "userInfo" JSON, App's
 * userBean and the avatar view. The nickname is edited in NickNameActivity and comes back as an
 * EventBus String handled by setNickname; confirm sends the nickname and fdPicUrl through
 * updateUserInfo and persists them the same way. fdPicUrl is the state shared between the photo
 * flow and confirm.
 */
package com.android.richcow.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.richcow.App;
import com.android.richcow.R;
import com.android.richcow.api.PortAPI;
import com.android.richcow.api.UserAPI;
import com.android.richcow.bean.UserBean;
import com.android.richcow.callback.DialogCallback;
import com.android.richcow.callback.LzyResponse;
import com.android.richcow.constant.ExtraAction;
import com.android.richcow.util.GlideCircleTransform;
import com.baoyz.actionsheet.ActionSheet;
import com.blankj.utilcode.util.ActivityUtils;
import com.bumptech.glide.Glide;
import com.jph.takephoto.model.TResult;
import com.lzy.okgo.model.Response;
import com.wangmq.library.utils.CustomHelper;
import com.wangmq.library.utils.GsonUtil;
import com.wangmq.library.utils.SPUtils;

import java.io.File;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PersonActivity extends TakePhotoActivity implements ActionSheet.ActionSheetListener {
    @BindView(R.id.avatar_iv)
    ImageView avatarIv;
    @BindView(R.id.nickname_tv)
    TextView nicknameTv;
    private CustomHelper customHelper;
    /**
     * Stays empty until an upload in takeSuccess succeeds; confirm still sends it, but local user
     * data keeps its old picture URL while it is empty.
     */
    private String fdPicUrl = "";


    @Override
    protected int getContentViewResId() {
        return R.layout.activity_person;
    }

    @Override
    protected void initView(View view) {
        // Registered before NickNameActivity can post a nickname; any String posted on the default
        // bus while this screen is alive lands in setNickname.
        EventBus.getDefault().register(this);
        initLeftTv("", "个人信息", R.mipmap.ic_back);
        customHelper = new CustomHelper();
        // Expects getUserBean() to return a user here; there is no null check, unlike in
        // PurchaseActivity.
        Glide.with(this).load(App.getInstance().getUserBean().fdPicUrl).placeholder(R.mipmap.ic_launcher).transform(new GlideCircleTransform(this)).into(avatarIv);
        nicknameTv.setText(App.getInstance().getUserBean().fdNickName);

    }

    @OnClick({R.id.avatar_layout, R.id.nickname_layout, R.id.confirm_tv, R.id.account_security_tv, R.id.setting_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.confirm_tv:
                // nicknameTv is filled only from the user record or from setNickname, so this
                // catches an empty value from either source.
                if (TextUtils.isEmpty(nicknameTv.getText().toString())) {
                    toastMsg("请填入昵称");
                    return;
                }
                UserAPI.updateUserInfo("updateUserInfo", SPUtils.getInstance(this).getString("userId"),
                        fdPicUrl, nicknameTv.getText().toString(), new DialogCallback<LzyResponse<Object>>(this) {
                            @Override
                            public void onSuccess(Response<LzyResponse<Object>> response) {
                                // The persisted user is the base, and its picture is replaced only
                                // if this session uploaded one: with fdPicUrl "" the stored URL is
                                // kept while the nickname is still overwritten.
                                UserBean userBean = GsonUtil.parse(SPUtils.getInstance(mContext).getString("userInfo"), UserBean.class);
                                if (!TextUtils.isEmpty(fdPicUrl)) {
                                    userBean.fdPicUrl = fdPicUrl;
                                }
                                userBean.fdNickName = nicknameTv.getText().toString();
                                App.getInstance().userBean = userBean;
                                SPUtils.getInstance(mContext).putString("userInfo", GsonUtil.toJson(userBean));
                                finish();
                            }
                        });
                break;
            case R.id.avatar_layout:
                showActionSheet();
                break;
            case R.id.nickname_layout:
                Intent intent = new Intent(this, NickNameActivity.class);
                // Passes the current nickname so the editor can start from it; it is trimmed here,
                // while the value sent on confirm is not.
                intent.putExtra(ExtraAction.NICK_NAME, nicknameTv.getText().toString().trim());
                startActivity(intent);
                break;
            case R.id.account_security_tv:
                ActivityUtils.startActivity(PersonActivity.this, AccountSecurityActivity.class);
                break;
            case R.id.setting_tv:
                jumpToActivity(SettingActivity.class);
                break;
        }


    }

    private void showActionSheet() {
        // The theme is set on the activity just before the sheet is built, so the sheet uses this
        // style.
        setTheme(R.style.ActionSheetStyleiOS7);
        ActionSheet.createBuilder(this, getSupportFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles("拍照", "从相册选择")
                .setCancelableOnTouchOutside(true).setListener(this).show();
    }


    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        // The index follows the order of setOtherButtonTitles (0 for taking a photo, 1 for
        // choosing from the album) and is forwarded unchanged to CustomHelper; cancel calls
        // neither.
        switch (index) {
            case 0:
                this.customHelper.TakePhoto(this.getTakePhoto(), 0, true);
                break;
            case 1:
                this.customHelper.TakePhoto(this.getTakePhoto(), 1, true);
                break;
            default:
                break;
        }
    }

    @Override
    public void takeCancel() {
        super.takeCancel();
    }

    @Override
    public void takeFail(TResult result, String msg) {
        super.takeFail(result, msg);
    }

    @Override
    public void takeSuccess(final TResult result) {
        super.takeSuccess(result);
        // Only the first result image is used, and its compressed path rather than the original
        // file.
        final String imagePath = result.getImages().get(0).getCompressPath();
        PortAPI.uploadHeadImage("uploadHeadImage", new File(imagePath), new DialogCallback<LzyResponse<Map<String, String>>>(this) {
            @Override
            public void onSuccess(Response<LzyResponse<Map<String, String>>> response) {
                // Stored in the field before the second request, so both the nested callback and a
                // later confirm see the new URL.
                fdPicUrl = response.body().data.get("fdPicUrl");
                // A second request attaches the uploaded URL to the user; local storage and the
                // view change only after both requests succeed.
                PortAPI.updateUserHead("", fdPicUrl, new DialogCallback<LzyResponse<Map<String, String>>>(PersonActivity.this) {
                    @Override
                    public void onSuccess(Response<LzyResponse<Map<String, String>>> response) {
                        UserBean userBean = GsonUtil.parse(SPUtils.getInstance(mContext).getString("userInfo"), UserBean.class);
                        if (!TextUtils.isEmpty(fdPicUrl)) {
                            userBean.fdPicUrl = fdPicUrl;
                        }
                        SPUtils.getInstance(mContext).putString("userInfo", GsonUtil.toJson(userBean));
                        App.getInstance().userBean = userBean;
                        // Shows the local file just taken instead of fetching the uploaded URL.
                        Glide.with(mContext).load(imagePath).transform(new GlideCircleTransform(mContext)).into(avatarIv);
                    }
                });


            }
        });


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView, so nickname events stop once the activity is
        // gone.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setNickname(String nickname) {
        // Only the label changes; the new nickname reaches the server and storage when confirm is
        // pressed.
        nicknameTv.setText(nickname);

    }
}
