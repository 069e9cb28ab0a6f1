/*
 * Shows a bottom sheet that gives the public video folder path and a description in which the word
 * "RocksPlayer" is coloured. It offers two buttons: one dismisses the sheet, and the other
 * dismisses it and opens a video activity for that folder. ThemeUtils.isNewUserOnAndroid11 picks
 * between two StorageUtils directories, and the same check runs again on click, so the path shown
 * and the folder opened come from the same rule. A BadTokenException while showing the dialog is
 * caught and logged instead of crashing.
 */
package com.ixrovel.themelibrary;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ixrovel.themelibrary.dbstorage.StorageUtils;

import es.dmoral.toasty.Toasty;

import java.io.File;

public class LockBottomSheet {

    /**
     * Delegates directly, so both entry points behave the same.
     */
    public static void show(Activity activity) {
        showPublicFolderInfo(activity);
    }


    public static void showPublicFolderInfo(Activity activity)
    {
        try {
            View view = null;
            view = activity.getLayoutInflater().inflate(R.layout.bs_public_folder_info, null);
            // The dialog is shown before the lookups; each findViewById result comes from the
            // inflated layout set as content, and is not null-checked.
            BottomSheetDialog dialog = new BottomSheetDialog(activity,R.style.CustomBottomSheetDialogTheme);
            dialog.setContentView(view);
            dialog.show();
            dialog.setCanceledOnTouchOutside(true);
            Button yes = dialog.findViewById(R.id.positive_button);
            TextView pathForFolder = dialog.findViewById(R.id.path);
            if(ThemeUtils.isNewUserOnAndroid11(activity))
            {
                pathForFolder.setText(StorageUtils.getPublicVideoStorageDirR().getAbsolutePath());
            }
            else {
                pathForFolder.setText(StorageUtils.getPublicVideoStorageDir().getAbsolutePath());
            }

            // The string resource takes the name as a format argument, so the coloured range is
            // found in the formatted text and not in the template.
            String fullText = activity.getString(R.string.moved_to_rocksplayer_folder, "RocksPlayer");
            SpannableString spannable = new SpannableString(fullText);

            String boldPart = "RocksPlayer";
            // indexOf returns -1 when a translation omits the word, and the text is then shown
            // uncoloured rather than throwing on a bad span range.
            int start = fullText.indexOf(boldPart);
            if (start >= 0) {
                // INCLUSIVE_INCLUSIVE means text inserted at either end of the range would also
                // take the colour.
                spannable.setSpan(
                        new ForegroundColorSpan(activity.getResources().getColor(R.color.orng1)),
                        start,
                        start + boldPart.length(),
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE
                );
            }

            TextView description = dialog.findViewById(R.id.text);
            description.setText(spannable);


            yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Dismisses only a showing dialog, so a second tap does nothing.
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }

                }
            });

            Button showVideo = dialog.findViewById(R.id.showVideoButton);
            showVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        File  publicFolder = null;
                        if(ThemeUtils.isNewUserOnAndroid11(activity))
                        {
                            publicFolder = StorageUtils.getPublicVideoStorageDirR();
                        }
                        else {
                            publicFolder = StorageUtils.getPublicVideoStorageDir();
                        }
                        // A null or missing folder ends the click silently, with no toast.
                        if (publicFolder != null && publicFolder.exists())
                        {
                            // listFiles returns null for a non-directory or on an I/O error, and
                            // either that or an empty folder shows the scanning warning toast
                            // instead.
                            if(publicFolder.listFiles() != null && publicFolder.listFiles().length > 0)
                            {

                                try {
                                    // The activity class is looked up by name at run time, so this
                                    // module has no compile-time reference to it; if the class is
                                    // absent, the stack trace is printed and nothing opens.
                                    Class<?> videoActivityClass = Class.forName("com.ixrovel.music.videoplayer.VideoActivity");
                                    Intent videoIntent = new Intent(activity, videoActivityClass);
                                    // Extras keyed Path, Title and bucket_id are read by the
                                    // target activity; bucket_id is passed empty here.
                                    videoIntent.putExtra("Path", publicFolder.getPath());
                                    videoIntent.putExtra("Title", "RocksPlayer");
                                    videoIntent.putExtra("bucket_id", "");

                                    // Starts nothing if the activity is no longer alive, since the
                                    // dialog was already dismissed above.
                                    if (ThemeUtils.isActivityAlive(activity)) {
                                        // Request code 2001 is the code the caller's
                                        // onActivityResult will receive back.
                                        activity.startActivityForResult(videoIntent, 2001);
                                        activity.overridePendingTransition(R.anim.scale_to_center, R.anim.push_down_out);
                                    }
                                } catch (ClassNotFoundException e) {
                                    e.printStackTrace();
                                }

                            }else{
                                Toasty.warning(activity,activity.getString(R.string.file_scanning_try_later)).show();
                            }

                        }

                    } catch (ActivityNotFoundException e) {
                        // Wraps the cause so the logged throwable keeps the original stack trace.
                        MyLogsKt.logThrowable(new Throwable("Issue in opening Video Activity",e));
                    }
                }
            });



        } catch (WindowManager.BadTokenException e) {
            // This throwable carries only a message; the caught exception is not attached.
            MyLogsKt.logThrowable(new Throwable("Bad token exception in BT"));
        }
    }


}
