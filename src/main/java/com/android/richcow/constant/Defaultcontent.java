/*
 * Share defaults. share_url and title read the current user once, when the class first loads, so
 * later changes to that user are not reflected.
 */
package com.android.richcow.constant;

import com.android.richcow.App;

public class Defaultcontent {
    public static String url="https://fir.im/demo";//分享软件的下载地址
    public static String share_url= App.getInstance().getUserBean().fdShareQRCode;//分享二维码
    public static String text="一个创业、共赢的平台，扫描即可注册使用，分享可推广分润，物联网+新零售双创平台";//分享的文案内容
    public static String title="我是"+App.getInstance().getUserBean().fdNickName;//分享的标题名字
}
