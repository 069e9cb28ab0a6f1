/*
 * Chooses and runs the delete flow for photos shown by PhotoListFragment. doInBackground only
 * reads the trash preference, which defaults to enabled. onPostExecute then branches on that flag,
 * the fragment's private and clean-master modes, scoped storage and the current folder path.
 * Depending on the branch, it shows a DeleteDialog or the status delete dialog, deletes the given
 * file through onFileDeleted, or moves the selected items to trash with MovePhotoInTrash or
 * Utils.moveToTrash.
 */
package com.ixrovel.photosgallery.photo;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.ixrovel.photosgallery.mediadatastore.MediaStoreData;
import com.ixrovel.photosgallery.trash.MovePhotoInTrash;
import com.ixrovel.photosgallery.utils.Utils;
import com.ixrovel.themelibrary.AppThemePrefrences;
import com.ixrovel.themelibrary.CoroutineThread;
import com.ixrovel.themelibrary.R;
import com.ixrovel.themelibrary.ThemeAppContextImpl;
import com.ixrovel.themelibrary.ThemeUtils;
import com.ixrovel.themelibrary.dbstorage.StorageUtils;
import com.ixrovel.themelibrary.deleteutil.DeleteDialog;
import com.ixrovel.themelibrary.deleteutil.DeleteDialogListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

class PhotoDeleteTask extends CoroutineThread {

    final PhotoListFragment fragment;
    final File file;
    /**
     * Written in doInBackground and read in onPostExecute, so the background step must run first.
     */
    boolean trashEnabled;

    PhotoDeleteTask(PhotoListFragment fragment, File file) {
        this.fragment = fragment;
        this.file = file;
    }

    @Override
    public void doInBackground() {
        trashEnabled = AppThemePrefrences.getBoolean(ThemeAppContextImpl.Companion.getContext(), "IS_TRASH_ENABLE", true);
    }

    @Override
    public void onPostExecute() {
        // Trash is offered only when it is enabled and the fragment is in neither private nor
        // clean-master mode; every other case takes the else branch.
        if (trashEnabled && !PhotoListFragment.getPrivateMode(fragment) && !PhotoListFragment.getCleanMaster(fragment)) {
            new DeleteDialog(fragment.getActivity(), fragment.getResources().getString(R.string.delete_trash_photo), fragment.getResources().getString(R.string.delete_dialog_body_photo), new DeleteDialogListener() {
                @Override
                public void onConfirm(Boolean aBoolean) {
                    if (aBoolean) {
                        // Under scoped storage, a folder path outside the downloaded-video and
                        // statuses directories opens the status delete dialog. An empty path, or
                        // the statuses directory itself, goes to onFileDeleted instead.
                        if (ThemeUtils.isScopedStorage() && !TextUtils.isEmpty(PhotoListFragment.getFolderPath(fragment)) && !PhotoListFragment.getFolderPath(fragment).contains(StorageUtils.getPublicDownloadedVideoStorageDir().getAbsolutePath()) && !PhotoListFragment.getFolderPath(fragment).equals(StorageUtils.getStatusesStorageDir(fragment.getActivity()).getAbsolutePath())) {
                            PhotoListFragment.showStatusDeleteDialogFrom(fragment, fragment.getActivity());
                        } else {
                            PhotoListFragment.onFileDeleted(fragment, file);
                        }
                    } else {
                        // A false answer takes the trash route, which needs at least one selected
                        // position; with none, nothing happens.
                        if (PhotoListFragment.getSelectedPositions(fragment) != null && PhotoListFragment.getSelectedPositions(fragment).size() > 0) {
                            ArrayList<MediaStoreData> photoList = new ArrayList<>();
                            ArrayList<String> docs = new ArrayList<>();
                            ArrayList<Integer> positions = new ArrayList<>();
                            for (int i = 0; i < PhotoListFragment.getSelectedPositions(fragment).size(); i++) {
                                positions.add(PhotoListFragment.getSelectedPositions(fragment).keyAt(i));
                            }
                            int size = positions.size();
                            // Sorting and then reversing puts the highest index first. With
                            // selections {2, 7, 4} and six media items the order is 7, 4, 2; 7 is
                            // out of range and skipped, so photoList holds items 4 and 2 in that
                            // order.
                            Collections.sort(positions);
                            Collections.reverse(positions);
                            int mediaSize = PhotoListFragment.getMediaItems(fragment).size();
                            for (int i = 0; i < size; i++) {
                                // An error on one item is swallowed so the remaining items are
                                // still collected.
                                try {
                                    int position = positions.get(i);
                                    if (position < mediaSize) {
                                        MediaStoreData mediaData = (MediaStoreData) PhotoListFragment.getMediaItems(fragment).get(position);
                                        photoList.add(mediaData);
                                        docs.add(mediaData.path);
                                    }
                                } catch (Exception ignored) {
                                }
                            }

                            if (ThemeUtils.isScopedStorage()) {
                                // Under scoped storage a trash request holds at most 50 paths; a
                                // larger selection only shows a toast and nothing is moved.
                                if (docs.size() <= 50) {
                                    if (!TextUtils.isEmpty(PhotoListFragment.getFolderPath(fragment)) && PhotoListFragment.getFolderPath(fragment).contains(".Statuses")) {
                                        MovePhotoInTrash trash = new MovePhotoInTrash(fragment.getActivity(), fragment, photoList);
                                        // Items in a .Statuses folder are moved with the original
                                        // also deleted.
                                        trash.setDeleteOriginal();
                                        trash.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                    } else {
                                        if (PhotoListFragment.checkStatusesFolder(fragment)) {
                                            MovePhotoInTrash trash = new MovePhotoInTrash(fragment.getActivity(), fragment, photoList);
                                            trash.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                        } else {
                                            // This branch hands over the paths instead of the
                                            // MediaStoreData list, and first sets the fragment's
                                            // pending action to TRASH.
                                            PhotoListFragment.setPendingActionTag(fragment, "TRASH");
                                            Utils.moveToTrash(fragment.getActivity(), docs);
                                        }
                                    }
                                } else {
                                    Toast.makeText(fragment.getActivity(), R.string.please_select_maximum_50_files, Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                // Without scoped storage there is no 50-item cap, and
                                // MovePhotoInTrash runs on the thread pool directly.
                                MovePhotoInTrash trash = new MovePhotoInTrash(fragment.getActivity(), fragment, photoList);
                                trash.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            }
                        }
                    }
                }
            }, false);
        } else {
            // In private mode a dialog is always shown, and its confirmation calls deleteSelected
            // whatever boolean it returns.
            if (PhotoListFragment.getPrivateMode(fragment)) {
                new DeleteDialog(fragment.getActivity(), fragment.getResources().getString(R.string.delete_trash_photo), fragment.getResources().getString(R.string.delete_dialog_body_photo), new DeleteDialogListener() {
                    @Override
                    public void onConfirm(Boolean aBoolean) {
                        PhotoListFragment.deleteSelected(fragment);
                    }
                }, true);
            } else {
                // Reached when trash is disabled or clean-master mode is on. No dialog is shown,
                // and the same folder test as above chooses between the status delete dialog and
                // onFileDeleted.
                if (ThemeUtils.isScopedStorage() && !TextUtils.isEmpty(PhotoListFragment.getFolderPath(fragment)) && !PhotoListFragment.getFolderPath(fragment).contains(StorageUtils.getPublicDownloadedVideoStorageDir().getAbsolutePath()) && !PhotoListFragment.getFolderPath(fragment).equals(StorageUtils.getStatusesStorageDir(fragment.getActivity()).getAbsolutePath())) {
                    PhotoListFragment.showStatusDeleteDialogFrom(fragment, fragment.getActivity());
                } else {
                    PhotoListFragment.onFileDeleted(fragment, file);
                }
            }
        }
    }
}
