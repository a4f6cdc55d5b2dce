/*
 * Shows the user's avatar and nickname and sends taps to journey lists or the profile screen;
 * users with no stored token are sent to login instead. onResume picks where the profile comes
 * from: the in-memory user held by App, else a userInfo request when a token is stored, else a
 * not-logged-in label. A fetched profile is also written to preferences as JSON under userInfo.
 * Every tap case checks the stored token before navigating.
 */
package com.android.richcow.activity.fragment.travelfragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.android.richcow.App;
import com.android.richcow.R;
import com.android.richcow.activity.LoginActivity;
import com.android.richcow.activity.PersonActivity;
import com.android.richcow.activity.TravelDetailsListActivity;
import com.android.richcow.api.UserAPI;
import com.android.richcow.bean.UserBean;
import com.android.richcow.callback.DialogCallback;
import com.android.richcow.callback.LzyResponse;
import com.android.richcow.constant.ExtraAction;
import com.android.richcow.util.GlideCircleTransform;
import com.bumptech.glide.Glide;
import com.lzy.okgo.model.Response;
import com.wangmq.library.activity.BaseFragment;
import com.wangmq.library.utils.GsonUtil;
import com.wangmq.library.utils.SPUtils;
import com.wangmq.library.utils.ToastUtils;

public class TravelMyFragment extends BaseFragment {
    Unbinder unbinder;
    @BindView(R.id.avatar_iv)
    ImageView avatarIv;
    @BindView(R.id.name_tv)
    TextView nameTv;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_travel_my, container, false);
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from the login or profile screens refreshes the
        // header.
        if (App.getInstance().getUserBean() != null) {
            Glide.with(getActivity()).load(App.getInstance().getUserBean().fdPicUrl).transform(new GlideCircleTransform(getActivity())).into(avatarIv);
            nameTv.setText(App.getInstance().getUserBean().fdNickName);
        } else if (!TextUtils.isEmpty(SPUtils.getInstance(getActivity()).getString("token"))) {
            getData();
        } else {
            // With no token and no user, only the name text changes; the avatar view is left as it
            // was.
            nameTv.setText("未登录");
        }
    }

    private void getData() {
        // The request is keyed by the userId saved in preferences, not by the token.
        UserAPI.userInfo(this, SPUtils.getInstance(getActivity()).getString("userId"), new DialogCallback<LzyResponse<UserBean>>(this) {
            @Override
            public void onSuccess(Response<LzyResponse<UserBean>> response) {
                // Saved to preferences only; App's in-memory user is not set here, so a later
                // resume with a token but no App user fetches again.
                SPUtils.getInstance(getActivity()).putString("userInfo", GsonUtil.toJson(response.body().data));
                Glide.with(getActivity()).load(response.body().data.fdPicUrl).transform(new GlideCircleTransform(getActivity())).into(avatarIv);
                nameTv.setText(response.body().data.fdNickName);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick({R.id.name_tv, R.id.unfinshedJourney_tv, R.id.finshedJourney_tv, R.id.avatar_iv, R.id.expiredJourney_tv})
    public void onViewClicked(View view) {
        // The three journey entries open the same list screen and differ only in
        // TRAVEL_DETAILS_TYPE: 1 for unfinshedJourney_tv, 2 for finshedJourney_tv and 3 for
        // expiredJourney_tv.
        switch (view.getId()) {
            case R.id.finshedJourney_tv:
                // Without a token, a toast is shown and login opens in place of the list.
                if (TextUtils.isEmpty(SPUtils.getInstance(getActivity()).getString("token"))) {
                    ToastUtils.showLongToast(getActivity(), "请先登录...");
                    startIntent(LoginActivity.class);
                } else {
                    Intent intent = new Intent(getActivity(), TravelDetailsListActivity.class);
                    intent.putExtra(ExtraAction.TRAVEL_DETAILS_TYPE, 2);
                    startActivity(intent);
                }
                break;
            case R.id.unfinshedJourney_tv:
                if (TextUtils.isEmpty(SPUtils.getInstance(getActivity()).getString("token"))) {
                    ToastUtils.showLongToast(getActivity(), "请先登录...");
                    startIntent(LoginActivity.class);
                } else {
                    Intent intent = new Intent(getActivity(), TravelDetailsListActivity.class);
                    intent.putExtra(ExtraAction.TRAVEL_DETAILS_TYPE, 1);
                    startActivity(intent);
                }
                break;
            case R.id.expiredJourney_tv:
                if (TextUtils.isEmpty(SPUtils.getInstance(getActivity()).getString("token"))) {
                    ToastUtils.showLongToast(getActivity(), "请先登录...");
                    startIntent(LoginActivity.class);
                } else {
                    Intent intent = new Intent(getActivity(), TravelDetailsListActivity.class);
                    intent.putExtra(ExtraAction.TRAVEL_DETAILS_TYPE, 3);
                    startActivity(intent);
                }
                break;

            // Avatar and name both open PersonActivity once a token is stored.
            case R.id.avatar_iv:
                if (TextUtils.isEmpty(SPUtils.getInstance(getActivity()).getString("token"))) {
                    ToastUtils.showLongToast(getActivity(), "请先登录...");
                    startIntent(LoginActivity.class);
                } else startIntent(PersonActivity.class);
                break;

            case R.id.name_tv:
                if (TextUtils.isEmpty(SPUtils.getInstance(getActivity()).getString("token"))) {
                    ToastUtils.showLongToast(getActivity(), "请先登录...");
                    startIntent(LoginActivity.class);
                } else startIntent(PersonActivity.class);
                break;
        }
    }
}
