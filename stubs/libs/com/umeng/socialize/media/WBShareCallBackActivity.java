// Stand-in for Umeng share 6.x com.umeng.socialize.media.WBShareCallBackActivity: Sina Weibo share callback screen.
package com.umeng.socialize.media;

import android.app.Activity;

public class WBShareCallBackActivity extends Activity {
}
