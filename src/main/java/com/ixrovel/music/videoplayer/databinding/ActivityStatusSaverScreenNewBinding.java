/*
 * Declares the typed view fields of the data-binding layout activity_status_saver_screen_new. The
 * layout includes a top bar, a recent-statuses list with loaders, a saved-statuses list and a
 * nested media storage strip binding. The class is abstract: ViewDataBinding.inflateInternal
 * returns the generated implementation, such as ActivityStatusSaverScreenNewBindingImpl, and the
 * static inflate methods only cast that result. The protected constructor receives every view
 * already resolved and stores it, while the superclass keeps the binding component, root and
 * observable field count.
 */
package com.ixrovel.music.videoplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrovel.music.videoplayer.R;

public abstract class ActivityStatusSaverScreenNewBinding extends ViewDataBinding {
    public final ImageView back;
    public final FrameLayout adContainer;
    public final ImageView bigImg;
    /**
     * This is a ConstraintLayout Group, a helper that applies visibility to the views it
     * references rather than a container that holds them.
     */
    public final Group groupIds;
    public final LinearLayout hoursStatus;
    /**
     * This is a nested binding for an included layout. The implementation passes null when that
     * include's view is absent, so this field may be null.
     */
    public final MediaStorageStripWpBinding mediaStorage;
    public final TextView newTxt;
    public final CardView openWhatsappCard;
    public final TextView openWp;
    public final ConstraintLayout recentStatusesHeader;
    public final TextView recentStatusesSubtitle;
    public final TextView recentStatusesTitle;
    public final ConstraintLayout rvLoader;
    public final RecyclerView rvSavedStatuses;
    public final RecyclerView rvVideoPhotoMix;
    public final ProgressBar sLoader;
    public final TextView saveAll;
    public final LinearLayout saveStatus;
    public final TextView saveWhatsappStatusLine;
    public final ConstraintLayout savedStatusesHeader;
    public final TextView savedStatusesSubtitle;
    public final TextView savedStatusesTitle;
    public final TextView secondTxt;
    public final TextView statusCount;
    public final FrameLayout statusFragment;
    public final TextView statusSaverTxt;
    public final TextView textTvOne;
    public final ConstraintLayout topBar;
    public final FrameLayout wpIconCircle;

    /**
     * localFieldCount tells ViewDataBinding how many observable fields to track; the
     * implementation passes 0. The remaining arguments must arrive in this exact order, because
     * many share a type.
     */
    protected ActivityStatusSaverScreenNewBinding(Object bindingComponent, View root, int localFieldCount,
            ImageView back, FrameLayout adContainer, ImageView bigImg, Group groupIds, LinearLayout hoursStatus,
            MediaStorageStripWpBinding mediaStorage, TextView newTxt, CardView openWhatsappCard, TextView openWp,
            ConstraintLayout recentStatusesHeader, TextView recentStatusesSubtitle, TextView recentStatusesTitle,
            ConstraintLayout rvLoader, RecyclerView rvSavedStatuses, RecyclerView rvVideoPhotoMix,
            ProgressBar sLoader, TextView saveAll, LinearLayout saveStatus, TextView saveWhatsappStatusLine,
            ConstraintLayout savedStatusesHeader, TextView savedStatusesSubtitle, TextView savedStatusesTitle,
            TextView secondTxt, TextView statusCount, FrameLayout statusFragment, TextView statusSaverTxt,
            TextView textTvOne, ConstraintLayout topBar, FrameLayout wpIconCircle) {
        super(bindingComponent, root, localFieldCount);
        this.back = back;
        this.adContainer = adContainer;
        this.bigImg = bigImg;
        this.groupIds = groupIds;
        this.hoursStatus = hoursStatus;
        this.mediaStorage = mediaStorage;
        this.newTxt = newTxt;
        this.openWhatsappCard = openWhatsappCard;
        this.openWp = openWp;
        this.recentStatusesHeader = recentStatusesHeader;
        this.recentStatusesSubtitle = recentStatusesSubtitle;
        this.recentStatusesTitle = recentStatusesTitle;
        this.rvLoader = rvLoader;
        this.rvSavedStatuses = rvSavedStatuses;
        this.rvVideoPhotoMix = rvVideoPhotoMix;
        this.sLoader = sLoader;
        this.saveAll = saveAll;
        this.saveStatus = saveStatus;
        this.saveWhatsappStatusLine = saveWhatsappStatusLine;
        this.savedStatusesHeader = savedStatusesHeader;
        this.savedStatusesSubtitle = savedStatusesSubtitle;
        this.savedStatusesTitle = savedStatusesTitle;
        this.secondTxt = secondTxt;
        this.statusCount = statusCount;
        this.statusFragment = statusFragment;
        this.statusSaverTxt = statusSaverTxt;
        this.textTvOne = textTvOne;
        this.topBar = topBar;
        this.wpIconCircle = wpIconCircle;
    }

    @NonNull
    public static ActivityStatusSaverScreenNewBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses the component set globally through DataBindingUtil, which is null unless one has
        // been set.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityStatusSaverScreenNewBinding inflate(@NonNull LayoutInflater inflater,
                                                              @Nullable Object component) {
        // The root is inflated with no parent and not attached, so the caller must attach
        // getRoot() or set it as content itself. The cast relies on this layout resolving to a
        // subclass of this type.
        return (ActivityStatusSaverScreenNewBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_status_saver_screen_new, null, false, component);
    }
}
