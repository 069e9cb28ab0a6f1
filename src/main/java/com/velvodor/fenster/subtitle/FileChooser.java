/*
 * Shows a dialog for browsing folders and picking a subtitle file, laid out as a bottom sheet in
 * portrait and as a right-side panel in landscape. The constructor builds the dialog, keeps a
 * configuration listener registered on the application context while the dialog is attached to a
 * window, and starts loading the starting path. loadDirectory lists a folder off the main thread
 * and fills one shared ArrayAdapter when it finishes. Tapping a folder reloads the list, and
 * tapping a file reports it to the FileSelectedListener and dismisses the dialog. Going up from a
 * storage root switches the list to the storageRoots entries; a tap there loads that root, and
 * the folder listener is restored once it has loaded.
 */
package com.velvodor.fenster.subtitle;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import com.velvodor.fenster.R;
import com.velvodor.fenster.ShowSubtitlebottomsheetListener;
import com.velvodor.fenster.SubtitleModel;
import com.ixrovel.themelibrary.CoroutineThread;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FileChooser {

    public interface FileSelectedListener {
        void onFileSelected(File file);
    }

    public interface BrowseAllFilesListener {
        void onBrowseAllFiles();
    }

    /**
     * Used for inflation, resources and the finishing checks. When it is an Activity, loads and
     * show stop early once it is finishing or destroyed.
     */
    private final Context context;
    private Dialog dialog;
    private View sheetView;

    /**
     * Kept so that onDialogDismissed can unregister this same instance from the application
     * context.
     */
    private ComponentCallbacks configListener;
    private ListView listView;
    /**
     * Folder whose contents the list shows. It is null while the storage roots are listed, which
     * makes the folder-up control do nothing.
     */
    private File currentDirectory;
    private TextView pathView;
    private LinearLayout folderUpContainer;
    private ArrayAdapter listAdapter;
    private FileSelectedListener fileSelectedListener;
    /**
     * When true, folders that cannot be read are still opened. listFiles may then return null,
     * which gives an empty list.
     */
    private boolean allowUnreadable;

    /**
     * Lower-case suffixes a file name must end with to be listed. The name is lowercased before
     * the comparison, so "Movie.SRT" matches ".srt".
     */
    private String[] subtitleExtensions = {
        ".srt", ".sub", ".ass", ".vtt",
        ".ssa", ".ttml", ".dfxp", ".sbv",
        ".lrc", ".smi", ".sami", ".stl", ".txt"
    };
    /**
     * Both click listeners are kept as fields so the list can switch between folder mode and
     * storage-root mode and back again.
     */
    private final AdapterView.OnItemClickListener onItemClickListener = (av, v, position, id) -> {
        onFileItemClicked(av, v, position, id);
    };
    private final AdapterView.OnItemClickListener onStorageItemClickListener = (av, v, position, id) -> {
        onStorageItemClicked(av, v, position, id);
    };
    /**
     * Elements are cast to File, and a row's position in the storage-root list is used directly as
     * an index into this list.
     */
    List storageRoots;

    private FrameLayout container;
    private View divider;
    private View browseAllView;

    public FileChooser(Context context, String path, boolean allowUnreadable, List storageRoots, ShowSubtitlebottomsheetListener bottomsheetListener) {
        this.context = context;
        this.storageRoots = storageRoots;
        this.allowUnreadable = allowUnreadable;

        // Orientation is read now so the first layout matches the screen. It stays portrait when
        // the resources or the configuration are missing.
        boolean requireLand = false;
        if (context.getResources() != null && context.getResources().getConfiguration() != null) {
            requireLand = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        }

        dialog = new Dialog(context, R.style.SubtitlePanelDialogTheme);

        sheetView = LayoutInflater.from(context).inflate(R.layout.subtitle_offline_bottomsheet, null, false);
        // The extra FrameLayout lets updateLayout set the sheet's gravity through
        // FrameLayout.LayoutParams.
        container = new FrameLayout(context);
        container.addView(sheetView);
        dialog.setContentView(container);

        dialog.setCanceledOnTouchOutside(true);

        // Sizes and places the window once before it is shown. show repeats this with the
        // orientation current at that time.
        updateLayout(requireLand, true);

        // Listen for configuration changes to update portrait/landscape layout.
        configListener = new ComponentCallbacks() {
            @Override
            public void onConfigurationChanged(Configuration config) {
                // Only a showing, attached dialog is adjusted, so a change while it is hidden does
                // nothing here. show recomputes the layout anyway.
                if (isDialogAttached(dialog)) {
                    boolean requireLand = config.orientation == Configuration.ORIENTATION_LANDSCAPE;
                    updateLayout(requireLand, false);
                }
            }

            @Override
            public void onLowMemory() {
            }
        };
        // Registered on the application context while the sheet is attached to a window, and
        // unregistered when it detaches or when the dismiss listener below runs.
        container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                context.getApplicationContext().registerComponentCallbacks(configListener);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                context.getApplicationContext().unregisterComponentCallbacks(configListener);
            }
        });
        dialog.setOnDismissListener(dialogInterface -> {
            onDialogDismissed(context, dialogInterface);
        });

        listView = sheetView.findViewById(R.id.listview);
        pathView = sheetView.findViewById(R.id.tv_current_path);
        folderUpContainer = sheetView.findViewById(R.id.folder_up_container);
        divider = sheetView.findViewById(R.id.divider);
        View handleBar = sheetView.findViewById(R.id.handle_bar);
        View backArrow = sheetView.findViewById(R.id.back_arrow);
        View closeButton = sheetView.findViewById(R.id.btn_subtitle_close);
        browseAllView = sheetView.findViewById(R.id.browse_all_files);


        if (backArrow != null) {
            backArrow.setOnClickListener(v -> {
                onBackClicked(bottomsheetListener, v);
            });
        }

        if (closeButton != null) {
            closeButton.setOnClickListener(v -> {
                onCloseClicked(v);
            });

        }

        // Passes the constructor's allowUnreadable argument, which matches the value stored in the
        // field.
        folderUpContainer.setOnClickListener(v -> {
            onFolderUpClicked(allowUnreadable, v);
        });
        listView.setOnItemClickListener(onItemClickListener);


        // Let the parent intercept touches that start on the handle bar.
        if (handleBar != null) {
            handleBar.setOnTouchListener((v, event) -> {
                // Passing false lifts any earlier request to block interception, so the enclosing
                // view may take over a drag. Returning false leaves the event unhandled here.
                v.getParent().requestDisallowInterceptTouchEvent(false);
                return false;
            });
        }

        // Loading is asynchronous, so the list may fill only after the dialog is already visible.
        loadDirectory(new File(path), allowUnreadable);
    }

    private void onCloseClicked(View v) {
        dismiss();
    }

    private void onFolderUpClicked(boolean allowUnreadable, View v) {
        // Does nothing while storage roots are shown (currentDirectory is null) or at the
        // file-system root, which has no parent.
        if (currentDirectory == null || currentDirectory.getParentFile() == null) return;
        // Going up from a subfolder loads its parent. Going up from a folder that equals a
        // storageRoots entry lists the roots instead of moving above them.
        if (!isStorageRoot(currentDirectory)) {
            loadDirectory(currentDirectory.getParentFile(), allowUnreadable);

        } else {
            showStorageRoots();
        }
    }

    private void onBrowseAllClicked(BrowseAllFilesListener listener, View v) {
        // Dismisses first, so the chooser is closed before the listener runs.
        dismiss();
        listener.onBrowseAllFiles();
    }

    @SuppressLint("SetTextI18n")
    private void loadDirectory(File directory, boolean allowUnreadable) {

        // The folder is read in doInBackground, and views are touched only in onPostExecute. items
        // and loadedDirectory carry the result between the two.
        new CoroutineThread() {
            List items = new ArrayList();
            private File loadedDirectory;

            @Override
            public void doInBackground() {

                try {
                    // Only load files if path exists, is a directory, and is readable or unreadable folders are allowed
                    if (!directory.exists() || !directory.isDirectory()
                            || (!directory.canRead() && !allowUnreadable)) {
                        return;
                    }

                    loadedDirectory = directory;

                    // listFiles returns null when the folder cannot be listed, and the null check
                    // below turns that into an empty list.
                    File[] files = directory.listFiles();

                    List subFolders = new ArrayList();
                    List otherFiles = new ArrayList();

                    if (files != null) {
                        for (File file : files) {
                            if (file.isDirectory()) {
                                subFolders.add(file);
                            } else {
                                if (subtitleExtensions != null) {
                                    String lowerName = file.getName().toLowerCase();
                                    for (String ext : subtitleExtensions) {
                                        if (lowerName.endsWith(ext)) {
                                            otherFiles.add(file);
                                            break;
                                        }
                                    }
                                } else {
                                    // No filter without an extension list
                                    otherFiles.add(file);
                                }
                            }
                        }
                    }

                    // Files come first and folders after. Each group is sorted by File's natural
                    // path order, only names are kept, and files use the red color resource while
                    // folders use white.
                    if (!otherFiles.isEmpty()) {
                        Collections.sort(otherFiles);
                        for (File file : (List<File>) otherFiles) {
                            SubtitleModel model = new SubtitleModel(file.getName(), R.color.red);
                            items.add(model);
                        }
                    }

                    if (!subFolders.isEmpty()) {
                        Collections.sort(subFolders);
                        for (File folder : (List<File>) subFolders) {
                            SubtitleModel model = new SubtitleModel(folder.getName(), R.color.white);
                            items.add(model);
                        }
                    }
                } catch (Exception e) {
                }

            }

            @Override
            public void onPostExecute() {


                // Skips updating the views of an Activity that is finishing or destroyed.
                if (context instanceof Activity && (((Activity) context).isFinishing() || (((Activity) context).isDestroyed()))) {
                    return;
                }

                // A failed load leaves currentDirectory unchanged, but the list is still replaced
                // by the empty result below.
                if (loadedDirectory != null) {
                    currentDirectory = loadedDirectory;
                    // Restored once a folder is loaded, so the next tap is treated as a folder
                    // entry.
                    listView.setOnItemClickListener(onItemClickListener);
                }


                if (currentDirectory != null) {
                    pathView.setText(currentDirectory.getPath());
                }


                // The adapter is created only once, and later loads replace its contents.
                // ArrayAdapter stores the list it is given, so getView's captured items is the
                // same list that later clear and addAll calls change.
                if (listView.getAdapter() == null) {
                    listAdapter = new ArrayAdapter(context, R.layout.offfline_subtitle_item, items) {
                        @SuppressLint("SetTextI18n")
                        @Override
                        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                            if (convertView == null) {
                                convertView = LayoutInflater.from(context)
                                        .inflate(R.layout.offfline_subtitle_item, parent, false);
                            }
                            TextView textView = convertView.findViewById(R.id.tv_name);
                            ImageView imageView = convertView.findViewById(R.id.folder_up_image);
                            SubtitleModel model = (SubtitleModel) items.get(position);
                            if (imageView != null) imageView.setVisibility(View.GONE);
                            if (textView != null) {
                                textView.setText(model.getName());
                                textView.setTextColor(context.getResources().getColor(model.getColorRes()));
                            }
                            return convertView;
                        }
                    };
                    listView.setAdapter(listAdapter);
                } else {
                    listAdapter.clear();
                    listAdapter.addAll(items);
                    listAdapter.notifyDataSetChanged();
                }

                // Scroll to top of list
                listView.setSelection(0);


            }
        }.execute();
    }

    @SuppressLint("SetTextI18n")
    private void showStorageRoots() {
        // Each root is labelled by whether its absolute path contains "emulated". Any other root
        // gets the SD card or USB label.
        List items = new ArrayList();
        for (Object obj : storageRoots) {
            File root = (File) obj;
            String name;
            if (root.getAbsolutePath().contains("emulated")) {
                name = "📁 " + context.getString(com.ixrovel.themelibrary.R.string.internal_storage);
            } else {
                name = "📁 " + context.getString(com.ixrovel.themelibrary.R.string.storage_sd_card_usb);
            }
            SubtitleModel model = new SubtitleModel(name, R.color.white);
            items.add(model);
        }

        // Clearing currentDirectory marks roots mode, which turns folder-up into a no-op. The
        // folder-up row and the divider are hidden to match.
        currentDirectory = null;
        pathView.setText(com.ixrovel.themelibrary.R.string.Storage1);
        folderUpContainer.setVisibility(View.GONE);
        divider.setVisibility(View.GONE);
        setListItems(items);
        // Swaps in the root listener, so a tap opens the storageRoots entry at the same index
        // instead of looking up a name inside a folder.
        listView.setOnItemClickListener(onStorageItemClickListener);

    }


    /**
     * Follows the same reuse rule as loadDirectory: the adapter is created once, then cleared and
     * refilled.
     */
    private void setListItems(List items) {
        if (listAdapter == null) {

            listAdapter = new ArrayAdapter(context, R.layout.offfline_subtitle_item, items) {

                @SuppressLint("SetTextI18n")
                @Override
                public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {



                    if (convertView == null) {
                        convertView = LayoutInflater.from(context)
                                .inflate(R.layout.offfline_subtitle_item, parent, false);
                    }
                    TextView textView = convertView.findViewById(R.id.tv_name);
                    ImageView imageView = convertView.findViewById(R.id.folder_up_image);
                    SubtitleModel  model = (SubtitleModel) items.get(position);
                    if (imageView != null) imageView.setVisibility(View.GONE);
                    if (textView != null) {
                        textView.setText(model.getName());
                        textView.setTextColor(context.getResources().getColor(model.getColorRes()));
                    }


                    return convertView;
                }
            };
            listView.setAdapter(listAdapter);
        } else {
            listAdapter.clear();
            listAdapter.addAll(items);
            listAdapter.notifyDataSetChanged();
        }
    }

    // -----------------------------------------------------------------
    // Helpers
    // -----------------------------------------------------------------

    private boolean isStorageRoot(File file) {
        // Compares absolute path strings exactly. A root only matches when its absolute path
        // string is identical to the file's.
        for (Object obj : storageRoots) {
            File root = (File) obj;
            if (root.getAbsolutePath().equals(file.getAbsolutePath())) {
                return true;
            }
        }
        return false;
    }

    static boolean isDialogAttached(Dialog dialog) {
        return checkDialogAttached(dialog);
    }

    private static boolean checkDialogAttached(Dialog dialog) {
        // Any exception during the check is treated as not attached.
        try {
            return dialog != null && dialog.isShowing()
                    && dialog.getWindow() != null
                    && dialog.getWindow().getDecorView() != null
                    && dialog.getWindow().getDecorView().isAttachedToWindow();
        } catch (Throwable ignored) {
            return false;
        }
    }

    private void onFileItemClicked(AdapterView av, View v, int position, long id) {
        // Shows the folder-up row in case it was hidden while the roots were listed.
        folderUpContainer.setVisibility(View.VISIBLE);
        SubtitleModel item = (SubtitleModel) listView.getItemAtPosition(position);
        // Rebuilds the File from the displayed name inside currentDirectory. This works because
        // folder and file rows show the bare name.
        File newFile = new File(currentDirectory, item.getName());

        if (newFile.isDirectory()) {
            // A tap on a folder loads it, while a tap on a file reports it and closes the dialog.
            loadDirectory(newFile, allowUnreadable);
        } else {
            if (fileSelectedListener != null) {
                fileSelectedListener.onFileSelected(newFile);
            }
            dismiss();
        }
    }

    private void onStorageItemClicked(AdapterView av, View v, int position, long id) {
        folderUpContainer.setVisibility(View.VISIBLE);
        divider.setVisibility(View.VISIBLE);
        // Relies on the roots being displayed in storageRoots order, with one row per root.
        File selectedRoot = (File) storageRoots.get(position);
        loadDirectory(selectedRoot, allowUnreadable);
    }

    private void onDialogDismissed(Context context, DialogInterface dialogInterface) {
        try {
            // Any error here is ignored, so dismissal always completes.
            context.getApplicationContext().unregisterComponentCallbacks(configListener);
        } catch (Throwable ignored) { }
    }

    private void onBackClicked(ShowSubtitlebottomsheetListener bottomsheetListener, View v) {
        // Closes this chooser before asking the listener to show the subtitle bottom sheet again.
        dismiss();
        if (bottomsheetListener != null) bottomsheetListener.onShowSubtitleBottomSheet();
    }


    /**
     * Handle configuration changes from outside.
     * Updates the layout to fit the current portrait/landscape orientation.
     *
     * @param newConfig The new configuration.
     */
    public void onHostConfigurationChanged(Configuration newConfig) {
        // Unlike the registered callback, this has to be called by the host. It uses the same
        // attached check and runs no enter animation.
        if (checkDialogAttached(dialog)) {
            boolean requireLand = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
            updateLayout(requireLand, false);
        }
    }

    /**
     * Set a listener for the "Browse All Files" button.
     * When set, the button becomes visible.
     */
    public FileChooser setBrowseAllFilesListener(BrowseAllFilesListener listener) {
        if (browseAllView != null) {
            // A null listener hides the button and clears its click handler.
            browseAllView.setVisibility(listener != null ? View.VISIBLE : View.GONE);
            browseAllView.setOnClickListener(listener != null ? (v) -> onBrowseAllClicked(listener, v) : null);
        }
        return this;
    }


    public FileChooser setFileSelectedListener(FileSelectedListener listener) {
        this.fileSelectedListener = listener;
        return this;
    }

    /**
     * Show the dialog with animation based on current orientation.
     */
    public void show() {
        try {
            // Returns without showing for a finishing or destroyed Activity. Any exception thrown
            // while showing is ignored.
            if (context instanceof Activity &&
                    (((Activity) context).isFinishing() || ((Activity) context).isDestroyed())) {
                return;
            }
            // Calling show while the dialog is already showing does nothing.
            if (dialog != null && !dialog.isShowing()) {
                boolean requireLand = false;
                if (context.getResources() != null && context.getResources().getConfiguration() != null) {
                    requireLand = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
                }
                updateLayout(requireLand, true);
                dialog.show();
                // Request window insets after showing
                if (container != null) {
                    ViewCompat.requestApplyInsets(container);
                }
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Update layout for portrait (bottom sheet) or landscape (side panel).
     *
     * @param requireLand true for landscape side panel, false for portrait bottom sheet.
     * @param withStartAnim true to run the enter animation.
     */
    public void updateLayout(boolean requireLand, boolean withStartAnim) {
        if (dialog == null || dialog.getWindow() == null) {
            return;
        }

        float d = context.getResources().getDisplayMetrics().density;
        android.util.DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Width and height are taken as the long and short screen sides, so the limits below do
        // not depend on which side the metrics report as width.
        int screenWidth = Math.max(dm.widthPixels, dm.heightPixels);
        int screenHeight = Math.min(dm.widthPixels, dm.heightPixels);

        // Update the sheet view's FrameLayout params
        FrameLayout.LayoutParams sheetParams = (FrameLayout.LayoutParams) sheetView.getLayoutParams();
        if (sheetParams == null) {
            sheetParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
        } else {
            sheetParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
            sheetParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
        }
        sheetParams.gravity = requireLand ? Gravity.END : Gravity.BOTTOM;
        sheetView.setLayoutParams(sheetParams);

        // Update the dialog window
        try {
            android.view.Window window = dialog.getWindow();
            if (window != null) {
                // A transparent window background leaves the sheet's own layout as the visible
                // surface.
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                WindowManager.LayoutParams wParams = window.getAttributes();

                if (requireLand) {
                    // Side Panel on Right
                    window.setWindowAnimations(withStartAnim ? R.style.SubtitlePanelAnimRight : 0);
                    wParams.gravity = Gravity.END;
                    // Example: at density 2 with a 2000-pixel long side, the width is min(780,
                    // 1040) = 780 pixels. With a 1200-pixel long side it is min(780, 624) = 624.
                    wParams.width = Math.min((int) (390 * d), (int) (screenWidth * 0.52f));
                    wParams.height = WindowManager.LayoutParams.MATCH_PARENT;
                } else {
                    // Bottom Sheet
                    window.setWindowAnimations(withStartAnim ? R.style.SubtitlePanelAnimBottom : 0);
                    wParams.gravity = Gravity.BOTTOM;
                    wParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                    // Example: at density 3 with a 1080-pixel short side, the height is min(1290,
                    // 918) = 918 pixels.
                    wParams.height = Math.min((int) (430 * d), (int) (screenHeight * 0.85f));
                }

                window.setAttributes(wParams);
            }

            // Request insets again after layout changes
            ViewCompat.requestApplyInsets(container);
        } catch (Throwable ignored) {
        }
    }

    public void dismiss() {
        try {
            // Calling this when the dialog is hidden does nothing, and any error is ignored.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Check if the dialog is currently showing.
     *
     * @return true if the dialog is showing.
     */
    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }
}
