// Stand-in for Umeng share 6.x com.umeng.weixin.callback.WXCallbackActivity: WeChat callback screen.
package com.umeng.weixin.callback;

import android.app.Activity;

public class WXCallbackActivity extends Activity {
}
