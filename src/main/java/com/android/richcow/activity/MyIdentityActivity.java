/*
 * Shows which of four membership levels the signed-in user holds by highlighting one of four
 * images. initView reads the cached user record, stored as JSON under the "userInfo" preference
 * key, and parses it into a UserBean. It then switches on fdType: the matching image gets its
 * "_select" drawable and the other three get their plain drawables. The four ImageView fields must
 * already be bound to the layout before initView runs, because it writes to them directly.
 */
package com.android.richcow.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.android.richcow.R;
import com.android.richcow.bean.UserBean;
import com.wangmq.library.utils.GsonUtil;
import com.wangmq.library.utils.SPUtils;

public class MyIdentityActivity extends BaseActivity {


    @BindView(R.id.huiyuan_iv)
    ImageView huiyuanIv;
    @BindView(R.id.vip_iv)
    ImageView vipIv;
    @BindView(R.id.partner_iv)
    ImageView partnerIv;
    @BindView(R.id.shareholder_iv)
    ImageView shareholderIv;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_my_identity;
    }

    @Override
    protected void initView(View contentView) {
        initLeftTv("", "我的身份", R.mipmap.ic_back);
        UserBean userBean = GsonUtil.parse(SPUtils.getInstance(mContext).getString("userInfo"), UserBean.class);
        // Each case sets all four images, not only the highlighted one, so the result does not
        // depend on what the views showed before. Any fdType outside 1 to 4 falls to default and
        // leaves every image as the layout declared it. For example, fdType 3 gives the partner
        // image its selected drawable and the other three their plain ones.
        switch (userBean.fdType) {
            //会员，1:普通会员，2:VIP会员，3:合伙人，4:股东
            case 1:
                huiyuanIv.setImageDrawable(getResources().getDrawable(R.mipmap.huiyuan_select));
                vipIv.setImageDrawable(getResources().getDrawable(R.mipmap.vip));
                partnerIv.setImageDrawable(getResources().getDrawable(R.mipmap.hehuoren));
                shareholderIv.setImageDrawable(getResources().getDrawable(R.mipmap.gudong));
                break;
            case 2:
                huiyuanIv.setImageDrawable(getResources().getDrawable(R.mipmap.huiyuan));
                vipIv.setImageDrawable(getResources().getDrawable(R.mipmap.vip_select));
                partnerIv.setImageDrawable(getResources().getDrawable(R.mipmap.hehuoren));
                shareholderIv.setImageDrawable(getResources().getDrawable(R.mipmap.gudong));
                break;
            case 3:
                huiyuanIv.setImageDrawable(getResources().getDrawable(R.mipmap.huiyuan));
                vipIv.setImageDrawable(getResources().getDrawable(R.mipmap.vip));
                partnerIv.setImageDrawable(getResources().getDrawable(R.mipmap.hehuoren_select));
                shareholderIv.setImageDrawable(getResources().getDrawable(R.mipmap.gudong));
                break;
            case 4:
                huiyuanIv.setImageDrawable(getResources().getDrawable(R.mipmap.huiyuan));
                vipIv.setImageDrawable(getResources().getDrawable(R.mipmap.vip));
                partnerIv.setImageDrawable(getResources().getDrawable(R.mipmap.hehuoren));
                shareholderIv.setImageDrawable(getResources().getDrawable(R.mipmap.gudong_select));
                break;
            default:
                break;
        }

    }
}
