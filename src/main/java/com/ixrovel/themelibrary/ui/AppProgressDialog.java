/*
 * Shows a short-lived progress dialog, optionally with an ad layout, that closes itself after a
 * fixed delay or on a key event and then notifies a caller. showWithCallback is the core path: it
 * resolves the weakly held context, shows the dialog only for a live FragmentActivity, and
 * otherwise reports completion at once. The Runnable-based methods all funnel into it through
 * showAndRun. The overridden show refuses to open for a cleared, non-Activity or destroyed
 * context, so the window is not attached to a destroyed activity.
 */
package com.ixrovel.themelibrary.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ixrovel.themelibrary.DelayUtils;
import com.ixrovel.themelibrary.MyLogsKt;
import com.ixrovel.themelibrary.R;
import com.ixrovel.themelibrary.ThemeUtils;

import java.lang.ref.WeakReference;

public class AppProgressDialog extends Dialog {

    WeakReference contextRef;
    /**
     * Delay in milliseconds before the dialog dismisses itself; it is read only when
     * showWithCallback schedules the timer.
     */
    private long timeoutMillis = 1000;
    /**
     * Records which layout the two-argument constructor picked.
     */
    boolean showAdLayout;

    public AppProgressDialog(Context context) {

        super(context, R.style.appProgressDialog);
        this.contextRef = new WeakReference(context);
        setContentView(R.layout.app_progessbar_dailog);
    }

    public void setMessage(CharSequence message) {
        TextView tv = findViewById(R.id.message);
        tv.setText(message);
    }

    public void showWithCallback(OnShowAd onShown) {
        // The key listener and the timeout may both end the dialog; the caller hears it once.
        final java.util.concurrent.atomic.AtomicBoolean completed = new java.util.concurrent.atomic.AtomicBoolean(false);
        // A null onShown gives a null callback, so every later completion point checks for null
        // before calling it.
        final OnShowAd callback = onShown == null ? null : () -> {
            if (completed.compareAndSet(false, true)) {
                onShown.onComplete();
            }
        };
        try {

            Context context = (Context) contextRef.get();
            FragmentActivity activity=null;
            // Only a FragmentActivity is passed on; any other context leaves activity null for the
            // liveness check.
            if(context instanceof FragmentActivity)
            {
                activity = ((FragmentActivity)contextRef.get());
            }
            if(ThemeUtils.isActivityAlive(activity)) {
                setOnKeyListener(new OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        try {
                            dismiss();
                        } catch (Throwable ignored) {

                        }
                        if (callback != null) {
                            callback.onComplete();
                        }
                        // Returning false leaves the key event unconsumed, so default handling
                        // such as Back still runs; each down and up event reaches this listener,
                        // and the once-only guard absorbs the repeats.
                        return false;
                    }
                });
                show();
                // Dismiss automatically once the timeout has passed
                new DelayUtils() {
                    @Override
                    public void onDelayFinished() {
                        try {
                            // Dismiss runs before the callback and both share one try, so if
                            // dismiss throws, this path skips the callback.
                            AppProgressDialog.this.dismiss();
                            if (callback != null) {
                                callback.onComplete();
                            }
                        } catch (Throwable ignored) {

                        }
                    }
                }.startDelay(activity, timeoutMillis);
            } else if (callback != null) {
                // When the activity is not alive, nothing is shown and the caller is told at once.
                callback.onComplete();
            }

        } catch (Throwable ignored) {

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void show() {
        // The context is held weakly and may already be collected; in that case the call does
        // nothing.
        if (contextRef == null || contextRef.get() == null)
            return;

        // A non-Activity context never shows the dialog, since super.show is reached only inside
        // this branch.
        if (contextRef.get() instanceof Activity) {
            final Activity activity = (Activity) contextRef.get();
            if (activity == null || activity.isDestroyed()) {
                return;
            }
            try {
                super.show();
            } catch (Exception ex) {
                MyLogsKt.logException(new Throwable("EXception in AppProgressDialog", ex));
            }
        }
    }

    /**
     * showAd selects the ad layout instead of the plain progress layout.
     */
    public AppProgressDialog(Context context, boolean showAd) {
        super(context, R.style.appProgressDialog);
        this.contextRef = new WeakReference(context);
        showAdLayout = showAd;

        if (showAd) {
            setContentView(R.layout.app_ad_dailog);

        } else {
            setContentView(R.layout.app_progessbar_dailog);
        }
    }

    /** Shows the dialog for its timeout, then runs {@code task}. */
    public void showAndRun(Runnable task) {
        // Adapts the Runnable to OnShowAd; the task runs at most once, including immediately when
        // the activity is not alive.
        showWithCallback(task == null ? null : task::run);
    }

    /**
     * This and the next three methods are aliases that delegate straight to showAndRun.
     */
    public void showThenRun(Runnable task) {
        showAndRun(task);
    }

    public void showAndThen(Runnable task) {
        showAndRun(task);
    }

    public void invokeOnComplete(Runnable task) {
        showAndRun(task);
    }

    public void show(Runnable task) {
        showAndRun(task);
    }

    /** Dismisses the dialog if it is showing; window errors are ignored. */
    public void dismissSafely() {
        try {
            if (isShowing()) {
                dismiss();
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Through the guard in showWithCallback, onComplete is called at most once per
     * showWithCallback call.
     */
    public interface OnShowAd {
        void onComplete();

    }
}
