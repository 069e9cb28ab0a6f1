/*
 * Bottom sheet that lists subtitle results, one radio row each, and passes the chosen
 * OpenSubtitleItem to OnSubtitleSelectCallback when Download is pressed. showSubtitles supplies
 * the list, callback and back listener in plain fields before the sheet is shown; onCreateDialog
 * builds the list and wires the buttons from those fields. The adapter reports taps through
 * onItemSelected, which records the position and enables Download. The window width is capped at
 * 365dp both when the dialog shows and in onStart.
 */
package com.velvodor.fenster.subtitle;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.velvodor.fenster.showDownloadSheetListner;
import com.quararia.opensubtitlesandroid.models.OpenSubtitleItem;

import java.util.ArrayList;
import java.util.List;

public class SubtitleListFragment extends BottomSheetDialogFragment implements SubtitleRecyclerViewAdapter.OnListItemInteractionListener {

    private OnSubtitleSelectCallback selectCallback;
    private List subtitles;
    /**
     * -1 means no row chosen yet; onDownloadClicked does nothing while it stays -1.
     */
    private int selectedPosition = -1;
    private Button downloadButton;
    private com.velvodor.fenster.showDownloadSheetListner viewState;

    /**
     * Called by the adapter on a row tap; the button can still be null if the dialog has not been
     * created yet.
     */
    @Override
    public void onItemSelected(int position) {
        selectedPosition = position;
        if(downloadButton!= null) {
            downloadButton.setEnabled(true);
        }
    }

    public interface OnSubtitleSelectCallback {
        void onSubtitleSelected(OpenSubtitleItem selectedItem);
    }

    public SubtitleListFragment() {
    }

    /**
     * Returns silently if the manager is destroyed; otherwise stores the arguments and shows the
     * sheet under a fixed tag, skipping show when a fragment with that tag already exists so a
     * second call does not stack sheets. Exceptions from show, such as one thrown after state is
     * saved, are only logged.
     */
    public void showSubtitles(FragmentManager fragmentManager, List subtitles, OnSubtitleSelectCallback callback, com.velvodor.fenster.showDownloadSheetListner viewState)
    {
        if(fragmentManager.isDestroyed()) return;

        this.selectCallback = callback;
        this.subtitles = subtitles;
        this.viewState = viewState;

        try {
            final String FRAGMENT_TAG = "SubtitleListFragment";
            Fragment alreadyOpenedFragment = fragmentManager.findFragmentByTag(FRAGMENT_TAG);
            if(alreadyOpenedFragment == null) {
                super.show(fragmentManager, FRAGMENT_TAG);
            }
        }
        catch (Exception e) {
            Log.d("SubtitleListFragment", "showDialog : exception ::" +  e);
        }
    }

    @Override
    public int getTheme() { return com.ixrovel.themelibrary.R.style.SubtitleBottomSheetDialogTheme; }

    @Override
    public void onAttach(Context context) { super.onAttach(context); }

    @Override
    public void onCreate(Bundle savedInstanceState) { super.onCreate(savedInstanceState); }

    /**
     * Rounds to the nearest pixel, e.g. 365dp at density 2.75 is 1003.75 + 0.5, truncated to 1004.
     */
    private int dpToPx(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The cast relies on BottomSheetDialogFragment creating a BottomSheetDialog.
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);

        final Context ctx = requireContext();
        View view = LayoutInflater.from(ctx).inflate(com.velvodor.fenster.R.layout.fragment_subtitleitem_list, null);

        RecyclerView recyclerView = view.findViewById(com.velvodor.fenster.R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(ctx));
        // A null list becomes an empty one so the adapter can always call size().
        if(subtitles == null) { subtitles = new ArrayList(); }
        recyclerView.setAdapter(new SubtitleRecyclerViewAdapter(subtitles, this));

        Button btnDownload = view.findViewById(com.velvodor.fenster.R.id.btn_download);
        downloadButton = btnDownload;
        // Disabled until onItemSelected enables it, and disabled again while a download is being
        // handed off.
        btnDownload.setEnabled(false);
        View ivBack = view.findViewById(com.velvodor.fenster.R.id.back_arrow);

        ivBack.setOnClickListener(this::onBackClicked);
        btnDownload.setOnClickListener(this::onDownloadClicked);

        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);

        // Deferred to show time because the sheet container and window are only ready then.
        dialog.setOnShowListener(d -> setupBottomSheet(ctx, d));
        return dialog;
    }

    private void setupBottomSheet(Context ctx, DialogInterface d) {
        BottomSheetDialog bsDialog = (BottomSheetDialog) d;

        // This R is the material library's, whose design_bottom_sheet id names the sheet
        // container.
        FrameLayout sheet = bsDialog.findViewById(R.id.design_bottom_sheet);
        if (sheet != null) {
            BottomSheetBehavior<FrameLayout> behavior = BottomSheetBehavior.from(sheet);
            // Opens fully and, with collapsed skipped, a downward drag hides it instead of
            // stopping at a peek height.
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            behavior.setFitToContents(true);
            behavior.setSkipCollapsed(true);
        }

        Window w = bsDialog.getWindow();
        if (w != null) {
            int maxWidth = dpToPx(ctx, 365);
            int screenWidth = ctx.getResources().getDisplayMetrics().widthPixels;
            // Never wider than the screen, e.g. 1004 px on a 1080 px screen but 720 px on a 720 px
            // screen.
            int width = Math.min(maxWidth, screenWidth);

            w.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            w.setGravity(Gravity.BOTTOM);
            w.setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    /**
     * Acts only with a chosen, in-range position and a callback; the button is disabled first so a
     * second tap cannot deliver the item again before dismiss. The cast assumes the list holds
     * OpenSubtitleItem objects.
     */
    private void onDownloadClicked(View v) {
        if(selectedPosition!= -1 && selectCallback != null && selectedPosition < subtitles.size()) {
            downloadButton.setEnabled(false);
            selectCallback.onSubtitleSelected((OpenSubtitleItem) subtitles.get(selectedPosition));
            dismiss();
        }
    }

    /**
     * Closes the sheet, then lets the listener, if any, handle the back step.
     */
    private void onBackClicked(View v) {
        dismiss();
        if(viewState!= null) {
            viewState.onShowDownloadSheet();
        }
    }

    @Override
    public void onDetach() { super.onDetach(); }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window w = dialog.getWindow();
            if (w != null) {
                Context ctx = requireContext();
                int maxWidth = dpToPx(ctx, 365);
                int screenWidth = ctx.getResources().getDisplayMetrics().widthPixels;
                int width = Math.min(maxWidth, screenWidth);

                w.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
                w.setGravity(Gravity.BOTTOM);
                w.setBackgroundDrawableResource(android.R.color.transparent);
            }
        }
    }
}
