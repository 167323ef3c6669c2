/*
 * Concrete payment entry created through a Builder: the constructor copies the merchant string and
 * activity into BasePay and stores the activity and listener in CcbPayUtil's cache under the keys
 * "activity" and "listener". It overrides both navigation hooks: app payment opens the URL with an
 * ACTION_VIEW intent only when some installed activity resolves it, and H5 payment opens the
 * address in RailwayH5PayActivity.
 */
package com.symetor.ifpaysdk.pay;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.symetor.ifpaysdk.message.PayResultListener;
import com.symetor.ifpaysdk.util.CcbPayUtil;
import com.symetor.ifpaysdk.util.SdkLogUtil;

import java.util.List;

public class CCBIfPaySDK extends BasePay{
    public CCBIfPaySDK(Builder builder){
        this.params = builder.params;
        mActivity = builder.activity;

        // Values are cached even when null; the listener stays null if setListener was never
        // called.
        CcbPayUtil.getInstance().setSdkCache("activity", builder.activity);
        CcbPayUtil.getInstance().setSdkCache("listener", builder.listener);
    }

    public static class Builder{
        private String params;
        private Activity activity;
        private PayResultListener listener = null;

        public Builder setListener(PayResultListener listener){
            this.listener = listener;
            return Builder.this;
        }

        public Builder setParams(String params){
            this.params = params;
            return Builder.this;
        }

        public Builder setActivity(Activity activity){
            this.activity = activity;
            return Builder.this;
        }

        /**
         * Returns the base type, so callers start with pay(); a missing activity or params is
         * reported only then, not at build time.
         */
        public BasePay build(){
            return new CCBIfPaySDK(Builder.this);
        }
    }

    @Override
    protected void jumpAppPay(String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            // Resolving first means a missing banking app gives a readable failure message instead
            // of an exception from startActivity.
            List<ResolveInfo> activities = mActivity.getPackageManager().queryIntentActivities(intent, 0);
            SdkLogUtil.i("---jumpAppPay 是否安装了建行APP---", ""+!activities.isEmpty());
            if(!activities.isEmpty()) {
                // The dialog is closed before leaving for the other app.
                dismissLoadingDialog();
                mActivity.startActivity(intent);
            }else{
                onSendErrMsg("-1", "请确认是否安装了建行手机银行APP。");
            }
        }catch (Exception e){
            SdkLogUtil.i("---跳转手机银行APP有误---", e.getMessage());
            onSendErrMsg("-1", "支付失败，请重试。");
        }

    }

    @Override
    protected void jumpH5Pay(String url) {
        try {
            // Closes the dialog and opens the H5 address in RailwayH5PayActivity.
            dismissLoadingDialog();
            Intent intent = new Intent(mActivity, RailwayH5PayActivity.class);
            intent.putExtra(RailwayH5PayActivity.EXTRA_URL, url);
            mActivity.startActivity(intent);
        }catch (Exception e1){
            // Failures here, such as an undeclared activity, are only logged; no failure message
            // reaches the listener and the dialog is already closed.
            SdkLogUtil.i("---请按文档注册RailwayH5PayActivity---", e1.getMessage());
        }
    }
}
