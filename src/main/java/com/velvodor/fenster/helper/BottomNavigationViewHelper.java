/*
 * Adjusts a Material BottomNavigationView so every item shows its label and has a fixed layout.
 * The menu view is taken as the first child, forced to labelled mode and rebuilt, and then private
 * fields are changed through reflection: the shifting flag is turned off and each item's default
 * margin is set to 14dp. Each item is then re-checked so it redraws, and its icon is resized by
 * styleItemView. Reflection failures are swallowed, so the view simply keeps its default look when
 * a field is absent.
 */
package com.velvodor.fenster.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.R;
import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomnavigation.LabelVisibilityMode;
import com.velvodor.fenster.activity.MyApplication;

import java.lang.reflect.Field;

public class BottomNavigationViewHelper {

    @SuppressLint("RestrictedApi")
    public static void disableShiftMode(Context context,BottomNavigationView view) {
        // Assumes the first child is the menu view; any other child type throws a
        // ClassCastException here.
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) view.getChildAt(0);
        menuView.setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
        // Rebuilding after the mode change recreates the item views, so the loop below works on
        // the fresh items.
        menuView.buildMenuView();
        DisplayMetrics displaymetrics = context.getResources().getDisplayMetrics();
        float margin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, displaymetrics);
        // The cast truncates: at density 2.625, 14dp is 36.75 px and becomes 36.
        final int marginPx = (int)margin;
        try {
            // Kept in its own try so a missing shifting field does not stop the margin and icon
            // changes below.
            Field shiftingMode = menuView.getClass().getDeclaredField("mShiftingMode");
            shiftingMode.setAccessible(true);
            shiftingMode.setBoolean(menuView, false);
            // Accessibility is switched back off once the value has been written.
            shiftingMode.setAccessible(false);
        } catch (NoSuchFieldException e) {
        } catch (IllegalAccessException e) {
        }
        try {
            // One try wraps the whole loop, so a missing margin field on the first item skips
            // every remaining item, including its icon styling.
            for (int i = 0; i < menuView.getChildCount(); i++) {
                BottomNavigationItemView itemView = (BottomNavigationItemView) menuView.getChildAt(i);
                Field defaultMargin = itemView.getClass().getDeclaredField("mDefaultMargin");
                defaultMargin.setAccessible(true);
                defaultMargin.setInt(itemView,marginPx);
                defaultMargin.setAccessible(false);

                // set once again checked value, so view will be updated
                itemView.setChecked(itemView.getItemData().isChecked());
                styleItemView(itemView);
            }

        } catch (NoSuchFieldException e) {
        } catch (IllegalAccessException e) {
        }
    }

    /**
     * Sets the item's icon to 18dp square with a 14dp top margin and no bottom margin, using the
     * application's display metrics; for example, at density 3 that is 54 px wide and high with a
     * 42 px top margin. A null item is ignored.
     */
    private static void styleItemView(BottomNavigationItemView itemView) {
        if (itemView != null) {
            // The icon id comes from the Material library's R class, which is imported in place of
            // the app's own.
            View imageView = itemView.findViewById(R.id.icon);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) imageView.getLayoutParams();

            DisplayMetrics displaymetrics = MyApplication.getInstance().getResources().getDisplayMetrics();

            int iconSize = 18;
            float iconSizeDp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, iconSize, displaymetrics);
            params.height = (int) iconSizeDp;
            params.width = (int) iconSizeDp;
            params.bottomMargin = 0;
            int topMaring = 14;
            float topMaringDp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, topMaring, displaymetrics);
            params.topMargin = (int) topMaringDp;

            imageView.setLayoutParams(params);
        }
    }
}
