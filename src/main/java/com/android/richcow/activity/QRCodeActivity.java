/*
 * Shows the signed-in user's avatar, nickname and a QR code drawn from text the server returns,
 * and lets the user act on that text or share from the screen. initView fills the header, attaches
 * a long-press handler to the code image and requests the code text. The request callback stores
 * that text in qrUrl, which the long-press handler and the copy-link row read later. The title
 * bar's right button opens a full-screen share dialog whose rows start a share of a fixed web
 * card, copy qrUrl, or save the rendered code image. Share outcomes arrive through shareListener,
 * and onActivityResult forwards results to the share library.
 */
package com.android.richcow.activity;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.android.richcow.App;
import com.android.richcow.R;
import com.android.richcow.api.PortAPI;
import com.android.richcow.callback.DialogCallback;
import com.android.richcow.callback.LzyResponse;
import com.android.richcow.constant.Defaultcontent;
import com.android.richcow.constant.ExtraAction;
import com.android.richcow.util.GlideCircleTransform;
import com.android.richcow.util.ImageUtil;
import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.lzy.okgo.model.Response;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.uuzuche.lib_zxing.activity.CodeUtils;
import com.zhy.autolayout.utils.AutoUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class QRCodeActivity extends BaseActivity {

    @BindView(R.id.avatar_iv)
    ImageView avatarIv;
    @BindView(R.id.name_tv)
    TextView nameTv;
    @BindView(R.id.code_iv)
    ImageView codeIv;

    /**
     * Text encoded in the QR image, taken from the "url" field of the server reply. It is null
     * until that reply arrives, so a long press before then does nothing, and it stays unset when
     * the reply is not a JSON object.
     */
    private String qrUrl;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_qr_code;
    }

    @Override
    protected void initView(View contentView) {
        initLeftTv("", "我的二维码", R.mipmap.ic_back);
        initRight("", R.mipmap.share_btn);
        // The avatar comes from the cached user record and is drawn round by GlideCircleTransform;
        // the launcher icon shows while it loads.
        Glide.with(this).load(App.getInstance().getUserBean().fdPicUrl).placeholder(R.mipmap.ic_launcher).transform(new GlideCircleTransform(QRCodeActivity.this)).into(avatarIv);
        nameTv.setText(App.getInstance().getUserBean().fdNickName);

        // Long-pressing the code acts on qrUrl itself, as a scan would. Text containing "http"
        // opens in the in-app web screen; any other text is parsed as JSON and routed by its
        // "type" and "payType" fields.
        codeIv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // This is a substring match, so text with "http" anywhere in it takes the web path
                // and is never parsed as JSON.
                if (!TextUtils.isEmpty(qrUrl) && qrUrl.contains("http")) {
                    Intent intent = new Intent(mContext, WebViewActivity.class);
                    intent.putExtra(ExtraAction.URL, qrUrl);
                    startActivity(intent);
                }else if (!TextUtils.isEmpty(qrUrl)) {
                    try {
                        // Non-link text must be a JSON object; anything else throws and is only
                        // logged, so the press does nothing. optString gives "" for absent keys,
                        // so missing fields fall through every branch below.
                        JSONObject jsonObject=new JSONObject(qrUrl);
                        String payType=jsonObject.optString("payType");
                        String fdId=jsonObject.optString("fdId");
                        String type=jsonObject.optString("type");

                        // Types "20" and "21" are payment codes: payType "1", "2" or "3" picks the
                        // one-way, two-way or bill payment screen, and any other payType starts
                        // nothing. Example: {"type":"21","payType":"2","fdId":"7"} opens
                        // PayTwoWayActivity with STORE_ID "7".
                        if (!TextUtils.isEmpty(type)&&type.equals("20")
                                ||type.equals("21")){
                            if (payType.equals("1")) {
                                Intent intent = new Intent(mContext, PayOneWayActivity.class);
                                intent.putExtra(ExtraAction.STORE_ID, fdId);
                                intent.putExtra(ExtraAction.PAY_TYPE, payType);
                                startActivity(intent);
                            }
                            else if (payType.equals("2")) {
                                Intent intent = new Intent(mContext, PayTwoWayActivity.class);
                                intent.putExtra(ExtraAction.STORE_ID, fdId);
                                intent.putExtra(ExtraAction.PAY_TYPE, payType);
                                startActivity(intent);
                            }
                            else if (payType.equals("3")) {
                                Intent intent = new Intent(mContext, PayBillActivity.class);

                                // The bill screen takes the id under ExtraAction.FD_ID, while the
                                // other two read ExtraAction.STORE_ID.
                                intent.putExtra(ExtraAction.FD_ID, fdId);
                                intent.putExtra(ExtraAction.PAY_TYPE, payType);
                                startActivity(intent);
                            }
                        }else if (type.equals("11")){
                            // Type "11" carries an invitation code, which is handed to the
                            // register screen; that screen prefills the inviter field with it and
                            // locks the field.
                            String fdCode=jsonObject.optString("fdCode");
                            Intent intent = new Intent(mContext, RegisterActivity.class);
                            intent.putExtra(ExtraAction.FD_CODE, fdCode);
                            startActivity(intent);

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Returning false reports the long press as not consumed.
                return false;
            }
        });
        // Requests the user's code text. onSuccess renders it as a 400 by 400 pixel QR bitmap with
        // the launcher icon as the centre logo.
        PortAPI.qrCodeForUser(this, new DialogCallback<LzyResponse<JsonObject>>(this) {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<LzyResponse<JsonObject>> response) {

                try {
                    // The reply's data is expected to be a JSON object; its "url" value becomes
                    // both qrUrl and the image content.
                    JSONObject jsonObject = new JSONObject(response.body().data.toString());
                    qrUrl = jsonObject.optString("url");
                    Bitmap mBitmap = CodeUtils.createImage(qrUrl, 400, 400, BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
                    codeIv.setImageBitmap(mBitmap);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Bitmap mBitmap = CodeUtils.createImage(response.body().data.toString(), 400, 400, BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
                    codeIv.setImageBitmap(mBitmap);
                }


            }
        });
    }

    /**
     * The right button is the share icon set in initView.
     */
    @Override
    protected void onRightClickAction() {
        super.onRightClickAction();
        showShareDialog();
    }

    /**
     * Builds a new dialog on each call. Every share row sends the same web card made from
     * Defaultcontent's link, title and description with the launcher icon as thumbnail, not the QR
     * code. Each row dismisses the dialog after starting its action.
     */
    private void showShareDialog() {

        //本地图片
        UMImage image = new UMImage(this, BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
        //网络分享链接
        UMWeb web = new UMWeb(Defaultcontent.share_url);
        web.setTitle(Defaultcontent.title);//分享标题
        web.setThumb(image);  //缩略图
        web.setDescription(Defaultcontent.text);//描述
        final Dialog mDialog = new Dialog(this);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_share, null, false);
        AutoUtils.auto(view);
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);

        // Tapping the root layout itself closes the dialog, as the cancel row does.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        view.findViewById(R.id.sina_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ShareAction(QRCodeActivity.this).withMedia(web)
                        .setPlatform(SHARE_MEDIA.SINA)
                        .setCallback(shareListener).share();
                mDialog.dismiss();
            }
        });

        view.findViewById(R.id.weicha_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ShareAction(QRCodeActivity.this).withMedia(web).setPlatform(SHARE_MEDIA.WEIXIN)
                        .setCallback(shareListener).share();
                mDialog.dismiss();
            }
        });

        view.findViewById(R.id.weicha_friend_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ShareAction(QRCodeActivity.this).withMedia(web).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setCallback(shareListener).share();
                mDialog.dismiss();
            }
        });

        view.findViewById(R.id.qq_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ShareAction(QRCodeActivity.this).withMedia(web).setPlatform(SHARE_MEDIA.QQ)
                        .setCallback(shareListener).share();
                mDialog.dismiss();
            }
        });

        view.findViewById(R.id.qq_zone_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new ShareAction(QRCodeActivity.this).withMedia(web).setPlatform(SHARE_MEDIA.QZONE)
                        .setCallback(shareListener).share();
                mDialog.dismiss();
            }
        });

        view.findViewById(R.id.copy_link_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies qrUrl, the code's own text, not the shared web link.
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(qrUrl);
                toastMsg("复制成功！");

                mDialog.dismiss();
            }
        });

        view.findViewById(R.id.save_image_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The drawing cache must be enabled for getDrawingCache to return a bitmap of the
                // code view as it is drawn; that bitmap is what gets saved to the gallery.
                codeIv.setDrawingCacheEnabled(true);
                ImageUtil.saveImageToGallery(mContext, codeIv.getDrawingCache());
                mDialog.dismiss();
            }
        });

        view.findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        // The window is made full-width and full-height with a transparent background and the
        // dialog_animation style, so the inflated layout alone draws the visible panel.
        Window localWindow = mDialog.getWindow();
        localWindow.setWindowAnimations(R.style.dialog_animation);
        localWindow.setGravity(Gravity.CENTER);
        localWindow.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams localLayoutParams = localWindow.getAttributes();
        localLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        localLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        localWindow.setAttributes(localLayoutParams);
        if (mDialog != null && !mDialog.isShowing())
            mDialog.show();
    }

    /**
     * Outcome handler passed to every share row; each callback except onStart shows a long toast,
     * and the error toast adds the throwable's message.
     */
    private UMShareListener shareListener = new UMShareListener() {
        /**
         * @descrption 分享开始的回调
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {

            Toast.makeText(QRCodeActivity.this,"成功了",Toast.LENGTH_LONG).show();
        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {

            Toast.makeText(QRCodeActivity.this,"失败"+t.getMessage(),Toast.LENGTH_LONG).show();

        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(QRCodeActivity.this,"取消了",Toast.LENGTH_LONG).show();

        }
    };

    /**
     * Shares that open another app return here; the result is passed to UMShareAPI so that the
     * share library can finish the flow and report to shareListener.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

}
