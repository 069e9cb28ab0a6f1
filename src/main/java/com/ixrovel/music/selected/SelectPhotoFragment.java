/*
 * Lists the device's images in a three-column grid, lets the user pick some, and hands the picked
 * items to a background task that moves them. A progress dialog is shown and the image loader is
 * started either in onActivityCreated, when media access is already granted, or in
 * onPermissionsGranted. onLoadFinished then fills mediaList and the adapter. Taps and long presses
 * toggle adapter positions in selectedItems, which is pushed to the adapter after every change and
 * drives the count text, the select-all box and a sliding bottom bar. Locking runs from the add or
 * bar button, through a confirm dialog, to lockSelectedPhotos, and then to movePhotosToPrivate
 * either directly or after a write-access request. onFilesMoved reports the outcome and finishes
 * the host activity.
 */
package com.ixrovel.music.selected;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrovel.photosgallery.mediadatastore.MediaStoreData;
import com.ixrovel.photosgallery.mediadatastore.MediaStoreDataLoader;
import com.ixrovel.photosgallery.photo.FILE_MIME_TYPE;
import com.ixrovel.photosgallery.privatefolder.MovePhotoAsyncTaskForR;
import com.ixrovel.photosgallery.privatefolder.MovePhotoAsyntask;
import com.ixrovel.photosgallery.ui.SpacesItemDecoration;
import com.ixrovel.photosgallery.utils.Utils;
import com.ixrovel.themelibrary.ExtensionKt;
import com.ixrovel.themelibrary.FirebaseAnalyticsUtils;
import com.ixrovel.themelibrary.IMovedFilelistener;
import com.ixrovel.themelibrary.LongPressListener;
import com.ixrovel.themelibrary.MyLogsKt;
import com.ixrovel.themelibrary.R;
import com.ixrovel.themelibrary.ThemeUtils;
import com.ixrovel.themelibrary.deleteutil.ShowCommonActionDialogKt;
import com.ixrovel.themelibrary.ui.AppProgressDialog;

import dagger.hilt.android.AndroidEntryPoint;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * The fragment implements the adapter, long-press, move-task, EasyPermissions and LoaderManager
 * callbacks, so each of them reports back to this one instance.
 */
@AndroidEntryPoint
public class SelectPhotoFragment extends Hilt_SelectPhotoFragment implements IMovedFilelistener , LongPressListener, EasyPermissions.PermissionCallbacks, ItemPositionListener, LoaderManager.LoaderCallbacks<List<MediaStoreData>> {
    private RecyclerView recyclerView;
    private View zeropage;
    private TextView selectCount;
    private CheckBox selectAll;
    ImageView cancel;
    private View addItems;
    private SelectPhotoAdapter adapter;
    private AppProgressDialog Pdialog;
    /**
     * The default is replaced in onCreateView by a string resource, and the result becomes the
     * body text of the lock confirmation dialog.
     */
    private String msgText = "Photos will be moved in private folder. Only you can watch them.";
    /**
     * Keys are adapter positions and values are true. The array stays null until
     * onActivityCreated, which is why the count and selection helpers check for null first.
     */
    private SparseBooleanArray selectedItems;
    /**
     * Holds -1 until a lock starts; after that it holds the number of selected positions.
     */
    int selectCountItems = -1;
    private TextView text;
    /**
     * Both initLoader calls pass this id, so a second call reuses the loader that already exists
     * and does not create a new one.
     */
    private int loaderId = 1234;
    private View rootView;
    private View bottomBar;

    private TextView cleanBarCount;
    private TextView cleanBarFree;
    private View cleanNowButton;
    private TextView cleanNowLabel;
    private View deselectButton;


    /**
     * A null extras bundle is swapped for an empty one, so this fragment's arguments are never
     * null.
     */
    public static SelectPhotoFragment newInstance(Bundle extras) {
        SelectPhotoFragment fragment = new SelectPhotoFragment();
        fragment.setArguments(extras == null ? new Bundle() : extras);
        return fragment;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        Log.d("Configuration changes", newConfig.orientation + "");
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Selection storage and the title are set here because this runs after onCreateView has bound
     * titleText.
     */
    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);

        selectedItems= new SparseBooleanArray();
        if (titleText!=null){
            titleText.setText(R.string.lock_photos);
        }

        // Without media access the loader does not start here; onPermissionsGranted starts it once
        // access is granted.
        if (ThemeUtils.hasMediaAccess(getContext())) {
            showDialog();
            getLoaderManager().initLoader(loaderId, null, this);
        }

        setHasOptionsMenu(true);
    }

    /**
     * Bound in onCreateView and filled in onActivityCreated; the null check there covers layouts
     * that lack the view.
     */
    private TextView titleText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(com.ixrovel.music.videoplayer.R.layout.fragment_select_vide, container, false);
        recyclerView = rootView.findViewById(com.ixrovel.music.videoplayer.R.id.list);
        try {
            ((ImageView) rootView.findViewById(com.ixrovel.music.videoplayer.R.id.imageEmpty)).setImageResource(R.drawable.empty_song_zrp);
        }catch (Exception nn){

        }

        zeropage = rootView.findViewById(com.ixrovel.music.videoplayer.R.id.zeropage);
        selectCount = rootView.findViewById(com.ixrovel.music.videoplayer.R.id.selectItem);
        selectAll = rootView.findViewById(com.ixrovel.music.videoplayer.R.id.select_all);
        cancel = rootView.findViewById(com.ixrovel.music.videoplayer.R.id.cancel);
        text = rootView.findViewById(com.ixrovel.music.videoplayer.R.id.text);
        titleText=rootView.findViewById(com.ixrovel.music.videoplayer.R.id.tv_select);
        addItems = rootView.findViewById(com.ixrovel.music.videoplayer.R.id.rl_add_videos);
        if(addItems!=null) {
            addItems.setVisibility(View.GONE);
            addItems.setOnClickListener(addClickListener);
        }

        // The bottom bar starts hidden. updateCleanBar shows it only once something is selected.
        bottomBar = rootView.findViewById(R.id.clean_bottom_bar);
        if (bottomBar != null) bottomBar.setVisibility(View.GONE);

        cleanBarCount = rootView.findViewById(R.id.clean_bar_count);
        cleanBarFree = rootView.findViewById(R.id.clean_bar_free);
        cleanNowButton = rootView.findViewById(R.id.btn_clean_now);
        cleanNowLabel = rootView.findViewById(R.id.txt_clean_now);
        deselectButton = rootView.findViewById(R.id.btn_clean_deselect);
        // Swaps the icon in the bar's first child's first child for a lock icon. Any cast or
        // lookup failure is swallowed, so the bar keeps its default look.
        if (bottomBar != null) {
            try {
                View bucketChild = ((ViewGroup) bottomBar).getChildAt(0);
                if (bucketChild instanceof ViewGroup) {
                    View imageChild = ((ViewGroup) bucketChild).getChildAt(0);
                    if (imageChild instanceof ImageView) {
                        ((ImageView) imageChild).setImageResource(com.ixrovel.music.R.drawable.new_lock_icon);
                        ViewGroup.LayoutParams lp = imageChild.getLayoutParams();
                        if (lp != null) {
                            // The icon is 38 dp in pixels; on a screen with density 2.0 that gives
                            // 76 px for width and height.
                            int size = (int) (38 * getResources().getDisplayMetrics().density);
                            lp.width = size;
                            lp.height = size;
                            imageChild.setLayoutParams(lp);
                        }
                    }
                }
            } catch (Exception ignored) {}
        }
        if (cleanBarFree != null) {
            // Show the container and hide its first child unless it is the count text itself
            if (cleanBarFree.getParent() instanceof ViewGroup) {
                ViewGroup linearLayout = (ViewGroup) cleanBarFree.getParent();
                linearLayout.setVisibility(View.VISIBLE);
                if (linearLayout.getChildCount() > 0) {
                    View child = linearLayout.getChildAt(0);
                    if (child != cleanBarFree) child.setVisibility(View.GONE);
                }
            }
            cleanBarFree.setText(getString(R.string.cleaner_selected));
        }
        if (cleanNowLabel != null) cleanNowLabel.setText(R.string.lock);

        if (cleanNowButton != null) cleanNowButton.setOnClickListener(this::onCleanNowClick);
        if (deselectButton != null) deselectButton.setOnClickListener(this::onDeselectClick);
        // selectedItems and mediaList are still null here, so the count reads "0/0" and the bar
        // stays hidden.
        updateSelectionCount();

        ExtensionKt.setPoppinsMediumFont(text);
        text.setText(getContext().getResources().getString(R.string.lock));
        cancel.setOnClickListener(cancelClickListener);
        ImageView img = rootView.findViewById(com.ixrovel.music.videoplayer.R.id.img_add_videos);
        if (img != null)
        img.setImageResource(com.ixrovel.music.videoplayer.R.drawable.ic_lock);

        lockString = getContext().getResources().getString(R.string.lock);

        msgText = getContext().getResources().getString(R.string.photo_msg_private);

        setZRPMessage();

        adapter = new SelectPhotoAdapter(this,getActivity(), this);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);

        // The returned span of 3 must match the span count given to the GridLayoutManager above,
        // so that full-row items fill the row.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (adapter != null) {
                    // view types 2 and 4 span the full row
                    switch (adapter.getItemViewType(position)) {
                        case 2:
                        case 4:
                            return 3;
                    }
                }
                return 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        recyclerView.setOnCreateContextMenuListener(this);

        // Spacing between grid cells comes from a dimension resource and is applied through an
        // item decoration.
        final int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.spacing6);
        recyclerView.addItemDecoration(new SpacesItemDecoration(spacingInPixels));

        recyclerView.setAdapter(adapter);

        selectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checking selects every loaded position. Unchecking clears the selection and
                // recounts, as the deselect control does.
                if (selectAll.isChecked()) {
                    selectAll();
                } else {
                    onDeselectClick(view);
                }
            }
        });

        return rootView;

    }



    /**
     * Replaced in onCreateView by the lock resource string. It is used as the dialog title prefix
     * and as the confirm button label.
     */
    private String lockString = "Lock ";


    /**
     * Ends the host activity and also empties the selection and the recycled view pool.
     */
    View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            getActivity().finish();
            clearSelectionAndPool();
        }
    };
    /**
     * With at least one selection this opens the lock confirmation; with none it shows a toast.
     * The analytics event is sent in both cases.
     */
    View.OnClickListener addClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            if (selectedItems.size() > 0) {
                checkLockPermission();
                adapter.notifyDataSetChanged();
            } else {
                Toast.makeText(getContext(), getActivity().getString(R.string.no_photo_selected), Toast.LENGTH_SHORT).show();
            }
        FirebaseAnalyticsUtils.sendEvent(getContext(),"PrivatePhotos_Add","Action","Lock");
        }
    };

    /**
     * Fills the empty-state text and image when rootView exists. Failures are logged, not thrown.
     */
    private void setZRPMessage() {
        try {
            if (rootView != null) {
                TextView txtView = rootView.findViewById(com.ixrovel.music.videoplayer.R.id.textEmpty);
                if (txtView != null)
                    txtView.setText(getResources().getString(R.string.no_video_find));
                ImageView  imageEmpty = rootView.findViewById(com.ixrovel.music.videoplayer.R.id.imageEmpty);
                if(imageEmpty!=null){
                    imageEmpty.setImageResource(R.drawable.empty_song_zrp);
                }
            }
        } catch (Exception e) {
            MyLogsKt.logThrowable(new Throwable("Issue in set ZRP Video", e));
        }
    }


    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Shows the progress dialog and starts the image loader.
        showDialog();
        // Uses the same loaderId as onActivityCreated, so the loader already running there is
        // reused.
        getLoaderManager().initLoader(loaderId, null, this);
    }

    /**
     * Passing the result to EasyPermissions makes it call back onPermissionsGranted or
     * onPermissionsDenied on this fragment.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Any previous dialog is dismissed first, so Pdialog tracks only one dialog at a time. The
     * user can cancel it by touching outside, and creation errors are ignored.
     */
    private void showDialog() {
        try {
            dismissDialog();
            if (ThemeUtils.isActivityAlive(getActivity())) {


                Pdialog = new AppProgressDialog(getActivity());
                Pdialog.setCancelable(true);
                Pdialog.setCanceledOnTouchOutside(true);
                Pdialog.show();
            }
        } catch (Exception ignored) {
        }
    }




    /**
     * On denial nothing happens, so the loader stays unstarted.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this request code is handled. RESULT_OK continues the move, and any other result
        // shows a toast.
        if (requestCode == 20118) {
            if (resultCode == Activity.RESULT_OK) {
                movePhotosToPrivate();
            } else {
                Toast.makeText(getActivity(), getString(R.string.permission_required), Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * The confirm dialog opens only while the host activity is alive.
     */
    private void checkLockPermission() {
        if (ThemeUtils.isActivityAlive(getActivity())) {
           showLockDialog(getActivity());
        }
    }







    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onCreate(Bundle saved_instance_state) {
        super.onCreate(saved_instance_state);
    }

    /**
     * Does nothing when the activity is gone or no dialog has been created.
     */
    private void dismissDialog() {
        if (ThemeUtils.isActivityAlive(getActivity()) && Pdialog != null) {
            if (Pdialog.isShowing())
                Pdialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Marks the host activity's result as OK whenever this fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().setResult(Activity.RESULT_OK);
    }



    /**
     * Raw list of MediaStoreData. It stays null until the first load finishes, and the positions
     * stored in selectedItems are used as indices into it.
     */
    private ArrayList mediaList;

    @NotNull
    @Override
    public Loader<List<MediaStoreData>> onCreateLoader(int id, @Nullable Bundle args) {
        showDialog();
        return new MediaStoreDataLoader(getContext(), null, false, false, "", FILE_MIME_TYPE.IMAGE,null,false);
    }

    @Override
    public void onLoadFinished(@NotNull Loader<List<MediaStoreData>> loader, List<MediaStoreData> data) {
        dismissDialog();
        mediaList = new ArrayList();
        if (data != null && data.size() > 0) {
            mediaList.addAll(data);
            if (adapter != null) {
                adapter.updateAndNoitfy(mediaList);
            }
            zeropage.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            selectCount.setVisibility(View.VISIBLE);
            selectAll.setVisibility(View.VISIBLE);
        } else if (mediaList == null || mediaList.size() == 0) {
            zeropage.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            selectCount.setVisibility(View.GONE);
            selectAll.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoaderReset(@NotNull Loader<List<MediaStoreData>> loader) {
        // Nothing to do here
    }


    /**
     * Removes the position only if it is set, then recounts and refreshes the adapter. The
     * select-all box is checked only when the selected count equals the list size; for example,
     * deselecting one of 5 fully selected photos leaves 4 against 5, so the box is unchecked.
     */
    public void deselectPosition(int position) {
        if (selectedItems.get(position, false)) {
            selectedItems.delete(position);
        }

        updateSelectionCount();

        adapter.setSelectedItems(selectedItems);
        adapter.notifyDataSetChanged();
        selectAll.setChecked(false);
        if (mediaList.size()==selectedItems.size()){
           selectAll.setChecked(true);
        }
    }

    @Override
    public void onItemLongPressed(View view, int position, int selectItem) {

    }

    /**
     * Each bound view gets a click listener that toggles the position it had at bind time.
     */
    @Override
    public void onItemBound(View v, int position) {
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedItems!=null) {
                    if(selectedItems.get(position)){
                        deselectPosition(position);
                    }
                    else{
                        selectPosition(position);
                    }
                }
            }
        });
    }

    /**
     * A long press toggles the position in the same way a tap does.
     */
    @Override
    public void onLongPressAt(int itemPosition, int selectedCount) {
        if (selectedItems !=null){
        if(selectedItems.get(itemPosition)){
            deselectPosition(itemPosition);
        }
        else{
            selectPosition(itemPosition);
        }}
    }

    /**
     * Toggles the given position; isEnabled and size are not used.
     */
    @Override
    public void onLongPressSelectionChanged(boolean isEnabled, int position, int size) {
        if(selectedItems.get(position)){
            deselectPosition(position);
        }
        else{
            selectPosition(position);
        }
    }

    /**
     * Putting an already selected key again changes nothing. After the adapter refresh the box is
     * checked only on a full selection; for example, 3 selected of 3 leaves it checked.
     */
    public void selectPosition(int position) {
        if (selectedItems !=null)
        selectedItems.put(position, true);
        updateSelectionCount();

        if (adapter != null) {
            adapter.setSelectedItems(selectedItems);
            adapter.notifyDataSetChanged();
        }
        selectAll.setChecked(false);
        if (mediaList.size()==selectedItems.size()){
           selectAll.setChecked(true);
        }
    }

    /**
     * Counts are not updated here; callers such as onDeselectClick call updateSelectionCount
     * afterwards.
     */
    public void clearSelection() {
        if (selectedItems !=null)
        selectedItems.clear();
        if (adapter != null) {
            adapter.setSelectedItems(selectedItems);
            adapter.notifyDataSetChanged();
        }
    }

    public int getSelectedCount() {
        return selectedItems !=null?selectedItems.size():0;
    }

     /**
      * Marks keys 0 through size-1. With a null or empty list nothing changes. The checkbox itself
      * is left alone because its own click has already set it.
      */
     public void selectAll() {

        if (mediaList !=null && mediaList.size()>0){
            for (int i=0;i< mediaList.size();i++){
                if (selectedItems !=null)
                selectedItems.put(i, true);
            }
            updateSelectionCount();
            if (adapter != null) {
                adapter.setSelectedItems(selectedItems);
                adapter.notifyDataSetChanged();
            }
        }

    }



    /**
     * Callback from the move tasks. A non-empty list resets the selection, shows a toast with the
     * count, returns an intent with isShowRewardDialog set and finishes the activity. A null or
     * empty list, or a detached fragment, does nothing, and exceptions are logged.
     */
    @Override
    public void onFilesMoved(ArrayList<String> selectedFiles, boolean status) {
        try {
            if (selectedFiles != null && selectedFiles.size() > 0 && getActivity() != null) {
                selectAll.setChecked(false);
                selectCount.setText("0");
                clearSelectionAndPool();
                // Reuses the move_video message with "video" replaced by "photo".
                String msgText = getContext().getResources().getString(R.string.move_video).replace("video", "photo");
                Toast successToast = Toasty.success(getContext(), selectedFiles.size() + " " + msgText, Toast.LENGTH_SHORT, true);
                successToast.setGravity(Gravity.CENTER_VERTICAL, 0, 150);
                successToast.show();
                Intent intent = new Intent();
                intent.putExtra("isShowRewardDialog", true);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        } catch (Exception e) {
            MyLogsKt.logThrowable(new Throwable("On Moved file Error", e));
        }

    }

    /**
     * Maps positions to MediaStoreData in the order given and skips positions past the list end or
     * entries that fail to cast. For example, positions [7,2,0] over a list of 5 yield the items
     * at 2 and 0.
     */
    private ArrayList getSelectedMediaItems(ArrayList selectedItems,ArrayList mediaList){
        ArrayList items= new ArrayList();
        for (int i=0;i<selectedItems.size();i++){
            try {
                int position = (int) selectedItems.get(i);
                if (position<mediaList.size()) {
                    items.add((MediaStoreData) mediaList.get(position));
                }
            }catch (Exception ignored){

            }
        }
        return items;
    }


    /**
     * Positive action of the lock dialog. On the Android 11 new-user branch it only gathers the
     * paths of the selected photos and requests write access, without starting a move. Otherwise
     * it moves at once. It returns null as the Unit result that the Kotlin callback expects.
     */
    private Unit lockSelectedPhotos() {
        if (ThemeUtils.isNewUserOnAndroid11(getActivity())){
            if (selectedItems !=null && selectedItems.size()>0){
                ArrayList selectsItemList = new ArrayList();
                for (int i = 0; i < selectedItems.size(); i++) {
                    selectsItemList.add(selectedItems.keyAt(i));
                }
                selectCountItems = selectsItemList.size();
                // Sorting and then reversing orders positions from highest to lowest; for example,
                // keys {4,1,9} become [9,4,1].
                Collections.sort(selectsItemList);
                Collections.reverse(selectsItemList);

                // Positions at or past this size are skipped, as are null entries, so pathList can
                // be shorter than selectCountItems.
                int size= mediaList.size();
                ArrayList<String> pathList = new ArrayList<>(selectCountItems);
                for (int i = 0; i < selectCountItems; i++) {
                    try {
                        int position = (int) selectsItemList.get(i);
                        if (position<size) {
                            MediaStoreData photo = (MediaStoreData) mediaList.get(position);
                            if (photo!=null)
                                pathList.add(photo.path);
                        }
                    }catch (IndexOutOfBoundsException ignored){

                    }
                }
                Utils.requestWriteAccessForImages(getActivity(),pathList);

            }
        }else{
            movePhotosToPrivate();
        }
        return null;
    }

    /**
     * Builds the same descending position list plus the matching items and passes both to a move
     * task. The same Android 11 check picks the task, which runs on the thread pool and reports
     * through onFilesMoved.
     */
    private void movePhotosToPrivate(){
        if (selectedItems !=null && selectedItems.size()>0){
            ArrayList selectsItemList = new ArrayList();

            for (int i = 0; i < selectedItems.size(); i++) {
                selectsItemList.add(selectedItems.keyAt(i));
            }
            selectCountItems = selectsItemList.size();
            Collections.sort(selectsItemList);
            Collections.reverse(selectsItemList);

            List<MediaStoreData> selectedPhotos=getSelectedMediaItems(selectsItemList,mediaList);

            if (ThemeUtils.isNewUserOnAndroid11(getActivity())){
                new MovePhotoAsyncTaskForR(getActivity(),this,selectedPhotos,selectsItemList,false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
            else {
                new MovePhotoAsyntask(getActivity(),this,selectedPhotos,selectsItemList,false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    }

    private void onCleanNowClick(View v) {
        // Reuse existing add → lock flow
        addClickListener.onClick(v);
    }

    /**
     * clearSelection does not recount, so the count is updated here, and that hides the bottom bar
     * at zero.
     */
    private void onDeselectClick(View v) {
        clearSelection();
        updateSelectionCount();
    }

    /**
     * Shows "selected/total", so 3 picked out of 12 reads "3/12". A null list counts as a total of
     * 0.
     */
    private void updateSelectionCount() {
        int selected = getSelectedCount();
        int total = mediaList != null ? mediaList.size() : 0;
        String countStr = selected + "/" + total;
        if (selectCount != null) {
            selectCount.setText(countStr);
        }
        updateCleanBar(selected);
    }

    /**
     * The parameter shadows the field name and is only a count. A count above zero puts the plural
     * photo text into cleanBarFree and the label into cleanBarCount, then slides the bar in; zero
     * slides it out.
     */
    private void updateCleanBar(int selectedItems) {
        if (bottomBar == null) return;
        if (selectedItems > 0) {
            String freedStr = getResources().getQuantityString(R.plurals.photo_count, selectedItems, selectedItems);
            if (cleanBarCount != null) cleanBarCount.setText(getString(R.string.cleaner_selected));
            if (cleanBarFree != null) cleanBarFree.setText(freedStr);
            showView(bottomBar);
        } else {
            hideView(bottomBar);
        }
    }

    /**
     * When already visible it slides back to rest, replacing any running hide. It is posted so the
     * height is known, starts one bar-height below (200 px if not yet laid out) and slides up over
     * 250 ms.
     */
    private void showView(View v) {
        if (v == null) return;
        if (v.getVisibility() == View.VISIBLE) {
            v.animate().translationY(0).setDuration(250).setInterpolator(new DecelerateInterpolator()).start();
            return;
        }
        v.post(() -> {
            v.setTranslationY(v.getHeight() > 0 ? v.getHeight() : 200);
            v.setVisibility(View.VISIBLE);
            v.animate().translationY(0).setDuration(250).setInterpolator(new DecelerateInterpolator()).start();
        });
    }

    /**
     * Already hidden views are left as they are. Otherwise the view slides down by its height (200
     * px if not measured) over 250 ms, then becomes GONE with its translation reset to 0, so the
     * next showView starts from a known state.
     */
    private void hideView(View v) {
        if (v == null) return;
        if (v.getVisibility() != View.VISIBLE) return;
        v.animate().translationY(v.getHeight() > 0 ? v.getHeight() : 200).setDuration(250).setInterpolator(new AccelerateInterpolator()).withEndAction(() -> {
            v.setVisibility(View.GONE);
            v.setTranslationY(0);
        }).start();
    }


    /**
     * The title joins lockString, the selected count and the photos string with spaces; for 3
     * selections it reads lockString, then 3, then the photos string. Confirm runs
     * lockSelectedPhotos and cancel does nothing.
     */
    private void showLockDialog(Activity activity){
        String dialogTitle =
                lockString +" "+selectedItems.size()+" "+getContext().getResources().getString(R.string.string_photos);
        ShowCommonActionDialogKt.showCommonActionDialog(getActivity(), R.drawable.ic_lock_lined,dialogTitle, msgText,lockString, getContext().getString(com.ixrovel.music.videoplayer.R.string.cancel_dialog), this::lockSelectedPhotos,
                () -> {
                    return null;
                });
    }

    /**
     * Besides clearing the selection, this discards the views held in the RecyclerView's recycled
     * pool.
     */
    private void clearSelectionAndPool() {
        clearSelection();
       recyclerView.getRecycledViewPool().clear();
    }


}
