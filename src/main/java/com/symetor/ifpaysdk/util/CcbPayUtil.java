/*
 * Keeps one shared instance that holds a string-keyed object cache, normally the caller's Activity
 * under "activity" and its result listener under "listener". Later calls read those entries to
 * post results on the UI thread and to show or hide one loading dialog. The class also has
 * stateless helpers: they parse "key=value&..." strings into maps, decide whether a JSON reply
 * means success, load images from assets, convert dp to pixels, and build success or failure
 * results as maps or JSON strings. setSdkCache must store the activity and listener first; until
 * then onSendResultMsg and the UI dialog methods return without doing anything.
 */
package com.symetor.ifpaysdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.symetor.ifpaysdk.dialog.CCBProgressDialog;
import com.symetor.ifpaysdk.message.PayResultListener;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CcbPayUtil {

    /**
     * Holder idiom: INSTANCE is created the first time getInstance touches SingletonHolder, and
     * JVM class initialization makes that creation happen once even when several threads call it.
     */
    private static class SingletonHolder {
        private static final CcbPayUtil INSTANCE = new CcbPayUtil();
    }

    public static final CcbPayUtil getInstance() {
        return SingletonHolder.INSTANCE ;
    }

    //加载动画对话框
    private CCBProgressDialog progressDialog;
    /**
     * Lives as long as the singleton, so a stored object stays referenced until another put with
     * the same key replaces it.
     */
    private Map<String, Object> sdkCache = new HashMap<>();

    /**
     * @return 返回resultListener---可活动SDK传进来的resultListener
     */
    public PayResultListener getListener() {
        try {
            Object object = sdkCache.get("listener");
            // A missing key gives null; a value of another type makes the cast throw
            // ClassCastException, which is logged and also turns into null.
            return (PayResultListener) object;
        } catch (Exception e) {
            SdkLogUtil.i("----获取缓存数据有误----", e.getMessage());
        }
        return null;
    }

    /**
     * @return 返回Activity---可获取当前页面环境
     */
    public Activity getActivity() {
        try {
            Object object = sdkCache.get("activity");
            // Same contract as getListener: a missing or non-Activity value yields null.
            return (Activity) object;
        } catch (Exception e) {
            SdkLogUtil.i("----获取缓存数据有误----", e.getMessage());
        }
        return null;
    }

    /**
     * @param key  缓存键,如"listener"、"activity"
     * @param data 缓存数据
     */
    public void setSdkCache(String key, Object data) {
        sdkCache.put(key, data);
    }

    /**
     * @param key 缓存键,如"listener"、"activity"
     * @return 缓存数据,读取失败时为null
     */
    public Object getSdkCache(String key) {
        try {
            return sdkCache.get(key);
        } catch (Exception e) {
            SdkLogUtil.i("----获取缓存数据有误----", e.getMessage());
        }
        return null;
    }

    /**
     * 给CCB提供的回调方法
     *
     * @param result
     */
    public void onSendResultMsg(final Map<String, String> result) {
        final Activity activity = getActivity();
        final PayResultListener listener = getListener();
        // If either entry is missing, the result is dropped without logging; otherwise
        // runOnUiThread runs the listener on the main thread even when this is called from a
        // worker thread.
        if (activity != null && listener != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listener.onCallBackResult(result);
                }
            });
        }
    }

    /**
     * 分割字符串并封装到Map集合里
     *
     * @param json :例如:SUCCESS=true&TOKEN=XXXX&REQUEST_SN=XXXX&MER=XXXX
     * @return
     */
    public static Map<String, String> splitResult(String json) {
        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(json)) {
            // The regex "[&]" matches a literal ampersand, so "SUCCESS=true&TOKEN=X" gives
            // {SUCCESS=true, TOKEN=X}, and a later duplicate key overwrites an earlier one.
            String[] result = json.split("[&]"); //[]:里面是一个集合,&:值
            for (String param : result) {
                // Only the text between the first and second "=" is kept, so "T=a=b" stores "a".
                // "FLAG" or "FLAG=" maps to an empty string, and an empty segment from "&&" is
                // skipped.
                String[] pa = param.split("[=]");  // =值
                if (1 < pa.length) {
                    map.put(pa[0], pa[1]);
                } else {
                    if (!TextUtils.isEmpty(pa[0])) {
                        map.put(pa[0], "");
                    }
                }
            }
        }
        return map;
    }

    /**
     * 显示加载动画对话框
     */
    public void showUILoadingDialog() {
        final Activity mContext = getActivity();
        // Posting is skipped for an activity that is already finishing, so no dialog is attached
        // to a closing window.
        if(mContext != null && !mContext.isFinishing()) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showLoadingDialog(mContext);
                }
            });
        }
    }

    /**
     * 显示加载动画对话框
     * @param mContext
     */
    public void showLoadingDialog(Activity mContext) {
        // Callers off the main thread should go through showUILoadingDialog; each call builds a
        // fresh dialog for the given activity.
        if (progressDialog == null) {
            progressDialog = new CCBProgressDialog(mContext);
        } else {
            // The old dialog is dismissed before being replaced, so at most one dialog is held in
            // progressDialog.
            dismissLoadingDialog();
            progressDialog = new CCBProgressDialog(mContext);
        }
        progressDialog.showDialog();
    }

    /**
     * 隐藏加载动画对话框
     */
    public void dismissUILoadingDialog() {
        final Activity mContext = getActivity();
        if (mContext!= null && !mContext.isFinishing()) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissLoadingDialog();
                }
            });
        }
    }

    /**
     * 隐藏加载动画对话框
     */
    public void dismissLoadingDialog() {
        if (progressDialog != null) {
            progressDialog.disDialog();
        }
    }


    /**
     * @param jsonObject
     * @return 是否执行成功
     */
    public boolean isSuccess(JSONObject jsonObject) {
        try {
            String success = jsonObject.getString("SUCCESS");
            // SUCCESS must be "true" or "Y" in any letter case; a missing SUCCESS makes getString
            // throw, which the catch turns into false.
            if (!"true".equalsIgnoreCase(success) && !"Y".equalsIgnoreCase(success)) {
                return false;
            }
            // 错误码为空或为000000时视为成功
            if (!jsonObject.has("ERRCODE") || TextUtils.isEmpty(jsonObject.getString("ERRCODE"))
                    || "000000".equals(jsonObject.getString("ERRCODE"))) {
                if (!jsonObject.has("ERRORCODE") || TextUtils.isEmpty(jsonObject.getString("ERRORCODE"))) {
                    return true;
                }
                if ("000000".equals(jsonObject.getString("ERRORCODE"))) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            SdkLogUtil.d("---解析JSON数据有误---" + e.getMessage());
        }
        return false;
    }



    /**
     * 从Assets中读取图片
     */
    public Bitmap getImageFromAssetsFile(Context context, String fileName) {
        AssetManager am = context.getAssets();
        Bitmap bitmap = null;
        try {
            // Returns null when the asset cannot be opened; decodeStream also returns null for
            // data it cannot decode.
            InputStream is = am.open(fileName);
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            SdkLogUtil.d("---读取assets文件夹的图片异常---" + e.getMessage());
            e.printStackTrace();
        }
        return bitmap;

    }

    /**
     * 从Assets中读取Drawable
     */
    public Drawable loadImageFromAsserts(Context context, final String fileName) {
        Drawable image = null;
        try {
            InputStream is = context.getAssets().open(fileName);
            // Any exception, not only IOException, is logged and leaves the result null.
            image = Drawable.createFromStream(is, null);
            is.close();
        } catch (Exception e) {
            SdkLogUtil.d("---读取assets文件夹的图片异常---" + e.getMessage());
            e.printStackTrace();
        }
        return image;
    }



    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public int getDimensionToDip(int dp, DisplayMetrics dm) {

        // 根据手机的分辨率从 dp 的单位 转成为 px(像素)
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, dm);
    }



    /**
     * 封装成功结果
     * @param ccbParam
     */
    public Map<String, String> createMsgSuc(String ccbParam) {
        Map<String, String> map = new HashMap<>();
        // An empty ERRORCODE here means isSuccess accepts this map once it is turned into a
        // JSONObject.
        map.put("SUCCESS", "Y");
        map.put("ERRORCODE", "");
        map.put("ERRORMSG", "");
        map.put("CCBPARAM", ccbParam);
        return map;
    }


    /**
     * 封装失败结果
     * @param errorCode
     * @param errorMsg
     */
    public Map<String, String> createMsgFail(String errorCode, String errorMsg) {
        Map<String, String> map = new HashMap<>();
        // These keys are ERRORCODE and ERRORMSG, whereas operateErrorRes writes ERRCODE and
        // ERRMSG; isSuccess reads both spellings.
        map.put("SUCCESS", "N");
        map.put("ERRORCODE", errorCode);
        map.put("ERRORMSG", errorMsg);
        return map;
    }



    /**
     * Serializes the map's entries as a JSON object string and returns "" for a null map or a
     * failed conversion.
     */
    public String makeCallBack(Map<String, String> map) {
        String result = "";
        if (map != null) {
            try {
                JSONObject jsonObject = new JSONObject(map); // json对象(键值对叫Map)
                result = jsonObject.toString();
            } catch (Exception e) {
                SdkLogUtil.i("---CcbPayUtil---", "---封装回调结果有误---" + e.getMessage());

            }
        }
        return result;
    }






    /**
     * Builds a failure reply in JSON string form; the empty catch leaves content as "" if a put
     * fails.
     */
    public String operateErrorRes(String errCode, String errMsg) {
        JSONObject json = new JSONObject();
        String content = "";
        try {
            json.put("SUCCESS", "N");
            json.put("ERRCODE", errCode);
            json.put("ERRMSG", errMsg);
            content = json.toString();
        } catch (Exception e) {

        }
        return content;
    }



    public String getKeyWords(String params, String keyWord) {
        if (TextUtils.isEmpty(params)) {
            return "";
        } else {
            // Matches keyWord anywhere in params, not only at a parameter boundary. For params
            // "A=1&B=2" and keyWord "B=", this returns "2"; with no following "&" the value runs to
            // the end of the string.
            int startOf = params.indexOf(keyWord);
            if (-1 == startOf) {
                return "";
            } else {
                int endOf = params.indexOf("&", startOf);
                String endStr = "";
                if (-1 == endOf) {
                    endStr = params.substring(startOf + keyWord.length());
                } else {
                    endStr = params.substring(startOf + keyWord.length(), endOf);
                }
                // A key with nothing after it, such as "B=" in "B=&C=1", yields "".
                if (TextUtils.isEmpty(endStr)) {
                    return "";
                } else {
                    return endStr;
                }
            }
        }
    }
}
