/*
 * Shows photos from a list of MediaStoreData that the user can select, with one extra slot for a
 * native ad or a cross-promotion card. The slot sits at index min(item count, 3); getItemCount,
 * getItemViewType and getItemPosition agree on it, so adapter positions past it map back one place
 * in the list. Photo rows load their image with Glide, mirror selection from a SparseBooleanArray
 * keyed by list index, and report taps to a LongPressListener and each bind to an
 * ItemPositionListener. Ad rows are filled from the base class's loaded ads or from
 * application-wide cached ads.
 */
package com.ixrovel.music.selected;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.google.android.libraries.ads.mobile.sdk.common.AdChoicesView;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView;
import com.velvodor.fenster.activity.MyApplication;
import com.ixrovel.music.history.BaseAdapterWithNativeAd;
import com.ixrovel.music.videoplayer.R;
import com.ixrovel.photosgallery.mediadatastore.MediaStoreData;
import com.ixrovel.photosgallery.ui.CheckView;
import com.ixrovel.photosgallery.utils.Utils;
import com.ixrovel.themelibrary.LongPressListener;
import com.ixrovel.themelibrary.SmallNativeAdManager;
import com.ixrovel.themelibrary.ThemeUtils;
import com.ixrovel.themelibrary.crosspromotion.HomeAdHolder;
import com.ixrovel.themelibrary.crosspromotion.UtilsKt;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SelectPhotoAdapter extends BaseAdapterWithNativeAd {

    /**
     * Raw list whose elements are read as MediaStoreData; null until updateAndNoitfy is called,
     * and getItemCount then reports 0.
     */
    private List items;
    /**
     * Selection flags keyed by index into items, not by adapter position; when null, check views
     * are left in their last state.
     */
    private SparseBooleanArray selectedItems;
    LongPressListener longPressListener;
    int selectionBackgroundColor = 0;
    int transparentColor2 = 0;
    Context context;
    ItemPositionListener positionListener;

    public SelectPhotoAdapter(LongPressListener longPressListener, FragmentActivity activity, ItemPositionListener itemPositionListener) {
        super(activity, false);
        this.context = activity;
        // spanCount is inherited and set to 2 for this adapter.
        this.spanCount = 2;

        updatePlaceholderColor();
        transparentColor2 = context.getResources().getColor(R.color.transparent);
        this.positionListener = itemPositionListener;

        this.longPressListener = longPressListener;
    }

    /**
     * Picks the selection colour: the night-mode colour in night mode, otherwise material gray
     * 200, replaced by the semi-transparent colour for dark or black themes. Dark is tested before
     * black, and both give the same colour.
     */
    private void updatePlaceholderColor() {
        if (!ThemeUtils.isNightMode(context)) {
            selectionBackgroundColor = context.getResources().getColor(com.ixrovel.themelibrary.R.color.material_gray_200);
            if (ThemeUtils.isDarkTheme(context))
            {
                selectionBackgroundColor = context.getResources().getColor(com.ixrovel.themelibrary.R.color.semi_transparent_c);
            } else if (ThemeUtils.isBlackTheme(context)) {
                selectionBackgroundColor = context.getResources().getColor(com.ixrovel.themelibrary.R.color.semi_transparent_c);
            }
        }
        else {
            selectionBackgroundColor = context.getResources().getColor(com.ixrovel.themelibrary.R.color.night_mode_bg_checkednav);

        }

    }


    /**
     * Ad slot index: the fourth row, or right after the last item when there are fewer than three.
     * With 10 items it is 3; with 2 items it is 2; with none it is 0.
     */
    private int getAdInsertPosition() {
        int itemCount = items != null ? items.size() : 0;
        return Math.min(itemCount, 3);
    }

    private void setItemChecked(boolean isChecked, CheckView checkView) {
        checkView.setChecked(isChecked);
    }

    @Override
    public int getItemCount() {
        if (items != null) {
            int count = items.size();
            // At most one extra row is counted, whether a native ad is loaded or only
            // cross-promotion info is present; with 10 items either case gives 11.
            if (adLoaded) {
                count++;
            } else if (crossPromoInfo != null) {
                count++;
            }
            return count;
        } else {
            return 0;
        }
    }

    /**
     * Converts an adapter position into an index into items. Positions before the slot are
     * unchanged, the slot itself returns 0, and later ones drop by one: with 10 items the slot is
     * 3, so adapter position 5 reads item 4 and position 10 reads item 9.
     */
    protected int getItemPosition(int position) {
        if (adLoaded || crossPromoInfo != null) {
            int adPosition = getAdInsertPosition();
            if (position >= adPosition) {
                if (position == adPosition) {
                    return 0;
                } else {
                    return position - 1;
                }
            }
        }
        return position;
    }


    @Override
    public int getItemViewType(int position) {
        int adPosition = getAdInsertPosition();
        // Type 2 is the native ad row, used only when ads are enabled and loaded; type 4 is the
        // cross-promotion card, used only while no native ad is loaded; every other row is a photo
        // of type 1.
        if (adEnabled && adLoaded && position == adPosition) {
            return 2;
        } else if (position == adPosition && !adLoaded && crossPromoInfo != null) {
            return 4;
        }
        return 1;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof CustomPhotoAdHolder) {
            try {
                // Ad source order: the first ad from nativeAds, then the application-wide cached
                // ad, then the small cached ad; if all three are missing the row is left as it is.
                NativeAd localNativeAd = nativeAds != null && nativeAds.size() > 0 ?
                        (NativeAd) nativeAds.get(0) : null;
                if (localNativeAd == null && MyApplication.getCachedNativeAd() == null && SmallNativeAdManager.getCachedSmallNativeAd2() == null) {
                    return;
                }
                NativeAd nativeAd = localNativeAd != null ? localNativeAd
                        : (MyApplication.getCachedNativeAd() != null ? MyApplication.getCachedNativeAd() : SmallNativeAdManager.getCachedSmallNativeAd2());
                CustomPhotoAdHolder adHolder = (CustomPhotoAdHolder) holder;
                if (nativeAd != null) {
                    adHolder.itemView.setVisibility(View.VISIBLE);

                    if (adHolder.adTitle != null) {
                        adHolder.adTitle.setText(nativeAd.getHeadline());
                        if (adHolder.adView != null) {
                            adHolder.adView.setHeadlineView(adHolder.adTitle);
                        }
                    }

                    if (adHolder.adView != null) {
                        // The AdChoices view is registered only when the ad carries AdChoices info
                        // and the layout has the view.
                        AdChoicesView adChoicesView = adHolder.adView.findViewById(com.ixrovel.themelibrary.R.id.native_ad_choices);
                        if (nativeAd.getAdChoicesInfo() != null && adChoicesView != null) {
                            adHolder.adView.setAdChoicesView(adChoicesView);
                        }
                    }

                    if (adHolder.adBody != null) {
                        adHolder.adBody.setText(nativeAd.getBody());
                    }
                    if (adHolder.callToActionButton != null) {
                        adHolder.callToActionButton.setText(nativeAd.getCallToAction());
                    }
                    // Icon errors are caught here so the rest of the ad, including registration
                    // below, is still bound.
                    try {
                        if (adHolder.appIcon != null) {
                            adHolder.adView.setIconView(adHolder.appIcon);
                        }
                        if (nativeAd.getIcon() != null && nativeAd.getIcon().getDrawable() != null && adHolder.appIcon != null) {
                            adHolder.appIcon.setImageDrawable(nativeAd.getIcon().getDrawable());
                            adHolder.appIcon.setVisibility(View.VISIBLE);
                        } else if (adHolder.appIcon != null) {
                            adHolder.appIcon.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                    }
                    if (adHolder.adView != null) {
                        // Registered after every asset view has been given its content.
                        adHolder.adView.registerNativeAd(nativeAd, null);
                    }
                }
            } catch (Throwable e) {
                // Any error while binding the ad is logged rather than thrown, which can leave the
                // row partly filled.
                Log.d("SelectPhotoAdapter", "onBindViewHolder: " + e);
            }
        } else if (holder instanceof HomeAdHolder) {
            HomeAdHolder adHolder = (HomeAdHolder) holder;
            if (crossPromoInfo != null && activity != null) {
                // The cross-promotion card is bound only when the info and the host activity are
                // both present.
                UtilsKt.bindHomeAd(activity, crossPromoInfo, adHolder, false);
            }
        } else {
            bindContentViewHolder(holder, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View types match getItemViewType: 2 inflates the native ad layout, 4 the home ad card,
        // anything else a photo cell.
        if (viewType == 2) {
            View nativeAdLayout = LayoutInflater.from(parent.getContext())
                    .inflate(com.ixrovel.photosgallery.R.layout.photo_native_ad_layout, parent, false);
            return new CustomPhotoAdHolder(nativeAdLayout);
        } else if (viewType == 4) {
            View nativeAdLayout = LayoutInflater.from(parent.getContext())
                    .inflate(com.ixrovel.themelibrary.R.layout.grid_home_ad_layout, parent, false);
            return new HomeAdHolder(nativeAdLayout);
        }
        return createContentViewHolder(parent, viewType);
    }

    @Override
    public void bindContentViewHolder(RecyclerView.ViewHolder vh, final int position) {
        if (vh instanceof ViewHolder) {
            if (items != null) {
                ViewHolder viewHolder = (ViewHolder) vh;
                // All lookups below use the list index, not the adapter position, so items and
                // selection flags stay aligned when an ad row sits above.
                int actualPosition = getItemPosition(position);


                // A missing item or path falls back to the placeholder drawable; actualPosition
                // must be below items.size(), or get throws.
                if (items != null && items.get(actualPosition) != null && ((MediaStoreData)items.get(actualPosition)).path != null) {
                    String path = ((MediaStoreData) items.get(actualPosition)).path;
                    // Paths that need a content Uri are turned into one; if that gives null the
                    // raw path is loaded instead. thumbnail(0.05f) first shows a copy at 5% of
                    // full size while the full image loads.
                    if (ThemeUtils.needsContentUri(path)) {
                        Uri uri = Utils.getImageUriForFile(context, new File(path));
                        if (uri != null) {
                            Glide.with(context).load(uri).thumbnail(0.05f)
                                    .transition(GenericTransitionOptions.with(ThemeUtils.imageLoadAnimation)).into(viewHolder.getPhotoImage());
                        } else {
                            Glide.with(context).load(path).thumbnail(0.05f)
                                    .transition(GenericTransitionOptions.with(ThemeUtils.imageLoadAnimation)).into(viewHolder.getPhotoImage());
                        }
                    } else {
                        Glide.with(context).load(path).thumbnail(0.05f)
                                .transition(GenericTransitionOptions.with(ThemeUtils.imageLoadAnimation)).into(viewHolder.getPhotoImage());
                    }
                } else {
                    viewHolder.getPhotoImage().setImageResource(com.ixrovel.themelibrary.R.drawable.video_placeholder);
                }

                viewHolder.getCheckView().setVisibility(View.VISIBLE);
                if (selectedItems != null) {
                    setItemChecked(selectedItems.get(actualPosition), viewHolder.getCheckView());
                    // A selected item shows both the checked state and the cover overlay; an
                    // unselected one hides the overlay.
                    if (selectedItems.get(actualPosition)) {
                        viewHolder.getCoverBackground().setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.getCoverBackground().setVisibility(View.GONE);
                    }
                }
                // The listeners capture actualPosition from this bind, so the index reported is
                // the one the row had when last bound; check view and cover both report the check
                // view's isSelected state.
                viewHolder.getCheckView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (longPressListener != null) {
                            longPressListener.onLongPressSelectionChanged(viewHolder.getCheckView().isSelected(), actualPosition, -1);
                        }
                    }
                });
                viewHolder.getCoverBackground().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (longPressListener != null) {
                            longPressListener.onLongPressSelectionChanged(viewHolder.getCheckView().isSelected(), actualPosition, -1);
                        }
                    }
                });
                // A tap elsewhere on the cell reports onLongPressAt with the same list index.
                viewHolder.getRootView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (longPressListener != null) {
                            longPressListener.onLongPressAt(actualPosition, -1);
                        }
                    }
                });

                // positionListener is used without a null check, so the adapter must be built with
                // a non-null ItemPositionListener.
                positionListener.onItemBound(viewHolder.getRootView(), actualPosition);
            }
        }
    }

    /**
     * Keeps the given list itself, not a copy, and refreshes every row, so the ad slot and item
     * positions are recomputed from the new size.
     */
    public void updateAndNoitfy(ArrayList items) {
        this.items = items;
        notifyDataSetChanged();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView photoImage;
        private final ImageView videoIcon;
        private final TextView newTag;
        private final CheckView checkView;
        private final View coverBackground;
        private final View rootView;

        public ViewHolder(View viewItem) {
            super(viewItem);
            rootView = viewItem;
            // Force the first child to a 120dp height
            if (viewItem instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) viewItem;
                if (group.getChildCount() > 0) {
                    View firstChild = group.getChildAt(0);
                    if (firstChild != null) {
                        ViewGroup.LayoutParams layoutParams = firstChild.getLayoutParams();
                        if (layoutParams != null) {
                            // 120dp is converted to pixels for this display: at density 2.0 it
                            // becomes 240 pixels.
                            layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120.0f,
                                    viewItem.getContext().getResources().getDisplayMetrics());
                            firstChild.setLayoutParams(layoutParams);
                        }
                    }
                }
            }
            photoImage = rootView.findViewById(com.ixrovel.photosgallery.R.id.imageViewPhoto);
            checkView = rootView.findViewById(com.ixrovel.photosgallery.R.id.item_check_view);
            videoIcon = rootView.findViewById(com.ixrovel.photosgallery.R.id.imagevideo);
            newTag = rootView.findViewById(com.ixrovel.photosgallery.R.id.new_tag);
            coverBackground = rootView.findViewById(com.ixrovel.photosgallery.R.id.coverbg);
            // The layout must contain the new-tag and video-icon views; both are always hidden in
            // this adapter.
            newTag.setVisibility(View.GONE);
            videoIcon.setVisibility(View.GONE);
        }

        ImageView getPhotoImage() {
            return photoImage;
        }


        CheckView getCheckView() {
            return checkView;
        }

        View getCoverBackground() {
            return coverBackground;
        }

        View getRootView() {
            return rootView;
        }


    }

    /**
     * Every cell uses the photos_fragment_item layout, which ViewHolder expects to hold the photo,
     * check, cover, new-tag and video-icon views.
     */
    @Override
    public ViewHolder createContentViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(com.ixrovel.photosgallery.R.layout.photos_fragment_item, parent, false);
        return new ViewHolder(itemView);
    }



    /**
     * Stores the array without refreshing rows; the new flags show only after the adapter is next
     * notified.
     */
    public void setSelectedItems(SparseBooleanArray selectedItems) {
        this.selectedItems = selectedItems;
    }

    /**
     * Looks up the ad asset views once and registers them with the NativeAdView, so binding only
     * has to fill in content. The app icon is searched only inside adView, and any missing view is
     * skipped.
     */
    private static class CustomPhotoAdHolder extends RecyclerView.ViewHolder {
        NativeAdView adView;
        TextView adTitle, adBody;
        Button callToActionButton;
        ImageView appIcon;

        CustomPhotoAdHolder(View view) {
            super(view);
            adView = view.findViewById(com.ixrovel.photosgallery.R.id.ad_view);
            adTitle = view.findViewById(com.ixrovel.photosgallery.R.id.native_ad_title);
            adBody = view.findViewById(com.ixrovel.photosgallery.R.id.native_ad_body);
            callToActionButton = view.findViewById(com.ixrovel.photosgallery.R.id.native_ad_call_to_action);
            appIcon = adView != null ?
                    adView.findViewById(com.ixrovel.photosgallery.R.id.ad_app_icon) : null;

            if (adView != null) {
                if (adTitle != null) {
                    adView.setHeadlineView(adTitle);
                }
                if (adBody != null) {
                    adView.setBodyView(adBody);
                }
                if (callToActionButton != null) {
                    adView.setCallToActionView(callToActionButton);
                }
                if (appIcon != null) {
                    adView.setIconView(appIcon);
                }
                AdChoicesView adChoicesView = adView.findViewById(com.ixrovel.themelibrary.R.id.native_ad_choices);
                if (adChoicesView != null) {
                    adView.setAdChoicesView(adChoicesView);
                }
            }
        }
    }
}
