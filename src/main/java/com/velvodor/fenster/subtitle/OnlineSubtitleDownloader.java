/*
 * Drives an online subtitle search. It shows a search sheet, builds a query URL from the entered
 * text and language, runs the search and the download through SubtitleIntentService, and reports
 * the downloaded file's path to OnSubtitleDownloadListener. Results return through
 * SubtitleResultReceiver to onSubtitlesFound, onSubtitleSearchFailed and onSubtitleDownloaded.
 * Picking an item in the result list leads to onSubtitleSelected, which starts the download for
 * mediaPath. startSubtitleSearch stores the path and the sheet listener so that showDownloadSheet
 * can reopen the search later.
 */
package com.velvodor.fenster.subtitle;

import android.app.Dialog;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.velvodor.fenster.ShowSubtitlebottomsheetListener;
import com.velvodor.fenster.helper.Utils;
import com.velvodor.fenster.showDownloadSheetListner;
import com.quararia.opensubtitlesandroid.OpenSubtitlesUrlBuilder;
import com.quararia.opensubtitlesandroid.models.OpenSubtitleItem;
import com.ixrovel.themelibrary.R;
import com.ixrovel.themelibrary.ThemeUtils;
import com.ixrovel.themelibrary.ui.AppProgressDialog;

import java.util.ArrayList;

public class OnlineSubtitleDownloader implements SubtitleCallback,SubtitleQueryCallback, SubtitleListFragment.OnSubtitleSelectCallback, showDownloadSheetListner {

  private final AppCompatActivity activity;
  private final String mediaPath;
  AppProgressDialog progressDialog;
  OnSubtitleDownloadListener downloadListener;

  /**
   * Stays null until startSubtitleSearch is called, and showDownloadSheet does nothing before
   * then.
   */
  private String pendingSubtitlePath;

  private ShowSubtitlebottomsheetListener sheetListener;

  public interface OnSubtitleDownloadListener {
    void onSubtitleFileSelected(String filePath);
    void onSubtitleListDismissed();
  }

  public OnlineSubtitleDownloader(AppCompatActivity activity, String mediaPath,OnSubtitleDownloadListener downloadListener) {
    this.activity = activity;
    this.mediaPath = mediaPath;
    this.downloadListener = downloadListener;
  }

  @Override
  public void onSubtitleDownloaded(Uri filePath) {
    // A null Uri from the service is ignored, so the listener hears nothing in that case.
    if (filePath != null) {
      downloadListener.onSubtitleFileSelected(filePath.getPath());
    }
  }

  @Override
  public void onShowDownloadSheet() {
    if (pendingSubtitlePath != null && activity!=null && sheetListener!=null) {
      SubtitleDialogUtils.showSubtitleSearch(activity, this, pendingSubtitlePath,sheetListener);
    }
  }

  @Override
  public void onSearchResults(ArrayList openSubtitleItemList) {
    // Results that arrive after the activity has stopped running are dropped, and the progress
    // dialog is left as it is.
    if (ThemeUtils.isActivityRunning(activity)) {
      if (progressDialog != null && progressDialog.isShowing()) {
        progressDialog.dismiss();
      }
      SubtitleDialogUtils.showSubtitleList(activity.getSupportFragmentManager(), openSubtitleItemList, this.activity, this,this);
    }
  }

  @Override
  public void onSearch(String query, String lang) {
    // Only a null or empty query is rejected. Whitespace-only text passes this check and is
    // trimmed to empty before the URL is built.
    if (!TextUtils.isEmpty(query)) {
      // Each query creates a new progress dialog in this field, and the result callbacks dismiss
      // only the latest one.
      progressDialog = new AppProgressDialog(this.activity);
      progressDialog.setMessage(this.activity.getString(R.string.searching_subtitles));
      progressDialog.show();
      String queryUrl = new OpenSubtitlesUrlBuilder().setQuery(query.trim()).setSubLanguageId(lang).buildUrl();
      // Each request gets a new receiver bound to a Handler on the calling thread, so results
      // reach this object's callbacks on that thread.
      SubtitleIntentService.startSearch(this.activity, queryUrl, new SubtitleResultReceiver(this, new Handler()));
    } else {
      Utils.showToast(this.activity, R.string.subtitle_query_error);
      dismissHiddenSearchPanel();
    }
  }

  /**
   * Search hides the search panel rather than dismissing it, so that an empty result can show it
   * again. Where no result list follows, it is dismissed here instead.
   */
  private void dismissHiddenSearchPanel() {
    Dialog searchDialog = SubtitleDialogUtils.currentDialog;
    if (searchDialog != null && !searchDialog.isShowing()) {
      searchDialog.dismiss();
    }
  }

  @Override
  public void onSubtitleSelected(OpenSubtitleItem item) {
    SubtitleIntentService.startDownload(this.activity, this.mediaPath, new SubtitleResultReceiver(this, new Handler()), item);
  }


  public void startSubtitleSearch(String filePath,ShowSubtitlebottomsheetListener bottomsheetListener) {
    this.pendingSubtitlePath = filePath;
    this.sheetListener = bottomsheetListener;
    SubtitleDialogUtils.showSubtitleSearch(activity, this, filePath,bottomsheetListener);
  }


  @Override
  public void onSubtitleError() {
    if (ThemeUtils.isActivityRunning(activity)) {
      if (progressDialog != null && progressDialog.isShowing()) {
        progressDialog.dismiss();
      }
      dismissHiddenSearchPanel();
     // A failed search is reported to the listener as the list being dismissed.
     downloadListener.onSubtitleListDismissed();
    }

  }
}
