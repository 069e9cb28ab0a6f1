package com.ixrovel.themelibrary.ui;

import android.content.Context;

/**
 * The app's progress dialog under the name screens use before an ad: showAndRun shows it for its
 * timeout and then runs the task.
 */
public class LoadingDialog extends AppProgressDialog {

    public LoadingDialog(Context context) {
        super(context);
    }

    public LoadingDialog(Context context, boolean showAd) {
        super(context, showAd);
    }

    public void showThen(Runnable task) {
        showAndRun(task);
    }
}
