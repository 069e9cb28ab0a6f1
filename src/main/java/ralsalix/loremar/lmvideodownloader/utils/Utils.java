/*
 * Holds static helpers used across the app: a RecyclerView divider with fixed spacing, a duration
 * formatter, keyboard hiding, a running-service lookup and a yes/no dialog, plus Instagram URL
 * prefixes and scheme constants. No method keeps state between calls.
 */
package ralsalix.loremar.lmvideodownloader.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.IBinder;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrovel.themelibrary.ThemeUtils;

import java.util.concurrent.TimeUnit;

import ralsalix.loremar.lmvideodownloader.R;

public final class Utils {

    public static String instagramReelUrl = "https://www.instagram.com/reel/";
    public static String instagramTvUrl = "https://www.instagram.com/tv/";
    public static final String HTTP_PREFIX = "http://";
    public static final String HTTPS_PREFIX = "https://";

    public static DividerItemDecoration createDividerDecoration(final Context context) {
        DividerItemDecoration divider = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL) {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Converts 4sp to pixels and rounds up; at a scaled density of 2.0 that is 8px
                // above and 8px below each item. Since super is not called, these offsets replace
                // the divider drawable's own height.
                int px = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 4,
                        context.getResources().getDisplayMetrics()));
                outRect.top = outRect.bottom = px;
            }
        };
        divider.setDrawable(context.getResources().getDrawable(R.drawable.greydivider));
        return divider;
    }

    public static String formatDuration(long durationInMillis) {
        long millis = durationInMillis;
        // Splits the total into whole hours, leftover minutes and leftover seconds; for example,
        // 3,725,000 ms gives 1 hour, 62 - 60 = 2 minutes and 3725 - 62*60 = 5 seconds, which
        // prints as 1h 2m 5s.
        long hours = TimeUnit.MILLISECONDS.toHours(millis);
        long hoursToMinutes = TimeUnit.HOURS.toMinutes(hours);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(millis) - hoursToMinutes;
        long minutesToSeconds = TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis));
        long seconds= TimeUnit.MILLISECONDS.toSeconds(millis) - minutesToSeconds;
        // Leading zero units are dropped: 45,500 ms has 0 minutes and prints 45s, with the
        // fraction truncated.
        if (hours > 0) {
            return hours+"h "+minutes+"m "+seconds+"s";
        } else if (minutes > 0) {
            return minutes+"m "+seconds+"s";
        } else {
            return TimeUnit.MILLISECONDS.toSeconds(millis)+"s";
        }
    }

    public static void hideKeyboard(Activity context, IBinder windowToken) {
        // Does nothing when ThemeUtils reports the activity as not alive, or when there is no
        // input manager or token.
        if (ThemeUtils.isActivityAlive(context)) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
            if (imm != null && windowToken != null) {
                imm.hideSoftInputFromWindow(windowToken, 0);
            }
        }
    }

    public static boolean isServiceRunning(Class<?> serviceClass, Context context) {
        if (context != null) {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (manager != null) {
                // Matches by fully qualified class name against each running service the system
                // reports.
                for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                    if (serviceClass.getName().equals(service.service.getClassName())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static void showConfirmDialog(Context context, String message, View.OnClickListener onYes) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context,
                com.ixrovel.themelibrary.R.style.CustomAlertDialogTheme);
        builder.setMessage(message);
        // onYes receives a null view, so it must not rely on its argument.
        builder.setPositiveButton(com.ixrovel.themelibrary.R.string.yes_lowercase, (dialog, which) -> onYes.onClick(null));
        builder.setNegativeButton(com.ixrovel.themelibrary.R.string.no1, (dialog, which) -> dialog.dismiss());
        builder.create().show();
    }
}
