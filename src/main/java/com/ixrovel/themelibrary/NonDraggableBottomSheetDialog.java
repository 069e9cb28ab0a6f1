/*
 * Provides a bottom sheet dialog whose sheet stays expanded instead of following the user's drags.
 * Each setContentView call places the caller's view inside Material's design_bottom_sheet_dialog
 * layout, and that wrapper becomes the window content. The wrapper and its BottomSheetBehavior are
 * built lazily and only once, either by setContentView or by getBehavior. The cancelable flag
 * controls whether the sheet is hideable and gates both touch-outside and accessibility dismissal.
 * Cancellation can go through a hide animation: cancel sets the sheet to HIDDEN, and the state
 * callback then calls cancel again to close the dialog.
 */
package com.ixrovel.themelibrary;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public class NonDraggableBottomSheetDialog extends AppCompatDialog {
    /**
     * Stays null until ensureContainerAndBehavior creates it together with bottomSheetContainer.
     */
    private BottomSheetBehavior bottomSheetBehavior;
    private FrameLayout bottomSheetContainer;

    /**
     * Kept in step with the Dialog's own flag by setCancelable, and applied to the behavior as its
     * hideable setting.
     */
    boolean cancelable = true;
    /**
     * When true, cancel first moves the sheet to HIDDEN and lets onStateChanged finish the cancel,
     * instead of closing at once.
     */
    boolean hideOnCancel;
    private boolean canceledOnTouchOutside = true;
    /**
     * False until canceledOnTouchOutside holds a real value, set either by
     * setCanceledOnTouchOutside or by a lazy theme lookup.
     */
    private boolean windowAttrLoaded;

    private BottomSheetBehavior.BottomSheetCallback bottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {
        }


        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            // When HIDDEN is reached, cancel runs again; it now finds the state HIDDEN and takes
            // the super.cancel branch, so the loop ends after one pass.
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                cancel();
                return;
            }
            // Dragging is not allowed: snap back to expanded
            if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                behaviorOf(NonDraggableBottomSheetDialog.this).setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        }
    };


    public NonDraggableBottomSheetDialog(@NonNull Context context) {
        this(context, 0);
    }

    /**
     * A theme id of 0 resolves to the theme's bottomSheetDialogTheme attribute, or to Material's
     * light bottom sheet dialog style if that attribute is undefined; any non-zero id is returned
     * unchanged.
     */
    private static int getThemeResId(@NonNull Context context, int themeId) {
        if (themeId == 0) {
            TypedValue outValue = new TypedValue();
            return context.getTheme().resolveAttribute(com.google.android.material.R.attr.bottomSheetDialogTheme, outValue, true) ?
                    outValue.resourceId : com.google.android.material.R.style.Theme_Design_Light_BottomSheetDialog;
        }
        return themeId;
    }

    public NonDraggableBottomSheetDialog(@NonNull Context context, int theme) {
        super(context, getThemeResId(context, theme));
        // Window features must be requested before content is added, so this call is made in the
        // constructor.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    }


    /**
     * All three overloads go through wrapInBottomSheet, so the caller's view lands inside the
     * sheet frame rather than becoming the window root.
     */
    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(wrapInBottomSheet(layoutResId, null, null));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(wrapInBottomSheet(0, view, null));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(wrapInBottomSheet(0, view, params));
    }

    @Override
    public void cancel() {
        // getBehavior creates the container if needed, so cancel works even before any content has
        // been set.
        BottomSheetBehavior<FrameLayout> behavior = getBehavior();

        // If the current state does not hide the bottom sheet, just change the state to hide.
        if (hideOnCancel && behavior.getState() != BottomSheetBehavior.STATE_HIDDEN) {
            behavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        } else {
            // Otherwise, the bottom sheet is already hidden, just cancel.
            super.cancel();
        }
    }


    /**
     * Creates the container on demand, which lets callers configure the behavior before calling
     * setContentView.
     */
    public BottomSheetBehavior getBehavior() {
        if (bottomSheetBehavior == null) {
            // The content hasn't been set, so the bottom sheet doesn't exist yet.
            ensureContainerAndBehavior();
        }
        return bottomSheetBehavior;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
                // Making the window match its parent lets the wrapper layout fill the screen
                // instead of shrinking to the sheet's size.
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }


    }

    @Override
    protected void onStart() {
        super.onStart();
        // A sheet left HIDDEN by an earlier hide-on-cancel is reset to COLLAPSED, so showing the
        // dialog again makes it visible.
        if (bottomSheetBehavior != null && bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_HIDDEN) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }

    }


    @Override
    public void setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        // Acts only on an actual change; if the behavior does not exist yet,
        // ensureContainerAndBehavior applies the flag when it creates it.
        if (this.cancelable != cancelable) {
            this.cancelable = cancelable;
            if (bottomSheetBehavior != null) {
                bottomSheetBehavior.setHideable(cancelable);
            }
        }
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
        // Allowing touch-outside cancel forces cancelable to true, but disabling it leaves
        // cancelable as it was.
        if (cancel && !cancelable) {
            cancelable = true;
        }
        canceledOnTouchOutside = cancel;
        // Marks the value as explicit, so shouldWindowCloseOnTouchOutside will not overwrite it
        // from the theme.
        windowAttrLoaded = true;

    }


    private FrameLayout ensureContainerAndBehavior() {

        // This guard keeps one container and one behavior per dialog; later setContentView calls
        // reuse them.
        if (bottomSheetContainer == null) {
            bottomSheetContainer = (FrameLayout) View.inflate(getContext(), com.google.android.material.R.layout.design_bottom_sheet_dialog, null);

            bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetContainer.findViewById(com.google.android.material.R.id.design_bottom_sheet));
            bottomSheetBehavior.setBottomSheetCallback(bottomSheetCallback);
            // Hideable follows cancelable, so a non-cancelable sheet cannot be moved to HIDDEN.
            bottomSheetBehavior.setHideable(cancelable);
        }

        return bottomSheetContainer;
    }

    private View wrapInBottomSheet(int layoutResId, View view, ViewGroup.LayoutParams params) {
        ensureContainerAndBehavior();
        CoordinatorLayout coordinator = bottomSheetContainer.findViewById(com.google.android.material.R.id.coordinator);
        // A layout id is inflated against coordinator to get its layout params but is not attached
        // there; a view passed in directly takes priority over the id.
        if (layoutResId != 0 && view == null) {
            view = getLayoutInflater().inflate(layoutResId, coordinator, false);
        }

        FrameLayout bottomSheet = bottomSheetContainer.findViewById(com.google.android.material.R.id.design_bottom_sheet);
        // Clearing the sheet first means a repeated setContentView replaces the content rather
        // than stacking views.
        bottomSheet.removeAllViews();
        if (params == null) {
            bottomSheet.addView(view);
        } else {
            bottomSheet.addView(view, params);
        }
        // The listener is set again on every setContentView, replacing the previous one; a tap
        // outside cancels only if all three conditions hold at tap time.
        coordinator.findViewById(com.google.android.material.R.id.touch_outside)
                .setOnClickListener(view1 -> {
                    if (cancelable && isShowing() && shouldWindowCloseOnTouchOutside()) {
                        cancel();
                    }
                });
        // Handle accessibility events
        ViewCompat.setAccessibilityDelegate(
                bottomSheet,
                new AccessibilityDelegateCompat() {
                    @Override
                    public void onInitializeAccessibilityNodeInfo(
                            View host, AccessibilityNodeInfoCompat info) {
                        super.onInitializeAccessibilityNodeInfo(host, info);
                        // The dismiss action is offered only while cancelable is true; the check
                        // runs each time the node info is built, so later changes take effect.
                        if (cancelable) {
                            info.addAction(AccessibilityNodeInfo.ACTION_DISMISS);
                            info.setDismissable(true);

                        } else {
                            info.setDismissable(false);
                        }
                    }

                    @Override
                    public boolean performAccessibilityAction(View host, int action, Bundle args) {
                        // Any action other than an allowed dismiss falls back to the default
                        // handling.
                        if (action == AccessibilityNodeInfo.ACTION_DISMISS && cancelable) {
                            cancel();
                            return true;
                        }
                        return super.performAccessibilityAction(host, action, args);
                    }
                }
        );

        // Consume touches so the sheet cannot be dragged
        bottomSheet.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returns true for every event, marking each touch that reaches the sheet itself
                // as handled.
                return true;
            }
        });
        // Returns the wrapper rather than the sheet, so setContentView installs the whole
        // coordinator layout.
        return bottomSheetContainer;
    }

    /**
     * Reads android:windowCloseOnTouchOutside from the dialog's theme once, defaulting to true if
     * it is absent, and caches the result; after an earlier setCanceledOnTouchOutside call the
     * lookup is skipped.
     */
    boolean shouldWindowCloseOnTouchOutside() {
        if (!windowAttrLoaded) {
            TypedArray typedArray =
                    getContext()
                            .obtainStyledAttributes(new int[]{android.R.attr.windowCloseOnTouchOutside});
            canceledOnTouchOutside = typedArray.getBoolean(0, true);
            typedArray.recycle();
            windowAttrLoaded = true;
        }
        return canceledOnTouchOutside;
    }

    /**
     * Lets the anonymous callback reach the behavior; the result is non-null whenever that
     * callback fires, because the callback is registered only after the behavior exists.
     */
    static BottomSheetBehavior behaviorOf(NonDraggableBottomSheetDialog that) {
        return that.bottomSheetBehavior;
    }


}
