/*
 * Shows a bottom-sheet dialog built from the offline-status layout. Its close icon and its OK
 * button both dismiss it, and a tap outside the sheet cancels it.
 */
package com.zenlalin.core_pulgin.core.ui;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.zenlalin.core_pulgin.R;

public class AppBottomSheetUtils {
    public static void showOfflineStatusSheet(Activity activity) {
        View view =activity.getLayoutInflater().inflate(R.layout.view_layout_bs_offlinestatus, null);
        BottomSheetDialog myBottomSheetDialog = new BottomSheetDialog(activity);
        myBottomSheetDialog.setContentView(view);
        myBottomSheetDialog.show();

        // Views are looked up after setContentView, because the dialog only holds them from then
        // on. A layout without these ids gives null here and a NullPointerException on the next
        // line.
        ImageView bs_cancel = myBottomSheetDialog.findViewById(R.id.bs_cancel);
        bs_cancel.setOnClickListener(view12 -> {
            if (myBottomSheetDialog != null) {
                myBottomSheetDialog.dismiss();
            }
        });

        myBottomSheetDialog.setCanceledOnTouchOutside(true);

        Button okBtn = myBottomSheetDialog.findViewById(R.id.ok);
        okBtn.setOnClickListener(view1 -> myBottomSheetDialog.dismiss());
    }
}
