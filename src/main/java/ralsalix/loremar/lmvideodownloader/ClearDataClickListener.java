/*
 * Handles the confirm button of a bottom-sheet dialog that clears either browsing history or
 * cookies, depending on clearHistory. The caller must set activity, clearHistory and dialog before
 * the click, because onClick dismisses the dialog first and then uses the activity for the work
 * and the snackbar.
 */
package ralsalix.loremar.lmvideodownloader;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;
import com.ixrovel.themelibrary.FirebaseAnalyticsUtils;

import ralsalix.loremar.lmvideodownloader.history_feature.HistorySQLite;

class ClearDataClickListener implements View.OnClickListener {
    Activity activity;
    boolean clearHistory;
    BottomSheetDialog dialog;

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        View snackbarContainer = activity.findViewById(R.id.parent_layout);
        if (snackbarContainer == null) {
            snackbarContainer = activity.findViewById(android.R.id.content);
        }
        Snackbar snackbar = null;
        if(clearHistory) {
            HistorySQLite historySQLite = new HistorySQLite(activity);
            historySQLite.clearHistory();
            if (snackbarContainer != null) {
                snackbar = Snackbar.make(snackbarContainer, activity.getString(com.ixrovel.themelibrary.R.string.history_cleared), Snackbar.LENGTH_LONG);
            }
            FirebaseAnalyticsUtils.logEventWithParam(activity, "VideoDownloaderSetting_History", "Clear", "Ok");
        } else {
            // The cookie wipe runs in the background, so the snackbar appears before it has
            // finished.
            DownloaderSettingsActivity.clearCookies(activity);
            if (snackbarContainer != null) {
                snackbar = Snackbar.make(snackbarContainer, activity.getString(com.ixrovel.themelibrary.R.string.cookies_cleared), Snackbar.LENGTH_LONG);
            }
        }
        // If neither container view exists, no snackbar is shown, but the data is still cleared.
        if(snackbar != null) {
            TextView tv = snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_text);
            if(tv != null) {
                tv.setTextColor(activity.getResources().getColor(com.velvodor.fenster.R.color.white));
            }
            snackbar.show();
        }
    }
}
