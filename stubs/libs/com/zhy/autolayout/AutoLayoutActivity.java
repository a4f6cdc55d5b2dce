// Stand-in for com.zhy.autolayout.AutoLayoutActivity (AutoLayout 1.4.5), here a plain FragmentActivity.
package com.zhy.autolayout;

import android.support.v4.app.FragmentActivity;

public class AutoLayoutActivity extends FragmentActivity {
}
