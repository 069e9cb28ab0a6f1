/*
 * Resolves an audio Uri handed to this activity, finds the matching MediaStore track, starts
 * playback, opens the music screen and then finishes. onCreate either handles the intent at once
 * or, without permission, launches CommonPermissionScreen with request code 1290 and resumes in
 * onActivityResult. handleIntentData takes the Uri from the intent data or EXTRA_STREAM, and
 * openAudioUri routes by SDK level to findAudioByPathApi29 (Q and later) or findAudioByPath. Both
 * query MediaStore off the main thread, matching on the name from getFileNameFromUri, and share
 * the static cursor field and the loadingDialog shown while they work.
 */
package com.ixrovel;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.ixrovel.music.Anims;
import com.ixrovel.music.Layouts;
import com.ixrovel.music.MusicUtils;
import com.ixrovel.music.Strings;
import com.ixrovel.themelibrary.BaseActivityParent;
import com.ixrovel.themelibrary.CommonPermissionScreen;
import com.ixrovel.themelibrary.CommonUtils;
import com.ixrovel.themelibrary.CoroutineThread;
import com.ixrovel.themelibrary.ui.LoadingDialog;

import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;

import permissions.PermissionHelper;

/**
 * Takes an audio Uri from the launching intent, starts playback, opens the
 * "com.ixrovel.music.BaseActivity" action and finishes itself.
 */
public class MusicDeeplinkingActivity extends BaseActivityParent implements PermissionHelper.PermissionCallbacks {
  /**
   * Shared by both lookup paths: findAudioByPath leaves it open for its onPostExecute to play
   * from, while findAudioByPathApi29 closes it in its finally block.
   */
  private static Cursor cursor = null;
  private LoadingDialog loadingDialog;
  /**
   * Columns read by every MediaStore query here; BUCKET_ID lets the Q path group tracks by folder.
   */
  String[] projection = {BaseColumns._ID, MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.BUCKET_ID};


  /**
   * Dismisses only while the activity is alive and the dialog is showing; any exception from
   * dismiss is swallowed.
   */
  private void hideLoadingDialog() {
    try {
      if (CommonUtils.isActivityAlive(this)) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
          loadingDialog.dismiss();
        }
      }
    } catch (Exception ex) {

    }
  }


  private void handleIntentData() {
    // The Uri normally arrives as intent data; a share intent carries it in EXTRA_STREAM instead.
    Uri data = getIntent().getData();
    if (data == null) {
      try {
        // With no extras or no stream the exception is swallowed and data stays null.
        data = Uri.parse(getIntent().getExtras().get(Intent.EXTRA_STREAM).toString());
      } catch (Exception e) {
      }
    }
    openAudioUri(data);
  }

  private void openAudioUri(Uri data) {
    try {
      // Q and later build a folder playlist in an AsyncTask; older releases play straight from the
      // matching cursor.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        findAudioByPathApi29(data);
      } else {
        findAudioByPath(data);
      }


    } catch (Exception e) {
      Log.e("Exception ", e.toString());
    }

  }


  /**
   * Picks the name by scheme: the whole path when there is no scheme, the last segment for file,
   * and the DISPLAY_NAME column for content. When none yields a value the path is cut after its
   * last slash, so a content Uri whose path ends in /audio/song.mp3 with no display name gives
   * song.mp3.
   */
  public String getFileNameFromUri(Uri uri) {
    String result = null;
    if (uri.getScheme() == null) {
      result = uri.getPath();
    } else if (uri.getScheme().equals("file")) {
      result = uri.getLastPathSegment();
    } else if (uri.getScheme().equals("content")) {
      Cursor cursor = getContentResolver().query(uri, null, null, null, null);
      try {
        if (cursor != null && cursor.moveToFirst()) {
          result = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
        }
      } finally {
        if (cursor != null) {
          cursor.close();
        }
      }
    }

    if (result == null) {
      result = uri.getPath();

      int cut = result.lastIndexOf('/');

      if (cut != -1) {
        result = result.substring(cut + 1);
      }
    }
    return result;
  }


  /**
   * Linear search for id; returns 0 when it is absent, so playback then starts at the first track.
   * For list {7, 9, 4} and id 9 it returns 1.
   */
  int indexOfId(long[] list, long id) {
    for (int i = 0; i < list.length; i++) {
      if (list[i] == id) return i;
    }
    return 0;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // 1290 is the request code onCreate uses for CommonPermissionScreen; a cancelled screen or a
    // still missing permission ends the activity.
    if (requestCode == 1290) {
      if (resultCode == RESULT_OK) {
        if (CommonUtils.isPermissionGranted(this)) {
          handleIntentData();
        } else {
          finish();
        }
      } else {
        finish();
      }
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // The theme is applied before super.onCreate so it is in place before any views are created.
    CommonUtils.applyTheme(this);
    super.onCreate(savedInstanceState);
    setContentView(Layouts.activity_music_deeplinking);
    setToolbarFont();
    if (CommonUtils.isPermissionGranted(this)) {
      handleIntentData();
    } else {
      Intent intent = new Intent(this, CommonPermissionScreen.class);
      intent.putExtra("arg_permission_message", getResources().getString(Strings.allow_audio_text));
      intent.putExtra("arg_permission_array", CommonUtils.getRequiredPermissions());
      intent.putExtra("arg_for_video", false);
      startActivityForResult(intent, 1290);
    }
  }


  @Override
  public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {

    if (perms != null && CommonUtils.isActivityAlive(this)) {
      // Only permanently denied permissions lead to the settings dialog; an ordinary denial does
      // nothing here.
      if (PermissionHelper.somePermissionPermanentlyDenied(this, perms)) {
        new AppSettingsDialog.Builder(this).build().show();
      }
    }


  }


  @Override
  public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
    handleIntentData();


  }


  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    // Forward the result to the permission helper.
    PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
  }


  public void findAudioByPath(final Uri data) {
    // An array so the anonymous thread can store a value: doInBackground writes the column index
    // of _ID into it and onPostExecute passes that to playFromCursor.
    final int[] index = {0};
    if (CommonUtils.isActivityAlive(this)) {
      // The dialog is created and shown only the first time; once loadingDialog is set, later
      // calls do not show it again.
      if (loadingDialog == null) {
        loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
      }
    }
    @SuppressLint("StaticFieldLeak") CoroutineThread coroutineThread = new CoroutineThread() {
      @Override
      public void onPostExecute() {
        if (CommonUtils.isActivityAlive(MusicDeeplinkingActivity.this)) {
          hideLoadingDialog();
          // The cursor is still open and on its first row here; if the query failed it is null and
          // nothing plays, but the music screen still opens.
          if (cursor != null) {
            MusicUtils.playFromCursor(MusicDeeplinkingActivity.this, cursor, index[0]);
          }
          Intent mainActivity = new Intent("com.ixrovel.music.BaseActivity");
          mainActivity.putExtra("FROM_MUSIC", true);
          mainActivity.putExtra("IS_SLIDING_OPEN", true);
          startActivity(mainActivity);
          overridePendingTransition(Anims.scale_to_center, Anims.push_down_out);

          if (CommonUtils.isActivityAlive(MusicDeeplinkingActivity.this)) {
            finish();
          }
        }
      }

      @Override
      public void doInBackground() {
        // Reset so a cursor left by an earlier call is not played when this query fails.
        cursor = null;
        try {
          // Matches any stored path containing the name, so %song.mp3% also matches
          // /a/my_song.mp3; the first row is the one used.
          cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, "_data like ? ",
              new String[]{"%" + getFileNameFromUri(data) + "%"}, null);

          if (cursor != null) {
            index[0] = cursor.getColumnIndexOrThrow(BaseColumns._ID);
            cursor.moveToFirst();
          }
        } catch (Exception ignored) {
        }
      }
    };
    coroutineThread.execute();
  }

  @RequiresApi(api = Build.VERSION_CODES.Q)
  public void findAudioByPathApi29(final Uri data) {
    final int[] index = {0};

    try {
      // Returns the ids of all tracks in the folder of the first match and writes that track's
      // position into index[0] for onPostExecute.
      @SuppressLint("StaticFieldLeak") AsyncTask<Void, Void, long[]> runningTask = new AsyncTask<Void, Void, long[]>() {
        @Override
        protected long[] doInBackground(Void... voids) {
          long[] mAudiolist = new long[0];
          try {
            cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, "_data like ? ", new String[]{"%" + getFileNameFromUri(data) + "%"}, null);

            if (cursor != null) {
              int trackId = cursor.getColumnIndexOrThrow(BaseColumns._ID);
              int bucketIdInt = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.BUCKET_ID);
              cursor.moveToFirst();
              // On an empty cursor getLong throws, the catch swallows it and an empty array is
              // returned, so nothing plays.
              long bucketId = cursor.getLong(bucketIdInt);
              long itemId = cursor.getLong(trackId);
              // All tracks from the same folder as the opened file
              Cursor mCursorList = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, MediaStore.Audio.Media.BUCKET_ID + "=?", new String[]{"" + bucketId}, null);
              mAudiolist = MusicUtils.getSongListForCursor(mCursorList);
              if (mCursorList != null) {
                mCursorList.close();
              }
              // Falls back to 0 if the opened track is missing from the folder list.
              index[0] = indexOfId(mAudiolist, itemId);
            }
          } catch (Exception e) {
          } finally {
            // Closed here because, unlike the older path, onPostExecute works only from the
            // returned id array.
            if (cursor != null) {
              cursor.close();
            }
          }
          return mAudiolist;
        }

        @Override
        protected void onPostExecute(long[] audiolist) {
          super.onPostExecute(audiolist);
          if (CommonUtils.isActivityAlive(MusicDeeplinkingActivity.this)) {
            hideLoadingDialog();
            // With no tracks found nothing is played or opened and the activity just finishes.
            if (audiolist != null && audiolist.length > 0) {
              MusicUtils.playAll(MusicDeeplinkingActivity.this, audiolist, index[0]);
              Intent mainActivity = new Intent("com.ixrovel.music.BaseActivity");
              mainActivity.putExtra("FROM_MUSIC", true);
              mainActivity.putExtra("IS_SLIDING_OPEN", true);
              mainActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
              startActivity(mainActivity);
              overridePendingTransition(Anims.scale_to_center, Anims.push_down_out);
            }
            if (CommonUtils.isActivityAlive(MusicDeeplinkingActivity.this)) {
              finish();
            }
          }
        }

        @Override
        protected void onPreExecute() {
          super.onPreExecute();
          if (CommonUtils.isActivityAlive(MusicDeeplinkingActivity.this)) {
            // Unlike findAudioByPath, a new dialog is created on every run.
            loadingDialog = new LoadingDialog(MusicDeeplinkingActivity.this);
            loadingDialog.show();
          }
        }
      };

      // Runs on the shared pool so it is not queued behind other AsyncTasks on the default serial
      // executor.
      runningTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    } catch (Exception | Error ex) {

    }
  }
}
