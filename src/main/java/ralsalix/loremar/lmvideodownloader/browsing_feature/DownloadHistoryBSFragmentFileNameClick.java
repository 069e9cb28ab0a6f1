package ralsalix.loremar.lmvideodownloader.browsing_feature;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixrovel.themelibrary.ThemeUtils;

import ralsalix.loremar.lmvideodownloader.R;

/**
 * Opens a rename dialog prefilled with the current name and writes the accepted name into the
 * given text view.
 */
class DownloadHistoryBSFragmentFileNameClick implements View.OnClickListener {
   final BrowserWindow this$0;
   final String val$currentName;
   final TextView val$nameView;

   DownloadHistoryBSFragmentFileNameClick(BrowserWindow window, String currentName, TextView nameView) {
      this.this$0 = window;
      this.val$currentName = currentName;
      this.val$nameView = nameView;
   }

   /**
    * An empty entry is ignored and leaves the dialog open. Dismissal is skipped once the activity
    * is gone.
    */
   private void applyRename(EditText input, TextView nameView, AlertDialog dialog, View view) {
      String newName = input.getText().toString();
      if (!TextUtils.isEmpty(newName)) {
         nameView.setText(newName);
         if (ThemeUtils.isActivityAlive(this.this$0.getActivity())) {
            dialog.dismiss();
         }

      }
   }

   private void cancelRename(AlertDialog dialog, View view) {
      if (ThemeUtils.isActivityAlive(this.this$0.getActivity())) {
         dialog.dismiss();
      }

   }

   @Override
   public void onClick(View view) {
      try {
         // Any failure while building or showing the dialog is swallowed, so the click then does
         // nothing.
         AlertDialog dialog = (new AlertDialog.Builder(this.this$0.getActivity())).create();
         View layout = LayoutInflater.from(this.this$0.getActivity()).inflate(R.layout.rename_video, null);
         dialog.setView(layout);
         EditText input = (EditText)layout.findViewById(R.id.edit_text_rename_video);
         // A null or empty current name leaves the field blank.
         if (!TextUtils.isEmpty(this.val$currentName)) {
            input.setText(this.val$currentName);
         }

         layout.findViewById(R.id.positive_rename_video).setOnClickListener((clicked) -> {
            this.applyRename(input, this.val$nameView, dialog, clicked);
         });
         layout.findViewById(R.id.negative_rename_video).setOnClickListener((clicked) -> {
            this.cancelRename(dialog, clicked);
         });
         if (ThemeUtils.isActivityAlive(this.this$0.getActivity())) {
            dialog.show();
         }
      } catch (Throwable ignored) {
      }

   }
}
