/*
 * A modal loading dialog whose only content is a spinning ProgressBar, and the back key cannot
 * cancel it. showDialog and disDialog check isShowing first, so repeated calls never show it twice
 * or dismiss it while hidden.
 */
package com.symetor.ifpaysdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ProgressBar;

/**
 * 加载动画对话框
 */
public class CCBProgressDialog extends Dialog {

    public CCBProgressDialog(Activity activity) {
        super(activity);
        setCancelable(false);
        setContentView(new ProgressBar(activity));
    }

    public void showDialog() {
        if (!isShowing()) {
            show();
        }
    }

    public void disDialog() {
        if (isShowing()) {
            dismiss();
        }
    }
}
