/*
 * Shows a one-column list of photos from PhotoDataHolder and lets the user select photos to share,
 * delete or move to trash, then reports back whether anything changed. The adapter calls back into
 * this activity for taps, selection counts, deletes and trash moves. The activity then removes the
 * affected entries from photoList, which it shares with the adapter, pushes the list back with
 * updateAndNoitfy and leaves selection mode. hasChanges collects the effect of every such callback
 * and decides whether finishWithResult returns RESULT_OK or RESULT_CANCELED. When no photos
 * remain, the screen closes itself.
 */
package com.ixrovel.photosgallery;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.ixrovel.photosgallery.trash.MovePhotoInTrash;
import com.ixrovel.photosgallery.utils.PhotoDataHolder;
import com.ixrovel.systemcompat.SystemBarsCompat;
import com.ixrovel.themelibrary.AppThemePrefrences;
import com.ixrovel.themelibrary.BaseActivityParent;
import com.ixrovel.themelibrary.CoroutineThread;
import com.ixrovel.themelibrary.ExtensionKt;
import com.ixrovel.themelibrary.IMovedFilelistener;
import com.ixrovel.themelibrary.ThemeUtils;
import com.ixrovel.themelibrary.deleteutil.DeleteDialog;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NewPhotoScreen extends BaseActivityParent implements NewPhotoScreenAdapter.OnFragmentInteractionListener, StatusDeleteListener, FileDeleteListener, IMovedFilelistener {
    /**
     * List shared with the adapter. It is replaced from PhotoDataHolder in onCreate and on request
     * code 201, and shrinks in place as items are deleted or moved.
     */
    private ArrayList photoList = new ArrayList();
    private RecyclerView recyclerView;
    private NewPhotoScreenAdapter adapter;
    private TextView selectedCountView, photoCountView, selectAllView, selectView;
    private ImageView shareButton, deleteButton, backButton;
    private LinearLayout bottomView;
    /**
     * Item index from the "POS" extra, read once in onCreate to scroll the list.
     */
    private int startPosition = 0;
    /**
     * Value of the "PATH" extra, passed to the adapter unchanged.
     */
    private String filePath;

    @Override
    public void onPhotoClick(List imageFiles, int position) {
        // The adapter supplies both the list and the tapped index, so the viewer opens on the same
        // photo.
        FullScreenPhotos.launch(this, FullScreenPhotos.class, imageFiles, position);
    }

    @Override
    public void enterSelectionMode() {
        selectView.setText(com.ixrovel.themelibrary.R.string.done);
        selectAllView.setVisibility(View.VISIBLE);
        backButton.setVisibility(View.GONE);
    }

    @Override
    public void exitSelectionMode() {
        setBottomViewVisible(false);
        if(adapter!= null){
            adapter.selectionMode = false;
            adapter.selectedItems.clear();
            adapter.selectedPositions.clear();
            adapter.notifyDataSetChanged();
        }
        // With 0 and 0 the count reads "0 items selected". The select-all text becomes
        // deselect_all because 0 < 0 is false, but that view is hidden two lines later.
        updateSelectionCount(0,0);
        selectView.setText(com.ixrovel.themelibrary.R.string.select);
        selectAllView.setVisibility(View.GONE);
        backButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void finishWithResult(){
        Intent returnIntent = new Intent();
        // hasChanges is set by every delete, trash-move and reload path, so RESULT_OK tells the
        // caller its data may be stale.
        if(hasChanges){
            setResult(Activity.RESULT_OK,returnIntent);
        }else{
            setResult(Activity.RESULT_CANCELED,returnIntent);
        }
        finish();
    }

    @Override
    public void onFilesMoved(ArrayList arrayList, boolean trash) {
        Toasty.success(getApplicationContext(),getApplicationContext().getString(com.ixrovel.themelibrary.R.string.file_moved_into_trash), Toast.LENGTH_SHORT,true).show();
        if (adapter != null) {
            ArrayList<Integer> posList = new ArrayList<>();
            for (int x = 0; x < adapter.selectedPositions.size(); x++) {
                posList.add(adapter.selectedPositions.keyAt(x));
            }
            // Indices are removed from highest to lowest so each removal leaves the lower ones in
            // place. With {2, 5} selected, 5 goes first and then 2. Removing 2 first would shift
            // the old item 5 to index 4 and remove the wrong photo.
            Collections.sort(posList);
            Collections.reverse(posList);
            for (int position : posList) {
                // position is an unboxed int, so this calls remove by index, not remove(Object).
                this.photoList.remove(position);
            }
            hasChanges = true;
            if (photoList != null && photoList.size() > 0) {
                adapter.updateAndNoitfy(this.photoList);
            }
            else {
                // finish() does not return early, so exitSelectionMode and the count update below
                // still run on the closing screen.
                finishWithResult();
            }
            exitSelectionMode();
            if (this.photoList != null) {
                photoCountView.setText(this.photoList.size() + " " + getResources().getString(com.ixrovel.themelibrary.R.string.string_photos));
            }
        }
    }
    @Override
    public void updateSelectionCount(int selCount,int totalCount) {
        if(selectedCountView != null){
            if  (selCount > 0) {
                selectedCountView.setText(selCount+" "+getString(com.ixrovel.themelibrary.R.string.photos_selected));
            } else {
                selectedCountView.setText("0 "+getString(com.ixrovel.themelibrary.R.string.items_selected));
            }
        }
        if(selectAllView != null) {
            if (selCount < totalCount) {
                selectAllView.setText(com.ixrovel.themelibrary.R.string.select_all);
            } else {
                selectAllView.setText(com.ixrovel.themelibrary.R.string.deselect_all);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // These two request codes share one success path: toast, remove the selected positions
        // highest first, then refresh or close. Any other result only shows a permission toast and
        // leaves the list as it is.
        if (requestCode == 20108 || requestCode == 20103) {
            if (resultCode == Activity.RESULT_OK) {
                if (ThemeUtils.isActivityRunning(this)) {
                    Toast toast = Toasty.success(this, getResources().getString(com.ixrovel.themelibrary.R.string.file_delete_success), Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                    toast.show();
                }

                if (adapter != null) {
                    ArrayList<Integer> posList = new ArrayList<>();

                    for (int x = 0; x < adapter.selectedPositions.size(); x++) {
                        posList.add(adapter.selectedPositions.keyAt(x));
                    }

                    Collections.sort(posList);
                    Collections.reverse(posList);
                    for (int position : posList) {
                        this.photoList.remove(position);
                    }
                    hasChanges = true;
                    if (photoList != null && photoList.size() > 0) {
                        adapter.updateAndNoitfy(this.photoList);
                    } else {
                        finishWithResult();
                    }
                    if (this.photoList != null) {
                        photoCountView.setText(this.photoList.size() + " " + getString(com.ixrovel.themelibrary.R.string.string_photos));
                    }
                }

                // Runs after the selected positions have been read above, and even when adapter is
                // null.
                exitSelectionMode();

            } else {
                Toast.makeText(this, getString(com.ixrovel.themelibrary.R.string.permission_required), Toast.LENGTH_SHORT).show();
            }
        }
        else if (requestCode == 201) {
            if (resultCode == Activity.RESULT_OK) {
                hasChanges = true;
                photoList = (ArrayList) PhotoDataHolder.getPhotoList();

                if (photoList == null || photoList.size() <= 0) {
                    finishWithResult();
                    return;
                }
                if (adapter != null) {
                    adapter.updateAndNoitfy(this.photoList);
                }
            }
        }
        else if (requestCode == 20118) {
            if (resultCode == Activity.RESULT_OK) {
                if (adapter != null) {
                    // Both leading arguments are this activity: one as the context, one as the
                    // IMovedFilelistener that receives onFilesMoved.
                    new MovePhotoInTrash(this, this, adapter.selectedItems).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            } else {
                Toast.makeText(this, com.ixrovel.themelibrary.R.string.permission_required, Toast.LENGTH_SHORT).show();
            }
        }
    }

    boolean hasChanges = false;

    @Override
    public void onBackPressed() {
        if (adapter != null) {
            if(adapter.selectionMode) {
                exitSelectionMode();
            } else {
                finishWithResult();
            }
        } else {
            finishWithResult();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_photo_screen);
        SystemBarsCompat.setStatusBarColor(getWindow(),getResources().getColor(com.ixrovel.themelibrary.R.color.material_gray_400));
        startPosition = getIntent().getIntExtra("POS",0);
        filePath = getIntent().getStringExtra("PATH");
        photoList = (ArrayList) PhotoDataHolder.getPhotoList();
        recyclerView = findViewById(R.id.recyclerView);
        selectedCountView = findViewById(R.id.selected_count);
        selectAllView = findViewById(R.id.selectall);
        selectView = findViewById(R.id.select);
        shareButton = findViewById(R.id.action_share);
        deleteButton = findViewById(R.id.action_delete);
        bottomView = findViewById(R.id.bottomView);
        backButton = findViewById(R.id.back);
        photoCountView = findViewById(R.id.photo_count);
        TextView[] tfViews = {selectedCountView,selectView,selectAllView,photoCountView};
        ExtensionKt.applyTypeface(tfViews);
        // Sets the same initial header state that exitSelectionMode restores, so the screen opens
        // outside selection mode.
        selectedCountView.setText("0 "+getString(com.ixrovel.themelibrary.R.string.items_selected));
        selectView.setText(com.ixrovel.themelibrary.R.string.select);
        selectAllView.setVisibility(View.GONE);
        backButton.setVisibility(View.VISIBLE);
        setBottomViewVisible(false);
        if (photoList != null) {
            photoCountView.setText(photoList.size() + " " + getString(com.ixrovel.themelibrary.R.string.string_photos));
        }

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(adapter!= null){
                    adapter.shareSelected();
                }
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(adapter!= null){
                    try {
                        // The trash setting is read off the main thread, and the dialog or delete
                        // runs in onPostExecute. Exceptions thrown while starting this are
                        // swallowed.
                        new CoroutineThread() {
                            boolean trashEnabled;
                            @Override
                            public void doInBackground() {
                                // Defaults to true when the preference was never stored, so trash
                                // is on by default.
                                trashEnabled = AppThemePrefrences.getBooleanPreference(getApplicationContext(),"IS_TRASH_ENABLE",true);
                            }

                            @Override
                            public void onPostExecute() {
                                if(trashEnabled){
                                    // The callback's boolean picks the action: true deletes the
                                    // selection for good, false moves it to trash.
                                    new DeleteDialog(NewPhotoScreen.this, getResources().getString(com.ixrovel.themelibrary.R.string.delete_trash_photo), getResources().getString(com.ixrovel.themelibrary.R.string.delete_dialog_body_photo), aBoolean -> {
                                        if (aBoolean) {
                                            adapter.onDeleteClick();
                                        } else {
                                            adapter.moveSelectedToTrash();
                                        }
                                    },false);
                                }else{
                                    // With trash off, the selection is deleted at once, without
                                    // the dialog.
                                    adapter.onDeleteClick();
                                }
                            }
                        }.execute();

                    }catch (Exception ignore){}
                }

            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        selectAllView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored outside selection mode, where the select-all view is hidden anyway.
                if(adapter != null && adapter.selectionMode){
                    adapter.toggleSelectAll();
                }
            }
        });
        selectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(adapter != null) {
                    if (adapter.selectionMode) {
                        exitSelectionMode();
                    } else {
                        // Entering selection mode here also shows the bottom bar and sets the
                        // adapter flag. notifyDataSetChanged then redraws every row with its
                        // selection state.
                        setBottomViewVisible(true);
                        adapter.selectionMode = true;
                        selectView.setText(com.ixrovel.themelibrary.R.string.done);
                        selectAllView.setText(com.ixrovel.themelibrary.R.string.select_all);
                        selectAllView.setVisibility(View.VISIBLE);
                        backButton.setVisibility(View.GONE);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
        // One span makes the staggered grid a single vertical column.
        layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setHasFixedSize(true);

        recyclerView.setLayoutManager(layoutManager);
        // This activity fills several of the adapter's listener roles at once.
        adapter = new NewPhotoScreenAdapter(this, photoList, this, this,
                this, filePath, this);
        recyclerView.setAdapter(adapter);
        if (adapter.homeAdData != null) {
            // skip the ad rows placed before the start position
            int index = startPosition + startPosition / adapter.adInterval + 1;
            recyclerView.scrollToPosition(index);
        } else {
            // Without ad rows, adapter positions equal photo indices.
            recyclerView.scrollToPosition(startPosition);
        }
    }

    @Override
    public void onDeleteFinished() {
        if (ThemeUtils.isActivityRunning(this)) {
            Toast toast = Toasty.success(this, getResources().getString(com.ixrovel.themelibrary.R.string.file_delete_success), Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
            toast.show();
            hasChanges = true;
        }
    }
    StaggeredGridLayoutManager layoutManager;

    @Override
    public void setBottomViewVisible(boolean show) {
        if(show){
            bottomView.setVisibility(View.VISIBLE);
        }else{
            bottomView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemsDeleted(ArrayList uniqueDeletedItems) {
        if (ThemeUtils.isActivityRunning(this)) {
            Toast toast = Toasty.success(this, getResources().getString(com.ixrovel.themelibrary.R.string.file_delete_success), Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
            toast.show();

            try {
                if(uniqueDeletedItems != null) {
                    for (Integer index : (ArrayList<Integer>) uniqueDeletedItems) {
                        if(photoList != null) {
                            if(index == -1) continue;
                            if(index < photoList.size()) {
                                photoList.remove((int)index);
                            }
                        }
                    }
                }
            }catch (Exception e) {
                // do nothing, we are catching here so to not have a crash
            }
            hasChanges = true;
            // Selection is cleared before the adapter gets the shortened list, so the refresh
            // shows no stale checks.
            exitSelectionMode();
            if (photoList != null && photoList.size() > 0) {
                if (adapter != null) {
                    adapter.updateAndNoitfy(this.photoList);
                }
            }
            else {
                finishWithResult();
            }
        }
    }
}
