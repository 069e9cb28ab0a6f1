/*
 * Static helpers shared by the music screens: queueing a cursor row for a playlist, starting the
 * delete flow, resolving tab names and saved tab order, applying the saved language, prompting for
 * write-settings access, building FileProvider URIs, showing a styled snackbar and logging a
 * screen to analytics. The methods are independent and keep no state between calls. Several catch
 * and log their own errors rather than throwing, while toContentUris and showSnackbar let every
 * exception through.
 */
package com.ixrovel.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.database.StaleDataException;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velvodor.fenster.play.SimpleFloatingWindowKt;
import com.ixrovel.adapter.TrackAdapter;
import com.ixrovel.intrface.PlaylistItemClickListener;
import com.ixrovel.model.TabModel;
import com.ixrovel.music.DeleteItems;
import com.ixrovel.music.MusicUtils;
import com.ixrovel.themelibrary.AppThemePrefrences;
import com.ixrovel.themelibrary.CoroutineThread;
import com.ixrovel.themelibrary.ExtensionKt;
import com.ixrovel.themelibrary.R;
import com.ixrovel.themelibrary.ThemeUtils;
import com.ixrovel.themelibrary.mediaplaylist.MediaPlaylistDbModel;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.MissingFormatArgumentException;

public class AppUtils {

    public static String[] colors = {"#3369e8", "#D0f256", "#EEb211", "#009925"};

    /**
     * trackId and artistId are column indexes into the cursor, not ids; the cursor must already
     * sit on the row to add.
     */
    public static void addTrackToPlaylist(Cursor cursor, int trackId, int artistId,
                                          Activity activity, PlaylistItemClickListener playlistItemListener,
                                          TrackAdapter.NotifyPlaylistData notifyPlaylistData) {

        if (cursor == null || cursor.isClosed()) {
            return;
        }

        try {

            String trackPath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.DATA));
            String trackTitle = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.TITLE));
            // The value in column trackId fills both id fields of the playlist model.
            long albumId = cursor.getLong(trackId);
            String artistAlbum = cursor.getString(artistId);
            String updateAlbum = "";

            // The "<unknown>" placeholder and a null artist both become "Unknown".
            if (artistAlbum == null || artistAlbum.equals("<unknown>")) {
                artistAlbum = "Unknown";
            }
            MediaPlaylistDbModel mediaPlaylist = new MediaPlaylistDbModel(albumId, albumId, artistAlbum,
                    trackTitle, trackPath, updateAlbum);
            // The model is handed over before the playlist dialog is shown; without a listener the
            // dialog still opens but nothing is queued.
            if (notifyPlaylistData != null) {
                notifyPlaylistData.addToPlaylist(mediaPlaylist);
            }
            MusicUtils.showPlaylistDialog(activity, playlistItemListener, 1);

        } catch (Exception ex) {
            // A missing DATA or TITLE column makes getColumnIndexOrThrow throw
            // IllegalArgumentException, which lands here and is only logged.
            ExtensionKt.logException(new Throwable("Add action fatal issue", ex));
        }

    }

    /**
     * Builds the confirmation text and hands it with the song id to DeleteItems; the caller's
     * onActivityResult sees request code 1312.
     */
    public static void deleteSong(Cursor cursor, int trackCoulm, long id, Activity activity) {

        if (cursor == null || cursor.isClosed()) {
            ExtensionKt.logException(new Throwable("Cursor has closes"));
            return;
        }

        try {

            String trackTitle = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.TITLE));
            // The id is narrowed to int and widened back, so only ids within int range reach
            // DeleteItems unchanged.
            int songDeleteID = (int) id;
            long[] itemUri = new long[1];
            itemUri[0] = songDeleteID;
            Bundle b = new Bundle();

            String description;
            try {
                // The wording depends on whether the primary external storage is removable; either
                // string is formatted with the track title.
                if (Environment.isExternalStorageRemovable()) {
                    description = activity.getString(R.string.delete_song_desc);
                } else {
                    description = activity.getString(R.string.delete_song_desc_nosdcard);
                }
                description = String.format(description, trackTitle);
                b.putString("description", description);

            } catch (MissingFormatArgumentException m) {
                // A resource string with more placeholders than the single title argument throws
                // above, and this fixed English text is used instead.
                b.putString("description", "Song will be permanently deleted from USB storage.");
            }

            b.putLongArray("items", itemUri);

            Intent intent = new Intent();
            intent.setClass(activity, DeleteItems.class);
            intent.putExtras(b);
            activity.startActivityForResult(intent, 1312);

        } catch (CursorIndexOutOfBoundsException | StaleDataException m) {
            // Only these cursor errors are caught; a missing TITLE column, for one, propagates to
            // the caller.
            Toasty.warning(activity, "Error in file deletion.", 0).show();
        }
    }

    /**
     * The LinkedHashMap's insertion order is the default tab order 0, 4, 1, 2, 3, 5, 6, which
     * differs from numeric key order; the keys are the tab ids stored in the saved order.
     */
    public static LinkedHashMap<String, String> getTabNames(Context context) {

        LinkedHashMap<String, String> mLinkedMap = new LinkedHashMap<>();
        mLinkedMap.put("0", context.getResources().getString(R.string.tracks_menu));
        mLinkedMap.put("4", context.getResources().getString(R.string.playlists_title));
        mLinkedMap.put("1", context.getResources().getString(R.string.artists_title));
        mLinkedMap.put("2", context.getResources().getString(R.string.albums_title));
        mLinkedMap.put("3", context.getResources().getString(R.string.genres));
        mLinkedMap.put("5", context.getResources().getString(R.string.folder_home));
        mLinkedMap.put("6", context.getResources().getString(R.string.widgets));
        return mLinkedMap;
    }

    public static ArrayList getTabOrder(Context context) {

        LinkedHashMap<String, String> mLinkedMap = getTabNames(context);
        String order = MusicLibPrefrences.getPrefString(context, "MUSIC_TAB_ORDER");
        ArrayList<TabModel> prefList = null;

        // A missing or unparsable saved value falls through to the default order.
        if (!TextUtils.isEmpty(order)) {
            try {
                Gson mGson = new Gson();
                prefList = mGson.fromJson(order, new TypeToken<ArrayList<TabModel>>() {
                }.getType());
            } catch (Exception e) {
                prefList = null;
            }
        }
        // Saved ids absent from the map are dropped and names always come from current resources,
        // so a language change renames tabs; e.g. saved ids 2, 9, 0 give the albums tab then the
        // tracks tab. If every saved id is unknown the result is empty rather than the default,
        // and tabs missing from the saved list are not appended.
        if (prefList != null && !prefList.isEmpty()) {
            ArrayList<TabModel> openPoints = new ArrayList<TabModel>();
            for (TabModel m : prefList) {
                if (mLinkedMap.get(m.getTabId()) == null) {
                    continue;
                }
                TabModel model = new TabModel();
                model.setTabId(m.getTabId());
                model.setTabName(mLinkedMap.get(m.getTabId()));
                openPoints.add(model);
            }
            return openPoints;
        } else {
            // No saved order: use the default tab order
            ArrayList<TabModel> openPoints = new ArrayList<TabModel>();
            for (Map.Entry<String, String> entry : mLinkedMap.entrySet()) {
                TabModel model = new TabModel();
                String openPath = entry.getKey();
                model.setTabId(openPath);
                model.setTabName(entry.getValue());
                openPoints.add(model);
            }

            return openPoints;
        }
    }


    /**
     * Reads the saved language code and rewrites the app's resource configuration; an empty code
     * leaves it untouched, and any failure is only logged.
     */
    public static void applyLocale(Context context) {

        try {
            Resources res = context.getResources();
            // Change locale settings in the app.
            DisplayMetrics dm = res.getDisplayMetrics();
            android.content.res.Configuration conf = res.getConfiguration();
            String lang = AppThemePrefrences.getLanguage(context);

            if (!TextUtils.isEmpty(lang)) {
                // For example "pt_br" gives language "pt" with country "BR", and "FR" gives
                // language "fr"; parts after the second underscore are ignored.
                String[] split = lang.split("_");
                if (split.length > 1) {
                    conf.locale = new Locale(split[0], split[1].toUpperCase());
                } else {
                    conf.locale = new Locale(lang.toLowerCase());
                }
                res.updateConfiguration(conf, dm);
            }

        } catch (Exception ex) {
            Log.d("Error ", ex.toString());
        }
    }


    /**
     * One callback opens the system write-settings screen for this package with request code 543,
     * so the result arrives in the activity's onActivityResult; the other passes the inconvenience
     * message to SimpleFloatingWindowKt.a and swallows any failure.
     */
    public static void showWriteSettingsDialog(final Activity activity) {

        new MaterialDialog.Builder(activity)
                .theme(Theme.LIGHT)
                .h(R.string.write_permisson_dialog_content)
                .z(R.string.allow)
                .t(R.string.cancel)
                .w(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
                        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                        activity.startActivityForResult(intent, 543);
                    }
                }).v(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                try {
                    SimpleFloatingWindowKt.a(activity, activity.getResources().getString(R.string.inconvenience));
                } catch (Throwable ignored) {

                }
            }
        }).C();
    }

    /**
     * Maps each path, in order, to a content URI from the FileProvider with this authority; a path
     * outside the provider's configured roots makes getUriForFile throw IllegalArgumentException,
     * which is not caught, so no partial list is returned.
     */
    public static ArrayList toContentUris(Activity mActivity, ArrayList<String> mVideoPathNames) {
        ArrayList<Uri> mUriList = new ArrayList<>();
        for (int i = 0; i < mVideoPathNames.size(); i++) {
            Uri uri = FileProvider.getUriForFile(mActivity, "com.ixrovel.music.videoplayer.provider",
                    new File(mVideoPathNames.get(i)));
            mUriList.add(uri);
        }
        return mUriList;
    }


    /**
     * The text view is always bound to dialogOpenListener, even when showBottmSheet is false and
     * no action button is added.
     */
    public static void showSnackbar(Activity mActivity, View mView, String placeString, boolean showBottmSheet, View.OnClickListener dialogOpenListener) {
        Snackbar snackbar = Snackbar
                .make(mView, placeString, Snackbar.LENGTH_LONG);
        if (showBottmSheet) {
            snackbar.setAction("View", dialogOpenListener);
        }
        snackbar.setActionTextColor(mActivity.getResources().getColor(com.velvodor.fenster.R.color.material_green_400));
        View sbView = snackbar.getView();
        TextView textView = sbView.findViewById(com.google.android.material.R.id.snackbar_text);
        textView.setTextColor(mActivity.getResources().getColor(R.color.material_gray_200));
        textView.setOnClickListener(dialogOpenListener);

        // The bottom margin equals the navigation bar height so the bar does not cover the
        // snackbar; layouts whose params are neither type keep their default position.
        if (snackbar.getView().getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) snackbar.getView().getLayoutParams();
            layoutParams.setMargins(0, 0, 0, ThemeUtils.getNavigationBarHeight(mActivity));
            snackbar.getView().setLayoutParams(layoutParams);
        } else if (snackbar.getView().getLayoutParams() instanceof CoordinatorLayout.LayoutParams) {
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) snackbar.getView().getLayoutParams();
            layoutParams.setMargins(0, 0, 0, ThemeUtils.getNavigationBarHeight(mActivity));
            snackbar.getView().setLayoutParams(layoutParams);
        }

        snackbar.show();

    }

    public static void logScreenView(final FragmentActivity screen, final String screenName) {
        // Runs the work through CoroutineThread with the activity passed in, and logs only when
        // the network is connected.
        new CoroutineThread() {
            @Override
            public void doInBackground() {
                try {
                    if (ThemeUtils.isNetworkConnected(screen)) {
                        Bundle bundle = new Bundle();
                        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(screen);
                        // A SELECT_CONTENT event is sent with an empty bundle; setCurrentScreen is
                        // posted to the UI thread because it must run on the main thread.
                        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
                        screen.runOnUiThread(() -> mFirebaseAnalytics.setCurrentScreen(screen, screenName, null /* class override */));
                    }
                } catch (Throwable er) {
                    // Any failure is logged and not rethrown.
                    ExtensionKt.logException(er);
                }
            }

            @Override
            public void onPostExecute() {

            }
        }.executeForActivityLifeCycle(screen);
    }

}
