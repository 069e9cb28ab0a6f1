package com.ixrovel.photosgallery.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixrovel.photosgallery.R;
import com.ixrovel.photosgallery.mediadatastore.MediaStoreData;
import com.ixrovel.photosgallery.mediadatastore.MediaStoreDataLoader;
import com.ixrovel.themelibrary.BridgeBaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A grid of the photos of one bucket, or of all photos when there is none. With findDuplicate
 * only photos whose content occurs more than once are listed. A tap hands the list and the
 * position to the host.
 */
public class PhotosItemFragment extends BridgeBaseFragment implements LoaderManager.LoaderCallbacks<List<MediaStoreData>> {

    public interface OnMediaListSelectedListener {
        void onMediaListSelected(ArrayList<MediaStoreData> mediaList, int position);
    }

    private int columnCount = 2;
    private String bucketId;
    private boolean findDuplicate;
    private RecyclerView recyclerView;
    private OnMediaListSelectedListener listener;
    private final ArrayList<MediaStoreData> items = new ArrayList<>();

    public static PhotosItemFragment newInstance(int columnCount, String bucketId, boolean findDuplicate) {
        PhotosItemFragment fragment = new PhotosItemFragment();
        Bundle args = new Bundle();
        args.putInt("column-count", columnCount);
        args.putString("bucket_id", bucketId);
        args.putBoolean("find_duplicate", findDuplicate);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            columnCount = Math.max(1, getArguments().getInt("column-count", 2));
            bucketId = getArguments().getString("bucket_id");
            findDuplicate = getArguments().getBoolean("find_duplicate", false);
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof OnMediaListSelectedListener) {
            listener = (OnMediaListSelectedListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        recyclerView = (RecyclerView) inflater.inflate(R.layout.album_detail_fragment_item_list2, container, false);
        recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), columnCount));
        recyclerView.setAdapter(new PhotoAdapter());
        return recyclerView;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LoaderManager.getInstance(this).initLoader(0, null, this);
    }

    @NonNull
    @Override
    public Loader<List<MediaStoreData>> onCreateLoader(int id, Bundle args) {
        String[] buckets = TextUtils.isEmpty(bucketId) ? null : new String[]{bucketId};
        return new MediaStoreDataLoader(requireContext(), buckets, findDuplicate);
    }

    @Override
    public void onLoadFinished(@NonNull Loader<List<MediaStoreData>> loader, List<MediaStoreData> data) {
        items.clear();
        if (data != null) {
            if (findDuplicate) {
                Map<String, Integer> copies = new HashMap<>();
                for (MediaStoreData item : data) {
                    copies.merge(item.getFileHash(), 1, Integer::sum);
                }
                for (MediaStoreData item : data) {
                    if (copies.get(item.getFileHash()) > 1) {
                        items.add(item);
                    }
                }
            } else {
                items.addAll(data);
            }
        }
        if (recyclerView != null && recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void onLoaderReset(@NonNull Loader<List<MediaStoreData>> loader) {
        items.clear();
    }

    private class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.Holder> {

        class Holder extends RecyclerView.ViewHolder {
            final ImageView photo;

            Holder(View view) {
                super(view);
                photo = view.findViewById(R.id.imageViewPhoto);
                view.setOnClickListener(v -> {
                    int position = getAdapterPosition();
                    if (listener != null && position != RecyclerView.NO_POSITION) {
                        listener.onMediaListSelected(items, position);
                    }
                });
            }
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.album_detail_fragment, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            Glide.with(holder.photo).load(items.get(position).path).centerCrop().into(holder.photo);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
