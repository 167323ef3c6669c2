// Stand-in for the uni-app runtime's WeChat callback base: a plain Activity.
package io.dcloud.feature.oauth.weixin;

import android.app.Activity;

public class AbsWXCallbackActivity extends Activity {
}
