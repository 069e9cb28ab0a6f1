/*
 * Static helpers for the home screen: pushing a HomeConfig into live home fragments, opening
 * customization, formatting date labels, reading the clipboard, resolving media paths, sharing a
 * video and opening the Play Store page. The largest part, showThreeDotMenu, inflates the overflow
 * bottom sheet and wires each row. Each row runs its action, usually logs an analytics event and
 * dismisses the sheet. Most entry points first check ThemeUtils.isActivityAlive and swallow or log
 * exceptions so UI failures never reach the caller.
 */
package com.ixrovel.music.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.velvodor.fenster.model.VideoFileInfo;
import com.ixrovel.music.DashboardAdapter;
import com.ixrovel.music.DashboardFragment;
import com.ixrovel.music.OnMyActivityFragmentInteractionListener;
import com.ixrovel.music.PremiumPackScreenNot;
import com.ixrovel.music.customization.CustomizeHomeBottomSheet;
import com.ixrovel.music.dialog.DialogUtils;
import com.ixrovel.music.feedback.NewFeedbackActivity;
import com.ixrovel.music.fragments.VideoFolderFragment;
import com.ixrovel.music.hamburger.NetworkStreamActivity;
import com.ixrovel.music.newsettingscr.NewSettingsActivity;
import com.ixrovel.music.paid.OnPurchasedNotifyListener;
import com.ixrovel.music.paid.QueryPurchaseAsyTask;
import com.ixrovel.music.videoplayer.R;
import com.ixrovel.music.videoplayer.VpUtils;
import com.ixrovel.themelibrary.AppThemePrefrences;
import com.ixrovel.themelibrary.CoroutineThread;
import com.ixrovel.themelibrary.FirebaseAnalyticsUtils;
import com.ixrovel.themelibrary.MyLogsKt;
import com.ixrovel.themelibrary.RemotConfigUtils;
import com.ixrovel.themelibrary.ThemeUtils;
import com.ixrovel.themelibrary.customization.HomeConfig;

import java.io.File;
import java.util.Calendar;
import java.util.List;

import kotlin.Unit;

import ralsalix.loremar.lmvideodownloader.BottomSheetUtility;

public class Utils {
    public static boolean enabled = true;
    /**
     * Package-private entry used by the network-stream row; it delegates to
     * startNetworkStreamActivity, which repeats the alive and feature checks.
     */
    static void launchNetworkStream(final Activity activity) {
        startNetworkStreamActivity(activity);
    }



    /**
     * Pushes a new HomeConfig to every attached VideoFolderFragment and to the adapter of every
     * DashboardFragment; a dead activity or a null config makes this a no-op.
     */
    public static void applyHomeConfig(final FragmentActivity activity, HomeConfig config){
        if (ThemeUtils.isActivityAlive(activity) && config != null) {
            try {
                List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
                // The loop does not stop at the first match, so every home fragment in the manager
                // receives the same config.
                for (Fragment fragment : fragments) {
                    if (fragment instanceof VideoFolderFragment) {
                        VideoFolderFragment videoFolderFragment = (VideoFolderFragment)fragment;
                        videoFolderFragment.applyHomeConfig(config);
                    }
                    else if (fragment instanceof DashboardFragment) {
                        DashboardFragment dashboardFragment = (DashboardFragment) fragment;
                        // The adapter can be absent, in which case that fragment is skipped and
                        // keeps its old config.
                        DashboardAdapter dashboardAdapter = dashboardFragment.getDashboardAdapter();
                        if (dashboardAdapter != null) {
                            dashboardAdapter.setHomeConfig(config);
                        }
                    }
                }
            } catch (Throwable t) {

            }
        }
    }

    /**
     * Opens the app's store page by package name through ACTION_VIEW; if no activity can handle
     * the intent, a second identical attempt is made and any failure there is silently dropped.
     */
    public static void openPlayStoreListing(Activity mContext) {

        final String appPackageName = mContext.getPackageName();
        try {
            mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        } catch (android.content.ActivityNotFoundException anfe) {
            try {
                mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
            } catch (Exception e) {
            }

        }
    }

    /**
     * Builds a display label for the timestamp createdOn, compared against the reference calendar
     * cal. It returns today or yesterday exactly as passed in, otherwise a formatted weekday and
     * date.
     */
    public static String formatDateLabel(long createdOn, String today, String yesterday, Calendar cal) {
        try {
            // Despite its name, now holds createdOn, not the current time; cal is the reference
            // day.
            Calendar now = Calendar.getInstance();
            now.setTimeInMillis(createdOn);

            // Today
            if (cal.get(Calendar.DAY_OF_MONTH) == now.get(Calendar.DAY_OF_MONTH) &&
                    cal.get(Calendar.MONTH) == now.get(Calendar.MONTH) &&
                    cal.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
                return today;
            }

            // Yesterday
            Calendar prev = (Calendar) cal.clone();
            prev.add(Calendar.DAY_OF_MONTH, -1);
            if (prev.get(Calendar.DAY_OF_MONTH) == now.get(Calendar.DAY_OF_MONTH) &&
                    prev.get(Calendar.MONTH) == now.get(Calendar.MONTH) &&
                    prev.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
                // Reached when createdOn falls on the calendar day just before cal, including
                // across month and year boundaries.
                return yesterday;
            }

            // Within this year - "Friday, 05 Sep"
            if (cal.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
                // Same year only, so the year is left out of the pattern and the weekday name is
                // spelled in full.
                return DateFormat.format("EEEE, dd MMM", now).toString();
            }

            // Other years - "Friday, 05 Sep 2025"
            return DateFormat.format("EEEE, dd MMM yyyy", now).toString();

        } catch (Exception e) {
            // Any exception, for example a null cal, yields an empty label rather than
            // propagating.
            return "";
        }
    }




    /**
     * Returns the text of the first item of the primary clip, or an empty string when there is no
     * clip or anything fails.
     */
    public static String getClipboardText(Context context) {
        try {
            String text = "";
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = clipboard.getPrimaryClip();
            if (clip != null)
            {
                // Only item 0 is read; if that item carries no text, getText returns null and the
                // resulting exception is caught below, returning "".
                text = clip.getItemAt(0).getText().toString();
                return text;
            }
        }
        catch (Exception e)
        {
            return "";
        }
        return "";
    }

    // Converts a content URI to the direct file system path of its file
    public static String getFilePathFromUri(Context context, Uri contentUri) {

        // Asks the content resolver for the single DATA column and returns its value from the
        // first row only.
        String [] proj={MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query( contentUri,
                proj, // Which columns to return
                null,       // WHERE clause; which rows to return (all rows)
                null,       // WHERE clause selection arguments (none)
                null); // Order-by clause (none)
        // A null cursor, e.g. when the URI cannot be resolved, gives an empty string instead of
        // null.
        if (cursor != null) {
            try {
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                return cursor.getString(column_index);
            } finally {
                // The cursor is closed before returning so the query does not leak.
                cursor.close();
            }
        }
        return "";
    }

    /**
     * Opens home customization on the best available target, in this order: the fragment in
     * R.id.container, then the first home fragment found in the manager, and finally a standalone
     * bottom sheet.
     */
    public static void refreshHome(final FragmentActivity activity) {
        if(!ThemeUtils.isActivityAlive(activity))
        {
            return;
        }
        try {
            // The currently shown container fragment is preferred, so customization opens on the
            // visible screen.
            Fragment current = activity.getSupportFragmentManager().findFragmentById(R.id.container);
            if (current instanceof VideoFolderFragment) {
                ((VideoFolderFragment) current).openEditHome();
                return;
            }
            if (current instanceof DashboardFragment) {
                ((DashboardFragment) current).openCustomizeHome();
                return;
            }
            // Fallback when the container holds something else: the first VideoFolderFragment or
            // DashboardFragment in manager order wins.
            Fragment target = null;
            List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
            for (Fragment fragment : fragments) {
                if (fragment instanceof VideoFolderFragment) {
                    target = fragment;
                    break;
                }
                if (fragment instanceof DashboardFragment) {
                    target = fragment;
                    break;
                }
            }
            if (target instanceof VideoFolderFragment) {
                ((VideoFolderFragment) target).openEditHome();
            } else if (target instanceof DashboardFragment) {
                ((DashboardFragment) target).openCustomizeHome();
            } else {
                // No home fragment exists, so the sheet's callback routes the chosen config
                // through applyHomeConfig; Unit.INSTANCE is returned because the callback is a
                // Kotlin function type.
                CustomizeHomeBottomSheet bottomSheetDialog = new CustomizeHomeBottomSheet(activity, homeConfig -> {
                    applyHomeConfig(activity, homeConfig);
                    return Unit.INSTANCE;
                });
                bottomSheetDialog.showSheet();
            }
        } catch (Throwable t) {
            // Failures are logged rather than rethrown so a menu tap cannot crash the activity.
            MyLogsKt.logException(t);
        }
    }

    /**
     * Starts NetworkStreamActivity with a zoom transition when the feature is available, otherwise
     * shows the unavailable message.
     */
    private static void startNetworkStreamActivity(Activity activity) {
        if (!ThemeUtils.isActivityAlive(activity)) {
            return;
        }
        if (ThemeUtils.isFeatureAvailable()) {
            activity.startActivity(new Intent(activity, NetworkStreamActivity.class));
            activity.overridePendingTransition(com.ixrovel.themelibrary.R.anim.zoom_in_activity, com.ixrovel.themelibrary.R.anim.scale_to_center);
        } else {
            ThemeUtils.showUnavailableMessage(activity);
        }
    }
    public static void shareVideo(Activity activity, VideoFileInfo video) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("video/*");

        try {

            // When ThemeUtils requires it, a content URI from FileProvider is shared under the
            // fixed authority; that authority must match a declared provider. Otherwise a raw file
            // URI is used.
            if(ThemeUtils.shouldUseFileProvider())
            {
                shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, "com.ixrovel.music.videoplayer.provider", new File(video.file_path)));
            } else
            {
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(video.file_path)));
            }
            // Lets remote config add its share text to the same intent before the chooser is
            // built.
            RemotConfigUtils.addShareTextExtra(shareIntent);
            activity.startActivity(Intent.createChooser(shareIntent, activity.getString(com.ixrovel.themelibrary.R.string.share_video_chooser)));
        } catch (Exception e) {
            // Any failure, including a FileProvider path that is not configured, ends in a long
            // error toast instead of a crash.
            Toast.makeText(activity, com.ixrovel.themelibrary.R.string.error_in_sharing, Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Builds and shows the home overflow bottom sheet. Each row is looked up in the dialog after
     * setContentView, then hidden, relabelled or given a click handler based on remote config,
     * purchase state and toolbar mode. A null activity shows nothing.
     */
    public static void showThreeDotMenu(final FragmentActivity activity, OnMyActivityFragmentInteractionListener listener, VideoFolderFragment.OnListFragmentInteractionListener onListFragmentInteractionListener)
    {
        if(activity != null)
        {
            LayoutInflater factory = activity.getLayoutInflater();
            final View deleteDialogView = factory.inflate(R.layout.home_three_dot_bottomsheet_new, null);
            // The dialog is shown before rows are looked up, so their visibility changes apply
            // while it is already on screen.
            final BottomSheetDialog dialogNew = BottomSheetUtility.createBottomSheetDialog(activity);
            dialogNew.setContentView(deleteDialogView);
            dialogNew.show();
            dialogNew.setCanceledOnTouchOutside(true);
            final View network_stream = dialogNew.findViewById(R.id.action_network_stream);
            final View settings = dialogNew.findViewById(R.id.action_settings);
            final LinearLayout share = dialogNew.findViewById(R.id.action_share);
            final LinearLayout referFriend = dialogNew.findViewById(R.id.action_refer_friend);
            final View theme = dialogNew.findViewById(R.id.action_theme);
            final LinearLayout language = dialogNew.findViewById(R.id.action_language);
            final LinearLayout feedback = dialogNew.findViewById(R.id.action_feedback);
            final LinearLayout addFree = dialogNew.findViewById(R.id.action_addfree);
            final View changeToolbar = dialogNew.findViewById(R.id.action_change_toolbar);
            LinearLayout restoreToolbar = dialogNew.findViewById(R.id.action_restore);
            ImageView restoreToolbarImage = dialogNew.findViewById(R.id.img_toolbar);
            TextView restoreToolbarText = dialogNew.findViewById(R.id.tv_toolbar);
            View customizeHome = dialogNew.findViewById(R.id.action_custom);
            // With home customization inactive, the customize slot is reused as the theme entry:
            // its icon and text switch to theme, and the separate theme row and divider are
            // hidden.
            boolean isHomeCustActivated = RemotConfigUtils.isHomeCustomizationActive();
            if (customizeHome != null && !isHomeCustActivated) {
                ImageView CH_img_theme = dialogNew.findViewById(R.id.img_theme);
                TextView CH_tv_theme = dialogNew.findViewById(R.id.tv_theme);
                if (CH_img_theme != null) {
                    CH_img_theme.setImageResource(R.drawable.img_theme);
                }
                if (CH_tv_theme != null) {
                    CH_tv_theme.setText(com.ixrovel.themelibrary.R.string.theme);
                }
                View theme_action = dialogNew.findViewById(R.id.action_theme);
                View divider_theme = dialogNew.findViewById(R.id.divider_theme);
                if (theme_action != null) {
                    theme_action.setVisibility(View.GONE);

                }
                if (divider_theme != null) {
                    divider_theme.setVisibility(View.GONE);

                }
                customizeHome.setOnClickListener(v -> {
                    if (ThemeUtils.isActivityAlive(activity)) {
                        DialogUtils.showThemeDialog(activity);
                    }
                    dialogNew.dismiss();
                });
            } else if (customizeHome != null) {
                // refreshHome runs from the dismiss listener, so customization opens only after
                // this sheet has closed.
                customizeHome.setOnClickListener(v -> {
                    if (dialogNew != null) {
                        dialogNew.setOnDismissListener(dialogInterface -> {
                            refreshHome(activity);
                        });
                        dialogNew.dismiss();
                    } else {
                        refreshHome(activity);
                    }
                });
            }

            if(referFriend != null)
            {
                View divider_refer = dialogNew.findViewById(R.id.divider_refer);
                // Users for whom purchase options are hidden lose the referral row and its
                // divider.
                if (ThemeUtils.shouldHidePurchaseOptions(activity)) {
                    referFriend.setVisibility(View.GONE);
                    if (divider_refer != null) {
                        divider_refer.setVisibility(View.GONE);
                    }
                } else {
                    referFriend.setOnClickListener(v -> {
                        try {
                            if (ThemeUtils.isFeatureAvailable()) {
                                // The referral screen is opened through LaunchReferralThread tied
                                // to the activity lifecycle, so the profile read happens in the
                                // background first.
                                new LaunchReferralThread(activity).executeForActivityLifeCycle(activity);
                            } else {
                                ThemeUtils.showUnavailableMessage(activity);
                            }
                            dialogNew.dismiss();
                        } catch (Exception ex) {
                            MyLogsKt.logException(new Throwable(" Error in Query purchases", ex));
                        }
                    });
                }
            }

            if(restoreToolbar != null)
            {
                // The restore row follows the same purchase-options rule as the referral row.
                if (ThemeUtils.shouldHidePurchaseOptions(activity)) {
                    restoreToolbar.setVisibility(View.GONE);
                } else {
                    restoreToolbar.setOnClickListener(v -> {
                        try {
                            if (ThemeUtils.isFeatureAvailable()) {
                                FirebaseAnalyticsUtils.logEventWithParam(activity, "HomePageThreeDotBottomSheet", "Restore_Purchase", "Restore_Purchase");
                                // The activity is cast to OnPurchasedNotifyListener, so the host
                                // must implement it; otherwise the ClassCastException is caught
                                // and logged.
                                QueryPurchaseAsyTask queryPurchaseAsyncTask = new QueryPurchaseAsyTask(activity, (OnPurchasedNotifyListener)activity);
                            } else {
                                ThemeUtils.showUnavailableMessage(activity);
                            }
                            dialogNew.dismiss();
                        } catch (Exception ex) {
                            MyLogsKt.logException(new Throwable(" Error in Query purchases", ex));
                        }
                    });
                }
            }
            feedback.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Intent intent = new Intent(activity, NewFeedbackActivity.class);
                        // Feedback opens with source "SETTINGS" under request code 5454, which the
                        // host's onActivityResult receives.
                        intent.putExtra("CF", "SETTINGS");
                        activity.startActivityForResult(intent, 5454);
                        dialogNew.dismiss();
                    } catch (Exception ex) {
                        MyLogsKt.logException(new Throwable(" Error in Query purchases", ex));
                    }
                }
            });

            // The toolbar row always stays visible; only its icon, label and callback change with
            // the toolbar mode.
            if(changeToolbar != null)
            {
                boolean isNightMode = ThemeUtils.isNightModeEnabled(activity);
                int toolbarMode = ThemeUtils.getToolbarColorIndex(activity);
                
                // Show "Change Toolbar" for all toolbar colors (0-24) unless in night mode
                // Show "Light Mode" when in night mode or when color is outside 0-24 range
                if(toolbarMode >= 0 && toolbarMode < 25 && !isNightMode)
                {
                    // Show "Change Toolbar" for valid toolbar color range without night mode
                    changeToolbar.setVisibility(View.VISIBLE);
                    if(restoreToolbarImage != null && restoreToolbarText != null)
                    {
                        restoreToolbarImage.setVisibility(View.VISIBLE);
                        restoreToolbarText.setVisibility(View.VISIBLE);
                        restoreToolbarImage.setImageResource(com.ixrovel.themelibrary.R.drawable.change_toolbar_icon);
                        restoreToolbarText.setText(com.ixrovel.themelibrary.R.string.toolbar_label);
                    }
                    changeToolbar.setOnClickListener(v -> {
                        // Asks the host listener to refresh so the toolbar change can take effect.
                        listener.onRefreshRequested();
                        FirebaseAnalyticsUtils.logEventWithParam(activity, "HomePageThreeDotBottomSheet", "Change_Toolbar", "Change_Toolbar");
                        dialogNew.dismiss();
                    });
                } else {
                    // Show "Light Mode" when in night mode or when color is outside valid range
                    changeToolbar.setVisibility(View.VISIBLE);
                    if(restoreToolbarImage != null && restoreToolbarText != null)
                    {
                        restoreToolbarImage.setVisibility(View.VISIBLE);
                        restoreToolbarText.setVisibility(View.VISIBLE);
                        restoreToolbarImage.setImageResource(R.drawable.light_mode_icon);
                        restoreToolbarText.setText(com.ixrovel.themelibrary.R.string.light_mode_title);
                    }
                    changeToolbar.setOnClickListener(v -> {
                        // In light-mode state the same row calls onFragmentDetached on the host
                        // listener instead, under the same analytics event.
                        listener.onFragmentDetached();
                        FirebaseAnalyticsUtils.logEventWithParam(activity, "HomePageThreeDotBottomSheet", "Change_Toolbar", "Change_Toolbar");
                        dialogNew.dismiss();
                    });
                }
            }

            if(addFree != null)
            {
                // The remove-ads row shows only for non-premium users.
                if(ThemeUtils.isPremiumUser(activity))
                {
                    addFree.setVisibility(View.GONE);
                }
                else
                {
                    addFree.setVisibility(View.VISIBLE);
                }
            }
            View premiumCard = dialogNew.findViewById(R.id.card_premium);
            View premiumHeader = dialogNew.findViewById(R.id.tv_header_premium);
            View divider_premium = dialogNew.findViewById(R.id.divider_premium);
            // Premium section clean-up: if either premium row is hidden the divider goes; if both
            // are hidden, the whole card and its header go too.
            if (addFree != null && restoreToolbar != null) {
                if (addFree.getVisibility() == View.GONE || restoreToolbar.getVisibility() == View.GONE ) {
                    if (divider_premium != null) {
                        divider_premium.setVisibility(View.GONE);
                    }
                }
                if (addFree.getVisibility() == View.GONE && restoreToolbar.getVisibility() == View.GONE) {
                    if (premiumCard != null) {
                        premiumCard.setVisibility(View.GONE);
                    }
                    if (premiumHeader != null) {
                        premiumHeader.setVisibility(View.GONE);
                    }
                }
            }

            if(language != null) {
                TextView subLanguage = deleteDialogView.findViewById(R.id.tv_sub_language);
                if (subLanguage != null) {
                    // The saved language name is read in the background, defaulting to "English",
                    // and shown only if the activity is still alive when the read finishes.
                    new CoroutineThread() {
                        String language = null;

                        @Override
                        public void doInBackground() {
                            language = AppThemePrefrences.getStringWithDefault(activity, "L", "English");
                        }

                        @Override
                        public void onPostExecute() {
                            if (ThemeUtils.isActivityAlive(activity)) {
                                if (language != null && !language.isEmpty()) {
                                    subLanguage.setText(language);
                                }
                            }
                        }
                    }.execute();
                }
                // The language screen opens with source "bottom_sheet"; without a fragment
                // listener the tap only closes the sheet.
                language.setOnClickListener(view -> {
                    if (onListFragmentInteractionListener != null) {
                        onListFragmentInteractionListener.openLanguageScreen("bottom_sheet");
                    }
                    dialogNew.dismiss();
                });
            }

            // Opens the theme dialog only while the activity is alive; the sheet is closed either
            // way.
            theme.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (ThemeUtils.isActivityAlive(activity)) {
                        DialogUtils.showThemeDialog(activity);
                    }
                    if (dialogNew != null) {
                        dialogNew.dismiss();
                    }
                }
            });

            share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Shares the app before dismissing and logs the tap afterwards.
                    VpUtils.shareApp(activity);
                    if (dialogNew != null) {
                        dialogNew.dismiss();
                    }
                    FirebaseAnalyticsUtils.logEventWithParam(activity, "HomePageThreeDotBottomSheet","ShareApp","ShareApp");

                }
            });

            // Settings opens with a fade transition; exceptions are ignored so the sheet simply
            // stays open on failure.
            settings.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Intent intent = new Intent(activity, NewSettingsActivity.class);
                        activity.startActivity(intent);
                        activity.overridePendingTransition(com.ixrovel.themelibrary.R.anim.fade_in, com.ixrovel.themelibrary.R.anim.fade_out);
                        dialogNew.dismiss();
                        FirebaseAnalyticsUtils.logEventWithParam(activity, "HomePageThreeDotBottomSheet","Settings","Settings");

                    } catch (Exception ignored) {
                    }
                }
            });


            network_stream.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (ThemeUtils.isFeatureAvailable()) {
                        // launchNetworkStream repeats the feature check, so the outer check only
                        // decides whether the unavailable message appears here.
                        launchNetworkStream(activity);
                    } else {
                        ThemeUtils.showUnavailableMessage(activity);
                    }
                    FirebaseAnalyticsUtils.logEventWithParam(activity, "HomePageThreeDotBottomSheet","Stream","Stream");

                    dialogNew.dismiss();
                }
            });

            addFree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Opens the premium screen when available, otherwise a sheet explaining the
                    // feature is unavailable; the event is logged in both cases.
                    if (ThemeUtils.isFeatureAvailable()) {
                        PremiumPackScreenNot.Companion.start(activity);
                    } else {
                        BottomSheetUtility.showUnavailableSheet(activity);
                    }
                    dialogNew.dismiss();
                    FirebaseAnalyticsUtils.logEventWithParam(activity, "HomePageThreeDotBottomSheet","RemoveAd","RemoveAd");

                }
            });


        }
    }
}
