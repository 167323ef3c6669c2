/*
 * Posts form-encoded text on a new thread for each call. The UTF-8 reply body, or the exception,
 * goes to SendCallBack on that same worker thread, so a caller that updates views must switch
 * threads itself.
 */
package com.symetor.ifpaysdk.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class HttpUtil {

    public interface SendCallBack {
        void success(String result);

        void failed(Exception e);
    }

    /**
     * Posts data as a form on a worker thread; the body, or the failure, goes to callBack on that
     * thread.
     */
    public static void httpSendPost(final String url, final String data, final SendCallBack callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setRequestMethod("POST");
                    // Connecting and reading each give up after 15 seconds, and a timeout ends up
                    // in failed.
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(15000);
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
                    OutputStream out = conn.getOutputStream();
                    out.write(data.getBytes(StandardCharsets.UTF_8));
                    out.close();
                    // For a status of 400 or more getInputStream throws, so such replies reach
                    // failed, not success.
                    InputStream in = conn.getInputStream();
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    byte[] buf = new byte[4096];
                    for (int n; (n = in.read(buf)) != -1; ) {
                        body.write(buf, 0, n);
                    }
                    in.close();
                    conn.disconnect();
                    result = body.toString("UTF-8");
                } catch (Exception e) {
                    // Any exception, such as a bad URL or null data, is logged and reported once;
                    // the return keeps success from running as well.
                    SdkLogUtil.i("---HttpUtil---", "" + e);
                    callBack.failed(e);
                    return;
                }
                // success is called outside the try, so an exception thrown by the callback itself
                // is not reported a second time as failed.
                callBack.success(result);
            }
        }).start();
    }
}
