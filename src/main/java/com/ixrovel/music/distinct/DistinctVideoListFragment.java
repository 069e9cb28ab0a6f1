/*
 * Shows the video entries that RootHelper reports as duplicates in a grid and lets the user delete
 * the extra copies. On startup and on pull-to-refresh it starts FetchVideoFIleService with this
 * fragment's path and flags. A main-thread ResultReceiver then keeps the full list in videoList
 * and the duplicates in filteredVideos and passes both to the adapter. Search, deletion and the
 * adapter all read and replace these two shared lists. The host activity must implement
 * DuplicateVideoListener, and it is finished once a delete runs.
 */
package com.ixrovel.music.distinct;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.velvodor.fenster.model.RootHelper;
import com.velvodor.fenster.model.VideoFileInfo;
import com.ixrovel.music.asynctask.FetchVideoFIleService;
import com.ixrovel.music.utils.Analytics;
import com.ixrovel.music.utils.SpacingItemDecoration;
import com.ixrovel.music.videoplayer.R;
import com.ixrovel.themelibrary.ui.LoadingDialog;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

public class DistinctVideoListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, SearchView.OnQueryTextListener {
    private int columnCount = 2;
    private DistinctVideoAdapter adapter;
    /**
     * Rows currently shown; after a scan these are the duplicate entries, and deletions remove
     * rows from this list by index.
     */
    private List<VideoFileInfo> filteredVideos = new LinkedList<>();
    private DuplicateVideoListener listener;
    private RecyclerView recyclerView;
    /**
     * Every video from the last scan; deleteDuplicates searches it for the copies of a row.
     */
    private List<VideoFileInfo> videoList = new LinkedList<>();
    private String folderPath = "";
    private boolean allVideosFlag;
    private LoadingDialog loadingDialog;
    private View emptyView;
    /**
     * Set by deleteDuplicates when a copy cannot be removed, and read after the whole delete loop
     * to choose the toast.
     */
    private boolean deleteFailed;


    /**
     * The argument keys written here must match the ones onCreate reads back.
     */
    public static DistinctVideoListFragment newInstance(int columnCount, String path, boolean allFlag) {
        DistinctVideoListFragment fragment = new DistinctVideoListFragment();
        Bundle args = new Bundle();
        args.putInt("column-count", columnCount);
        args.putBoolean("ALL_VIDEOS", allFlag);

        args.putString("PATH", path);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            columnCount = getArguments().getInt("column-count");
            folderPath = getArguments().getString("PATH");
            allVideosFlag = getArguments().getBoolean("ALL_VIDEOS");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_duplicate_videoitem_list, container, false);

        // Set the adapter
        View recyclerView1 = view.findViewById(R.id.list);
        emptyView = view.findViewById(R.id.zeropage);
        if (recyclerView1 instanceof RecyclerView) {
            Context context = view.getContext();
            recyclerView = (RecyclerView) recyclerView1;
            recyclerView.setLayoutManager(new GridLayoutManager(context, columnCount));
            // The listener is already set here because onAttach runs before onCreateView.
            adapter = new DistinctVideoAdapter(videoList, filteredVideos, listener, columnCount);
            int spacing = getResources().getDimensionPixelSize(R.dimen.spacing);

           recyclerView.addItemDecoration(new SpacingItemDecoration(spacing));
            recyclerView.setAdapter(adapter);
        }
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement DuplicateVideoListener fails at attach time instead of on
        // the first click.
        if (context instanceof DuplicateVideoListener) {
            listener = (DuplicateVideoListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }


    @Override
    public boolean onQueryTextSubmit(String s) {
        return false;
    }

    /**
     * Queries of three or more characters filter the full scan list, not only the duplicates;
     * shorter or null queries reset the rows to videoList. For example, "ab" shows everything,
     * while "cat" keeps only names containing "cat".
     */
    @Override
    public boolean onQueryTextChange(String s) {

        if (s != null && s.length() > 2) filteredVideos = filterVideos(videoList, s);
        else filteredVideos = videoList;
        adapter.updateList(filteredVideos);
        return false;
    }

    /**
     * Sends the same request as onActivityCreated, but without showing the loading dialog.
     */
    @Override
    public void onRefresh() {
        Intent intent = new Intent(getActivity(), FetchVideoFIleService.class);
        intent.putExtra("PATH", folderPath);
        intent.putExtra("FILTER_DUPLICATE", true);
        intent.putExtra("ALL", allVideosFlag);
        intent.putExtra("receiver", new FetchVideoFileReceiver(new Handler()));
        FetchVideoFIleService.start(getContext(), intent);
    }


    /**
     * Shows a cancelable loading dialog, then starts the scan; the receiver dismisses the dialog
     * when the result arrives.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.setCanceledOnTouchOutside(true);
        loadingDialog.setCancelable(true);
        loadingDialog.show();
        Intent intent = new Intent(getActivity(), FetchVideoFIleService.class);
        intent.putExtra("PATH", folderPath);
        intent.putExtra("ALL", allVideosFlag);
        intent.putExtra("FILTER_DUPLICATE", true);
        // The Handler is created on the main thread here, so onReceiveResult runs there and can
        // touch views.
        intent.putExtra("receiver", new FetchVideoFileReceiver(new Handler()));
        FetchVideoFIleService.start(getContext(), intent);

        setHasOptionsMenu(true);

        Analytics.logEvent(getActivity(), "DUPLICATE_VIDEO_LIST_SCREEN");

    }

    /**
     * Handles the scan result and switches between the grid and the empty page.
     */
    private class FetchVideoFileReceiver extends ResultReceiver {
        public FetchVideoFileReceiver(Handler handler) {
            super(handler);
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            super.onReceiveResult(resultCode, resultData);


            if (resultCode == 8344) {
                filteredVideos = (LinkedList<VideoFileInfo>) resultData.getSerializable("fetchvideofiles");
                // videoList keeps the full scan, while filteredVideos is then replaced by
                // RootHelper's duplicate list.
                videoList = filteredVideos;
                filteredVideos = RootHelper.getDuplicate(filteredVideos);
                if (filteredVideos != null && filteredVideos.size() > 0) {
                    adapter.updateList(filteredVideos);
                    adapter.setAllVideos(videoList);
                    emptyView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                } else videoList.clear();


                if (videoList == null || videoList.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }

                // Activity.isDestroyed only exists from API 17 (JELLY_BEAN_MR1), so older devices
                // check isFinishing instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    if (getActivity() != null && !getActivity().isDestroyed()) {
                        if (loadingDialog != null && loadingDialog.isShowing())
                            loadingDialog.dismiss();
                    }
                } else {
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        if (loadingDialog != null && loadingDialog.isShowing())
                            loadingDialog.dismiss();
                    }
                }
            }

        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        inflater.inflate(R.menu.ditinct_video_actionbar_menu_options, menu);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        if (item.getItemId() == R.id.action_delete) {
            deleteSelected();
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    /**
     * Case-insensitive substring match on file_name, for example "cat" matches "MyCat.mp4"; it
     * returns a new list, which is empty when nothing matches.
     */
    private List<VideoFileInfo> filterVideos(List<VideoFileInfo> videoFiles, String query) {

        List<VideoFileInfo> filteredVideo = new LinkedList<>();

        for (VideoFileInfo info : videoFiles) {
            if (info.file_name.toLowerCase().contains(query.toLowerCase())) {
                filteredVideo.add(info);
            }
        }

        return filteredVideo;
    }


    /**
     * Callbacks the host activity must provide; the adapter receives this instance.
     */
    public interface DuplicateVideoListener {
        public void onVideoItemClick(VideoFileInfo position);

        public void onDuplicatesChanged(List<VideoFileInfo> filteredVideos, int count);
    }


    /**
     * The keep-one-copy checkbox starts checked, and its state is passed to deleteDuplicates as
     * keepSingle. The cancel callback does nothing.
     */
    private void showDeleteDialog(Activity activity, final List<VideoFileInfo> filesInfo) {

        new MaterialDialog.Builder(activity).a(R.string.delete_dialog_title).theme(Theme.LIGHT)
                .b(R.string.all_delete_dialog_content).checkBoxPromptRes(R.string.keep_single_copy_each, true, null)
                .c(R.string.delete).d(R.string.cancel).a(new MaterialDialog.SingleButtonCallback() {
                                                              @Override
                                                              public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                                                                  boolean isChecked = dialog.f();
                                                                  // Reset before the loop because deleteDuplicates
                                                                  // only ever sets the flag to true.
                                                                  deleteFailed = false;

                                                                  // Go backwards so removing an entry does not shift the ones still to visit
                                                                  for (int i = filteredVideos.size() - 1; i >= 0; i--) {
                                                                      deleteDuplicates(videoList, isChecked, filteredVideos.get(i), i);
                                                                  }

                                                                  adapter.updateList(filteredVideos);

                                                                  if (deleteFailed)
                                                                      Toast.makeText(getActivity(), "Some duplicate video(s) could not be deleted.", Toast.LENGTH_LONG).show();
                                                                  else
                                                                      Toast.makeText(getActivity(), "Duplicate video(s) have been deleted successfully.", Toast.LENGTH_LONG).show();
                                                                  // The host activity is finished after any delete,
                                                                  // whatever the outcome.
                                                                  getActivity().finish();
                                                              }
                                                          }
                ).b(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    }
                }).c();


    }

    /**
     * Deletes the files behind the row at position. When the row counts more than one copy, every
     * entry in videos with the same hashCode as item counts as a copy. With keepSingle, the first
     * copy stays and the rest are deleted; for example, with 3 copies where one delete fails,
     * remaining becomes 2 and is stored as the row's count. Without keepSingle, all copies are
     * deleted and the row is removed whatever the delete results. A single-copy row is removed
     * only if its file is actually deleted.
     */
    private void deleteDuplicates(List<VideoFileInfo> videos, boolean keepSingle, VideoFileInfo item, int position) {

        List<VideoFileInfo> dVideos = new LinkedList<>();
        if (item.getCount() > 1 && videos != null) {

            for (VideoFileInfo video : videos) {
                if (video.hashCode() == item.hashCode())
                    dVideos.add(video);
            }

            if (keepSingle) {
                int remaining = 1;
                for (int i = 0; i < dVideos.size(); i++) {
                    if (i != 0) {
                        if (!new File(dVideos.get(i).file_path).delete()) {
                            remaining++;
                            deleteFailed = true;
                        }
                    }
                }
                // Position is still valid here because the caller walks backwards and rows are
                // removed only at the current index.
                filteredVideos.get(position).setCount(remaining);
                adapter.notifyDataSetChanged();
            } else {
                for (int i = 0; i < dVideos.size(); i++) {
                    new File(dVideos.get(i).file_path).delete();
                }
                filteredVideos.remove(position);
            }
        } else {
            if (new File(item.file_path).delete())
                filteredVideos.remove(position);
        }


    }

    /**
     * Opens the dialog only when there are rows to delete.
     */
    public void deleteSelected() {
        if (filteredVideos != null && filteredVideos.size() > 0) {
            showDeleteDialog(getActivity(), filteredVideos);
        }
    }
}
