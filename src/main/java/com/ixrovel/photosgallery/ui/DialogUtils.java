/*
 * Builds a properties list for one media item (file name, location, formatted size and, when it
 * can be read, the image resolution) and shows it in a light-themed dialog with a single OK
 * button. The rows are key-value pairs shown through a RecyclerView placed inside the dialog as
 * its custom view. Android 11 and above take a separate branch to handle document URIs, while
 * older versions always treat the path as a file path.
 */
package com.ixrovel.photosgallery.ui;

import android.app.Activity;
import android.graphics.Point;
import android.net.Uri;
import android.provider.DocumentsContract;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.ixrovel.photosgallery.mediadatastore.MediaStoreData;
import com.ixrovel.photosgallery.utils.Utils;
import com.ixrovel.themelibrary.FormatAsResolutionKt;
import com.ixrovel.themelibrary.KeyValueModel;
import com.ixrovel.themelibrary.R;
import com.ixrovel.themelibrary.ThemeUtils;
import com.ixrovel.themelibrary.adapter.KeyValueAdapter;

import java.io.File;
import java.util.ArrayList;

public class DialogUtils {

    /**
     * Rows are added in a fixed order: name, location, size, then resolution. When
     * fromHiddenFolder is true, every branch shows the fixed label "Private Folder" instead of a
     * real location, so no path appears in the dialog.
     */
    public static void showFileProperties(Activity context, MediaStoreData imageModel, boolean fromHiddenFolder) {

        // The File is only used for getName(), which takes the last path segment. For example,
        // "/a/b/c.jpg" gives "c.jpg". Building the File does not touch the disk.
        File f = new File(imageModel.path);

        ArrayList<KeyValueModel> list = new ArrayList<>();
        Point imageSize;
        if (ThemeUtils.isAndroid11OrAbove()) {
            // On Android 11 and above the path may be a document URI. In that case the name comes
            // from displayName, and location and size probing use secondaryTag, which holds the
            // file path, because the URI string is not a file path.
            if (DocumentsContract.isDocumentUri(context, Uri.parse(imageModel.path))) {
                list.add(new KeyValueModel(context.getResources().getString(R.string.File_name), imageModel.displayName));
                if (fromHiddenFolder) {
                    list.add(new KeyValueModel(context.getResources().getString(R.string.location), "Private Folder"));
                } else {
                    list.add(new KeyValueModel(context.getResources().getString(R.string.location), imageModel.secondaryTag));
                }
                imageSize = ThemeUtils.getImageSize(imageModel.secondaryTag);
            } else {
                list.add(new KeyValueModel(context.getResources().getString(R.string.File_name), f.getName()));
                if (fromHiddenFolder) {
                    list.add(new KeyValueModel(context.getResources().getString(R.string.location), "Private Folder"));
                } else {
                    list.add(new KeyValueModel(context.getResources().getString(R.string.location), imageModel.path));
                }
                imageSize = ThemeUtils.getImageSize(imageModel.path);
            }
        } else {
            list.add(new KeyValueModel(context.getResources().getString(R.string.File_name), f.getName()));
            if (fromHiddenFolder) {
                list.add(new KeyValueModel(context.getResources().getString(R.string.location), "Private Folder"));
            } else {
                list.add(new KeyValueModel(context.getResources().getString(R.string.location), imageModel.path));
            }
            imageSize = ThemeUtils.getImageSize(imageModel.path);
        }

        // The size comes from the stored size field, not from the file on disk. The empty-string
        // concatenation turns the formatted result into a String.
        list.add(new KeyValueModel(context.getResources().getString(R.string.File_size), "" + Utils.formatFileSize(imageModel.size)));


        // The resolution row is left out when getImageSize returns null, so the dialog can have
        // three rows instead of four.
        if (imageSize != null) {
            list.add(new KeyValueModel(context.getResources().getString(R.string.resolution), FormatAsResolutionKt.formatAsResolution(imageSize)));
        }

        // The dialog library predates AndroidX, so the list goes in as a custom view.
        RecyclerView propertiesList = new RecyclerView(context);
        propertiesList.setLayoutManager(new LinearLayoutManager(context));
        propertiesList.setAdapter(new KeyValueAdapter(list, false, false));
        MaterialDialog materialDialog = new MaterialDialog.Builder(context)
                .title(R.string.properties)
                .theme(Theme.LIGHT)
                .positiveText(R.string.ok)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                    }
                })
                .customView(propertiesList, false)
                .build();
        materialDialog.show();

    }
}
