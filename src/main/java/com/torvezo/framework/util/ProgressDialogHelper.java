/*
 * Keeps one static spinner dialog that callers show, check, set cancelable and dismiss. showDialog
 * builds a new CProgressDialog and overwrites the reference, so only the newest one is reachable
 * here.
 */
package com.torvezo.framework.util;

import android.app.ProgressDialog;
import android.content.Context;

public class ProgressDialogHelper {

    private static CProgressDialog progressDialog;

    public static void showDialog(Context context, String msg) {
        progressDialog = new CProgressDialog(context);
        progressDialog.setMessage(msg);
        progressDialog.setIndeterminate(true);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER); //Set the Style to Spinner
        progressDialog.setCancelable(true);
        progressDialog.show();

    }

    public static boolean isShowing() {
        return progressDialog == null ? false : progressDialog.isShowing();

    }

    public static void dissmissDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            // Cleared only when the dialog was showing; a dialog the user already closed keeps the
            // reference, and isShowing then reads false from it.
            progressDialog = null;
        }
    }

    /**
     * 로딩창 cancel
     *
     * @param flag
     */
    public static void setCancelable(boolean flag) {

        if (progressDialog != null) {
            progressDialog.setCancelable(flag);
        }
    }
}
