package uni.UNICAB1683.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    @Test
    public void weChatStartsTheEntryActivityByItsManifestName() {
        Intent intent = new Intent().setComponent(new ComponentName("uni.UNICAB1683", "uni.UNICAB1683.wxapi.WXEntryActivity"));
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertNotNull(info);
        assertEquals(true, info.activityInfo.exported);
        assertNotNull(Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get());
    }
}
