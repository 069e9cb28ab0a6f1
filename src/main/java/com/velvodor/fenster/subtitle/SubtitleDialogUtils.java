/*
 * Builds and shows the subtitle search panel and the language-picker panel as plain Dialogs, and
 * hands a non-empty result list to SubtitleListFragment. showSubtitleSearch records its dialog,
 * container, content view and context in static fields so updateDialogLayout can re-lay it out
 * later, and its dismiss listener clears them again. Both panels put their content in a
 * FrameLayout and call applyDialogLayout, which docks the window to the right edge in landscape
 * and to the bottom in portrait. Each panel registers an application-level ComponentCallbacks that
 * reapplies the layout on rotation while the dialog is attached, and unregisters it on dismiss.
 * The picker hides the search dialog while it is open and shows it again afterwards, except when
 * closed by the cross, which dismisses both.
 */
package com.velvodor.fenster.subtitle;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velvodor.fenster.ShowSubtitlebottomsheetListener;
import com.velvodor.fenster.helper.Utils;
import com.velvodor.fenster.showDownloadSheetListner;
import com.ixrovel.themelibrary.R;

import java.util.List;

public class SubtitleDialogUtils {

    /**
     * Dialog that showSubtitleList re-shows when a search finds nothing and that
     * updateDialogLayout resizes; set to the search dialog when it opens or when the picker
     * returns to it, and set back to null when the search dialog is dismissed.
     */
    public static Dialog currentDialog;

    /**
     * A non-empty list closes any search dialog still recorded and opens the result sheet. An
     * empty or null list shows an error message
     * instead and, if the search dialog still exists but is hidden, shows it again so the user can
     * change the query.
     */
    public static  void showSubtitleList(FragmentManager fragmentManager, List listItems, Activity activity, SubtitleListFragment.OnSubtitleSelectCallback selectCallback, showDownloadSheetListner viewState) {
        if (listItems != null && listItems.size() > 0) {
            if (SubtitleDialogUtils.currentDialog != null) {
                SubtitleDialogUtils.currentDialog.dismiss();
            }
            SubtitleListFragment dialogFragment = new SubtitleListFragment();
            dialogFragment.showSubtitles(fragmentManager,listItems,selectCallback,viewState);
        } else {
            Utils.showToast(activity, R.string.subtitle_not_found_error);
            if(SubtitleDialogUtils.currentDialog!= null && !SubtitleDialogUtils.currentDialog.isShowing()) {
                SubtitleDialogUtils.currentDialog.show();
            }
        }
    }

    /**
     * Returns "" for null or empty input and the input unchanged when it has no dot; otherwise it
     * cuts at the last dot, e.g. "movie.part1.mkv" gives "movie.part1". A Throwable leaves name as
     * it was and returns it.
     */
    private static String stripExtension(String name) {
        try {
            if (TextUtils.isEmpty(name))
                return "";

            // Nothing to strip without a dot.
            if (!name.contains("."))
                return name;
            name = name.substring(0, name.lastIndexOf("."));
        } catch (Throwable th) {
            // Ignored; the original string is returned
        }
        return name;
    }

    /**
     * Set by the search button to the code that matches the chosen language name; read from
     * outside this class.
     */
    public static String selectedLanguageCode;
    /**
     * These three fields hold the open search dialog's parts for updateDialogLayout and are null
     * whenever no search dialog is open.
     */
    private static Context dialogContext;
    private static FrameLayout dialogContainer;
    private static View dialogView;

    /**
     * Lays out the content view and the dialog window together: in landscape the content fills the
     * window and the window is docked to the end edge; in portrait the content wraps and the
     * window sits at the bottom.
     */
    private static void applyDialogLayout(Context context, Dialog dialog, FrameLayout container, View contentView, boolean isLandscape) {
        float density = context.getResources().getDisplayMetrics().density;

        // The cast assumes contentView's parent is a FrameLayout; the params it received from
        // addView are reused, and new params are made only if it has none.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) contentView.getLayoutParams();
        if (lp == null) {
            lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    isLandscape ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = isLandscape ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        lp.gravity = isLandscape ? Gravity.END : Gravity.BOTTOM;
        contentView.setLayoutParams(lp);

        // Any failure during window setup is swallowed, so the window keeps whatever attributes it
        // had before.
        try {
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(Color.TRANSPARENT));

                WindowManager.LayoutParams window = dialog.getWindow().getAttributes();
                if (isLandscape) {
                    dialog.getWindow().setWindowAnimations(com.velvodor.fenster.R.style.SubtitlePanelAnimRight);
                    window.gravity = Gravity.END;
                    DisplayMetrics dm = context.getResources().getDisplayMetrics();
                    // Uses the longer side, so the limit is the same whichever way the display
                    // metrics report width and height.
                    int screenW = Math.max(dm.widthPixels, dm.heightPixels);
                    // Width: at most 390dp or 52% of the longer screen side
                    int panelWidth = (int) (390F * density);
                    int maxW = (int) (0.52F * screenW);
                    window.width = Math.min(panelWidth, maxW);
                    window.height = ViewGroup.LayoutParams.MATCH_PARENT;
                } else {
                    dialog.getWindow().setWindowAnimations(com.velvodor.fenster.R.style.SubtitlePanelAnimBottom);
                    window.gravity = Gravity.BOTTOM;
                    window.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    // Portrait height is a fixed 430dp, e.g. 1290 px at density 3.0, and is not
                    // capped by the screen height.
                    window.height = (int) (430F * density);
                }
                dialog.getWindow().setAttributes(window);
            }
            // Asks for window insets to be dispatched again so the container reacts to the resized
            // window.
            ViewCompat.requestApplyInsets(container);
        } catch (Throwable ignore) {}
    }

    /**
     * Same check as isDialogAttachedToWindow, used by the rotation listeners.
     */
    static boolean isDialogActive(Dialog dialog) {
        return isDialogAttachedToWindow(dialog);
    }

    /**
     * Same as applyDialogLayout; the rotation listeners call it with the new orientation.
     */
    static void reapplyDialogLayout(Context context, Dialog dialog, FrameLayout container, View contentView, boolean isLandscape) {
        applyDialogLayout(context, dialog, container, contentView, isLandscape);
    }

    /**
     * Codes and names are paired by index: the search button takes codes[i] for names[i], so both
     * arrays must keep the same order and length.
     */
    public static String[] getLanguageCodes(Context context) {
        String[] codes = context.getResources().getStringArray(R.array.subtitle_language_codes);
        return codes;
    }

    public static  String[] getLanguageNames(Context context) {
        String[] names = context.getResources().getStringArray(R.array.subtitle_language_name);
        return names;
    }

    /**
     * True only when the dialog is showing and its decor view is attached to a window; any
     * exception along the way counts as not attached.
     */
    private static boolean isDialogAttachedToWindow(Dialog dialog) {
        try {
            return dialog != null
                && dialog.isShowing()
                && dialog.getWindow() != null
                && dialog.getWindow().getDecorView() != null
                && dialog.getWindow().getDecorView().isAttachedToWindow();
        } catch (Throwable t) {
            return false;
        }
    }

    /**
     * Opens the language list over the search panel. The search dialog is hidden rather than
     * dismissed, so it keeps its entered text and its static fields, because hide does not run its
     * dismiss listener.
     */
    private static void showLanguagePicker(Dialog searchDialog,Context context,String[] languageNames,TextView selectedLanguageTextView) {
        if (searchDialog != null && searchDialog.isShowing() ) {
            searchDialog.hide();
        }

        // Missing resources or configuration fall back to the portrait layout.
        final boolean isLandscapeMode = context.getResources() != null
            && context.getResources().getConfiguration() != null
            && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

        final Dialog dialog = new Dialog(context,com.velvodor.fenster.R.style.SubtitlePanelDialogTheme);
        LayoutInflater inflater = LayoutInflater.from(context);
        final View contentView = inflater.inflate(com.velvodor.fenster.R.layout.language_subtitle_layout, null,false);
        final FrameLayout dialogContainer = new FrameLayout(context);
        dialogContainer.addView(contentView);
        dialog.setContentView(dialogContainer);
        dialog.setCanceledOnTouchOutside(true);
        applyDialogLayout(context, dialog, dialogContainer, contentView, isLandscapeMode);
        // Registered on the application context so it receives configuration changes; it only
        // re-lays out while the picker is still attached.
        final ComponentCallbacks configListener = new ComponentCallbacks() {
            @Override
            public void onConfigurationChanged(Configuration newConfig) {
                if (isDialogActive(dialog)) {
                    boolean newLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
                    reapplyDialogLayout(context, dialog, dialogContainer, contentView, newLandscape);
                }
            }
            @Override
            public void onLowMemory() { }
        };
        context.getApplicationContext().registerComponentCallbacks(configListener);
        
        // One-element array so the lambdas can change it; true means the cross closed the picker,
        // and the dismiss listener must then not bring the search dialog back.
        final boolean[] isDialogClosingByCross = {false};

        // Captured before the adapter is created so Cancel can restore the language that was shown
        // when the picker opened.
        final String initialLanguage = selectedLanguageTextView.getText().toString();
        // Runs for every way the picker closes, including an outside touch and back. The isShowing
        // check stops it from showing again a search dialog that a button handler has already
        // shown.
        dialog.setOnDismissListener(dialogInterface -> {
            try { context.getApplicationContext().unregisterComponentCallbacks(configListener); } catch (Throwable ignore) {}

            if (!isDialogClosingByCross[0] && searchDialog != null && !searchDialog.isShowing()) {
                SubtitleDialogUtils.currentDialog = searchDialog;
                searchDialog.show();
            }
        });

        final RecyclerView rvLanguage = contentView.findViewById(com.velvodor.fenster.R.id.rv_language);
        final TextView btnOk = contentView.findViewById(com.velvodor.fenster.R.id.btn_ok);
        final TextView btnCancel = contentView.findViewById(com.velvodor.fenster.R.id.btn_cancel);
        final ImageView cross  = contentView.findViewById(com.velvodor.fenster.R.id.cross);
        final View backArrow = contentView.findViewById(com.velvodor.fenster.R.id.back_arrow);


        final SubtitleLanguageAdapter mAdapter = new SubtitleLanguageAdapter(languageNames, context, selectedLanguageTextView,initialLanguage);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rvLanguage.setLayoutManager(layoutManager);
        rvLanguage.setAdapter(mAdapter);

        // Back and OK do the same thing: keep the current selection in the text view and return to
        // the search dialog.
        backArrow.setOnClickListener(view -> {
            isDialogClosingByCross[0] = false;
            dialog.dismiss();
            if (searchDialog != null) {
                SubtitleDialogUtils.currentDialog = searchDialog;
                searchDialog.show();
            }
        });
        btnOk.setOnClickListener(v -> {
            isDialogClosingByCross[0] = false;
            dialog.dismiss();
            if (searchDialog != null) {
                SubtitleDialogUtils.currentDialog = searchDialog;
                searchDialog.show();
            }
        });


        // Cancel first puts back the language captured at open, then returns to the search dialog.
        btnCancel.setOnClickListener(v -> {
            isDialogClosingByCross[0] = false;
            selectedLanguageTextView.setText(initialLanguage);
            dialog.dismiss();
            if (searchDialog != null) {
                SubtitleDialogUtils.currentDialog = searchDialog;
                searchDialog.show();
            }
        });

        // The flag is set before dismiss so the picker's dismiss listener skips re-showing; the
        // search dialog is then dismissed too, and its own listener clears the static fields.
        cross.setOnClickListener(v -> {
            isDialogClosingByCross[0] = true;
            dialog.dismiss();
            if (searchDialog != null) {
                searchDialog.dismiss();
            }
        });

        dialog.show();
        // Insets are requested again after show, once the window exists on screen.
        ViewCompat.requestApplyInsets(dialogContainer);
    }

    /**
     * Entry point for callers outside the dialogs to re-lay out the search panel on a
     * configuration change; does nothing unless that dialog is attached and its parts are
     * recorded.
     */
    public static void updateDialogLayout(android.content.res.Configuration newConfig) {
        if (!isDialogAttachedToWindow(currentDialog) || dialogContainer == null || dialogContext == null) return;
        boolean isLandscape = newConfig.orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE;
        applyDialogLayout(dialogContext, currentDialog, dialogContainer, dialogView, isLandscape);
    }

    /**
     * Builds the search panel: a query field, optionally prefilled from a file name, and a
     * language row that opens showLanguagePicker. Search passes the query and resolved language
     * code to callback.onSearch and hides the panel.
     */
    public static void showSubtitleSearch(
            Context context,
            SubtitleQueryCallback callback,
            String filePathAutoFill,
            ShowSubtitlebottomsheetListener showNewPlayerUiListner
    ) {
        String[] languageNames = getLanguageNames(context);
        String[] languageCodes = getLanguageCodes(context);

        // As in the picker, missing resources or configuration mean portrait.
        final boolean isLandscapeMode = context.getResources() != null
                && context.getResources().getConfiguration() != null
                && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

        final Dialog dialog = new android.app.Dialog(context, com.velvodor.fenster.R.style.SubtitlePanelDialogTheme);

        final LayoutInflater inflater = LayoutInflater.from(context);
        final View contentView = inflater.inflate(com.velvodor.fenster.R.layout.dialog_search_subtitle, null, false);
        TextView btnSearch = contentView.findViewById(com.velvodor.fenster.R.id.btn_search);
        TextView btnCancel = contentView.findViewById(com.velvodor.fenster.R.id.btn_cancel);
        TextView tvLanguageName = contentView.findViewById(com.velvodor.fenster.R.id.tv_language_name);
        TextView tvChangeLanguage = contentView.findViewById(com.velvodor.fenster.R.id.tv_change_language);
        EditText etSearchSubtitles = contentView.findViewById(com.velvodor.fenster.R.id.et_search_subtitle);
        CheckBox cbUseTitle = contentView.findViewById(com.velvodor.fenster.R.id.cb_use_title);
        View ivClearSubtitle = contentView.findViewById(com.velvodor.fenster.R.id.iv_clear_subtitle);
        View rowUseTitle = contentView.findViewById(com.velvodor.fenster.R.id.row_use_title);
        View btnSubtitlesClose = contentView.findViewById(com.velvodor.fenster.R.id.btn_subtitle_close);
        View backArrow = contentView.findViewById(com.velvodor.fenster.R.id.back_arrow);
        final FrameLayout dialogContainer = new FrameLayout(context);
        dialogContainer.addView(contentView);
        dialog.setContentView(dialogContainer);
        dialog.setCanceledOnTouchOutside(true);
        if (dialog.getWindow() != null) {
            // The keyboard stays hidden when the panel opens and pans the window instead of
            // resizing it when it does appear.
            dialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
            );
        }

        // Each new search dialog overwrites these, so updateDialogLayout always targets the most
        // recent one.
        SubtitleDialogUtils.dialogContext = context;
        SubtitleDialogUtils.dialogContainer = dialogContainer;
        SubtitleDialogUtils.dialogView = contentView;

        applyDialogLayout(context, dialog, dialogContainer, contentView, isLandscapeMode);

        final android.content.ComponentCallbacks configListener = new android.content.ComponentCallbacks() {
            @Override
            public void onConfigurationChanged(Configuration newConfig) {
                if (isDialogActive(dialog)) {
                    boolean newLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
                    reapplyDialogLayout(context, dialog, dialogContainer, contentView, newLandscape);
                }
            }
            @Override
            public void onLowMemory() { }
        };
        context.getApplicationContext().registerComponentCallbacks(configListener);
        // Dismissal by any route unregisters the rotation listener and clears all static
        // references, so updateDialogLayout and showSubtitleList stop touching this dialog.
        dialog.setOnDismissListener(dialogInterface -> {
            try { context.getApplicationContext().unregisterComponentCallbacks(configListener); } catch (Throwable ignore) {}
            SubtitleDialogUtils.currentDialog = null;
            SubtitleDialogUtils.dialogContainer = null;
            SubtitleDialogUtils.dialogView = null;
            SubtitleDialogUtils.dialogContext = null;
        });
        // Set after the dismiss listener is in place, so clearing and setting stay paired.
        SubtitleDialogUtils.currentDialog = dialog;

        // Pre-fill search field if filePath is provided
        if (filePathAutoFill != null) {
            // Lowercased first, then the extension is cut, e.g. "Movie.Name.MKV" becomes
            // "movie.name".
            String fileName = stripExtension(filePathAutoFill.toLowerCase());
            etSearchSubtitles.setText(fileName);
            cbUseTitle.setChecked(true);

            // With a file name, the checkbox switches the field between that name and empty.
            cbUseTitle.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked) {
                    etSearchSubtitles.setText(fileName);
                } else {
                    etSearchSubtitles.setText("");
                }
            });
            if (rowUseTitle != null) {
                rowUseTitle.setOnClickListener(v -> cbUseTitle.setChecked(!cbUseTitle.isChecked()));
            }
        } else {
            cbUseTitle.setChecked(false);
            // Without a file name there is nothing to fill in, so checking does nothing and
            // unchecking empties the field.
            cbUseTitle.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (!isChecked) {
                    etSearchSubtitles.setText("");
                }
            });
            if (rowUseTitle != null) {
                rowUseTitle.setOnClickListener(v -> cbUseTitle.setChecked(!cbUseTitle.isChecked()));
            }
        }
        if (ivClearSubtitle != null) {
            // Clearing also unchecks the box; in the prefilled case that triggers the listener,
            // which empties the field again.
            ivClearSubtitle.setOnClickListener(v -> {
                etSearchSubtitles.setText("");
                cbUseTitle.setChecked(false);
            });
        }
        if (btnSubtitlesClose != null) {
            btnSubtitlesClose.setOnClickListener(v -> dialog.dismiss());
        }

        // Initialize language
        tvLanguageName.setText(languageNames[0]);

        // Closes the panel and then lets the listener, if any, handle the back step.
        backArrow.setOnClickListener(v -> {
            dialog.dismiss();
            if (showNewPlayerUiListner != null) showNewPlayerUiListner.onShowSubtitleBottomSheet();
        });

        // Resolves the code by matching the shown name against languageNames and falls back to the
        // first code if nothing matches; e.g. if the text equals languageNames[3],
        // languageCodes[3] is used. The panel is hidden before onSearch rather than dismissed, so
        // the static fields stay set and an empty result can show it again.
        btnSearch.setOnClickListener(v -> {
            String query = etSearchSubtitles.getText().toString();
            String languageCode = languageCodes[0];
            String selectedLanguage = tvLanguageName.getText().toString();
            for (int i = 0; i < languageNames.length; i++) {
                if (languageNames[i].equals(selectedLanguage)) {
                    languageCode = languageCodes[i];
                    break;
                }
            }
            selectedLanguageCode = languageCode;
            dialog.hide();
            callback.onSearch(query, languageCode);
        });

        btnCancel.setOnClickListener(v -> dialog.dismiss());

        // The language name and the change-language link both open the same picker for this
        // dialog.
        tvLanguageName.setOnClickListener(view -> showLanguagePicker(dialog, context, languageNames, tvLanguageName));
        tvChangeLanguage.setOnClickListener(view -> showLanguagePicker(dialog, context, languageNames, tvLanguageName));

        dialog.show();
        ViewCompat.requestApplyInsets(dialogContainer);
    }
}
