/*
 * Opens a rename dialog when a file name is tapped, filled with the current name, and on confirm
 * writes the new name into the shown TextView only. Both buttons close the dialog only while the
 * window's activity is alive.
 */
package ralsalix.loremar.lmvideodownloader.browsing_feature;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixrovel.themelibrary.ThemeUtils;

import ralsalix.loremar.lmvideodownloader.R;

class DownloadHistoryBSFragmentFileNameClick implements View.OnClickListener {
   final BrowserWindow window;
   final String currentName;
   final TextView nameView;

   DownloadHistoryBSFragmentFileNameClick(BrowserWindow window, String currentName, TextView nameView) {
      this.window = window;
      this.currentName = currentName;
      this.nameView = nameView;
   }

   /**
    * An empty entry changes nothing and keeps the dialog open, so the user must type a name or
    * cancel.
    */
   private void applyRename(EditText input, TextView nameView, AlertDialog dialog, View view) {
      String newName = input.getText().toString();
      if (!TextUtils.isEmpty(newName)) {
         nameView.setText(newName);
         if (ThemeUtils.isActivityAlive(this.window.getActivity())) {
            dialog.dismiss();
         }

      }
   }

   private void cancelRename(AlertDialog dialog, View view) {
      if (ThemeUtils.isActivityAlive(this.window.getActivity())) {
         dialog.dismiss();
      }

   }

   @Override
   public void onClick(View view) {
      // Any failure while building or showing the dialog is swallowed, so the tap then does
      // nothing.
      try {
         AlertDialog dialog = (new AlertDialog.Builder(this.window.getActivity())).create();
         View layout = LayoutInflater.from(this.window.getActivity()).inflate(R.layout.rename_video, null);
         dialog.setView(layout);
         EditText input = (EditText)layout.findViewById(R.id.edit_text_rename_video);
         // With no current name the field keeps whatever the layout gives it.
         if (!TextUtils.isEmpty(this.currentName)) {
            input.setText(this.currentName);
         }

         layout.findViewById(R.id.positive_rename_video).setOnClickListener((clicked) -> {
            this.applyRename(input, this.nameView, dialog, clicked);
         });
         layout.findViewById(R.id.negative_rename_video).setOnClickListener((clicked) -> {
            this.cancelRename(dialog, clicked);
         });
         // For a finishing or destroyed activity the built dialog is never shown.
         if (ThemeUtils.isActivityAlive(this.window.getActivity())) {
            dialog.show();
         }
      } catch (Throwable ignored) {
      }

   }
}
