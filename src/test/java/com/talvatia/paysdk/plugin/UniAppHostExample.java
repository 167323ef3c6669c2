package com.talvatia.paysdk.plugin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniSDKInstance;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Does the uni-app host's part: creates the module for a page, calls one of its @UniJSMethod
 * methods with JSON options as JS would, and prints what the module hands back. Run it with
 * mvn -q test -Dtest=UniAppHostExample -Dmethod=goPay -Doptions='{...}'
 */
@RunWith(RobolectricTestRunner.class)
public class UniAppHostExample {

    @Test
    public void call() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        AllPayModule module = new AllPayModule();
        module.mUniSDKInstance = new UniSDKInstance(page);
        Method method = AllPayModule.class.getMethod(System.getProperty("method", "encrypt"), JSONObject.class, UniJSCallback.class);
        if (method.getAnnotation(UniJSMethod.class) == null) {
            throw new IllegalArgumentException(method.getName() + " is not a @UniJSMethod");
        }
        method.invoke(module, JSON.parseObject(System.getProperty("options", "{}")), new UniJSCallback() {
            @Override
            public void invoke(Object data) {
                System.out.println(JSON.toJSONString(data));
            }
        });
        shadowOf(Looper.getMainLooper()).runToEndOfTasks();
    }
}
