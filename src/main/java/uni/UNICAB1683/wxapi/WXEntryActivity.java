/*
 * Declares an empty activity whose callback handling is entirely inherited from
 * AbsWXCallbackActivity.
 */
package uni.UNICAB1683.wxapi;

import io.dcloud.feature.oauth.weixin.AbsWXCallbackActivity;

public class WXEntryActivity extends AbsWXCallbackActivity {
	
}
