package com.android.richcow;

import com.umeng.socialize.media.WBShareCallBackActivity;

/**
 * def 新浪分享界面.
 */

public class WBShareActivity extends WBShareCallBackActivity {
}
