/*
 * Declares typed fields for the data-binding layout activity_trash. The fields are container
 * layouts, a frame, four AppCompat image buttons, a text view, a theme-library round-corner image,
 * a Material TabLayout, a toolbar and a ViewPager. The class is abstract:
 * ViewDataBinding.inflateInternal returns the generated implementation for this layout, and the
 * inflate methods cast it to this type. The protected constructor stores the views that
 * implementation has already found.
 */
package com.ixrovel.music.videoplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ixrovel.music.videoplayer.R;
import com.ixrovel.themelibrary.ui.RoundCornerImageView;

public abstract class ActivityTrashBinding extends ViewDataBinding {
    public final LinearLayout firstLinearLayout;
    public final FrameLayout frameLayout;
    public final LinearLayout secondLinearLayout;
    public final AppCompatImageButton firstImageButton;
    public final AppCompatImageButton secondImageButton;
    public final AppCompatImageButton thirdImageButton;
    public final TextView textView;
    public final AppCompatImageButton fourthImageButton;
    public final LinearLayout thirdLinearLayout;
    public final RoundCornerImageView roundCornerImageView;
    public final TabLayout tabLayout;
    public final Toolbar toolbar;
    public final LinearLayout fourthLinearLayout;
    public final ViewPager viewPager;

    /**
     * localFieldCount goes to ViewDataBinding and sets how many observable fields it tracks. The
     * views arrive already found and cast, in this parameter order.
     */
    protected ActivityTrashBinding(Object bindingComponent, View root, int localFieldCount,
            LinearLayout firstLinearLayout, FrameLayout frameLayout, LinearLayout secondLinearLayout,
            AppCompatImageButton firstImageButton, AppCompatImageButton secondImageButton,
            AppCompatImageButton thirdImageButton, TextView textView, AppCompatImageButton fourthImageButton,
            LinearLayout thirdLinearLayout, RoundCornerImageView roundCornerImageView, TabLayout tabLayout,
            Toolbar toolbar, LinearLayout fourthLinearLayout, ViewPager viewPager) {
        super(bindingComponent, root, localFieldCount);
        this.firstLinearLayout = firstLinearLayout;
        this.frameLayout = frameLayout;
        this.secondLinearLayout = secondLinearLayout;
        this.firstImageButton = firstImageButton;
        this.secondImageButton = secondImageButton;
        this.thirdImageButton = thirdImageButton;
        this.textView = textView;
        this.fourthImageButton = fourthImageButton;
        this.thirdLinearLayout = thirdLinearLayout;
        this.roundCornerImageView = roundCornerImageView;
        this.tabLayout = tabLayout;
        this.toolbar = toolbar;
        this.fourthLinearLayout = fourthLinearLayout;
        this.viewPager = viewPager;
    }

    @NonNull
    public static ActivityTrashBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses the globally set default component, which is null unless one has been set through
        // DataBindingUtil.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityTrashBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable Object component) {
        // The layout is inflated with a null parent and attachToParent false, so the root stays
        // unattached until the caller adds it. The cast succeeds only if this layout resolves to a
        // subclass of ActivityTrashBinding.
        return (ActivityTrashBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_trash, null, false, component);
    }
}
