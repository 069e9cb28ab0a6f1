/*
 * Binds the five child views of the bottomsheet_filterduplicate layout, which has a
 * ConstraintLayout root, to typed fields. inflate builds the tree, optionally adds it to a parent
 * and passes the root to bind. bind looks up each child by id in a fixed order and calls the
 * private constructor only when all of them are found.
 */
package com.simplemobiletools.filemanager.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrovel.themelibrary.CustomRelativeLayout;
import com.ixrovel.themelibrary.ui.CheckView;
import com.simplemobiletools.filemanager.pro.R;

/**
 * Binding for bottomsheet_filterduplicate. All five children are required, and bind throws if any is
 * missing.
 */
public final class BottomsheetFilterduplicateBinding implements ViewBinding {
    /**
     * Holds the view given to bind. It is cast to ConstraintLayout only after all five lookups
     * have succeeded.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * The fields come from btm_sheet_filterduplicate_list, menu_checkbox_select_all,
     * rl_bottom_container, selectall_filter and text_menu, looked up in that order. The names
     * differ from the ids, so search the layout by id.
     */
    public final RecyclerView list;
    public final CheckView selectAllCheckbox;
    public final CustomRelativeLayout bottomContainer;
    public final CustomRelativeLayout selectAllFilter;
    public final TextView menuText;

    private BottomsheetFilterduplicateBinding(@NonNull final ConstraintLayout rootView, RecyclerView list, CheckView selectAllCheckbox,
                                              CustomRelativeLayout bottomContainer, CustomRelativeLayout selectAllFilter,
                                              TextView menuText) {
        this.rootView = rootView;

        this.list = list;
        this.selectAllCheckbox = selectAllCheckbox;
        this.bottomContainer = bottomContainer;
        this.selectAllFilter = selectAllFilter;
        this.menuText = menuText;
    }

    @NonNull
    public static BottomsheetFilterduplicateBinding bind(@NonNull final View view) {
        // id is set just before each lookup, so when the nested checks stop at a null, id names
        // the first missing view. For example, if the first three lookups succeed and
        // selectall_filter is absent, the message names selectall_filter.
        int id;
        id = R.id.btm_sheet_filterduplicate_list;
        final RecyclerView list = ViewBindings.findChildViewById(view, id);
        if (list != null) {
            id = R.id.menu_checkbox_select_all;
            final CheckView selectAllCheckbox = ViewBindings.findChildViewById(view, id);
            if (selectAllCheckbox != null) {
                id = R.id.rl_bottom_container;
                final CustomRelativeLayout bottomContainer = ViewBindings.findChildViewById(view, id);
                if (bottomContainer != null) {
                    id = R.id.selectall_filter;
                    final CustomRelativeLayout selectAllFilter = ViewBindings.findChildViewById(view, id);
                    if (selectAllFilter != null) {
                        id = R.id.text_menu;
                        final TextView menuText = ViewBindings.findChildViewById(view, id);
                        if (menuText != null) {
                            // A wrong root type shows up here as a ClassCastException, but only
                            // once every child has been found.
                            return new BottomsheetFilterduplicateBinding((ConstraintLayout) view,
                                    list,
                                    selectAllCheckbox,
                                    bottomContainer,
                                    selectAllFilter,
                                    menuText);
                        }
                    }
                }
            }
        }
        // getResourceName yields the package:type/entry name of the missing id, which goes into
        // the exception message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    /**
     * There is no one-argument inflate overload here. parent must be non-null when attachToParent
     * is true. Inflating with attachToRoot false makes bind receive the sheet's own root.
     */
    @NonNull
    public static BottomsheetFilterduplicateBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup parent, final boolean attachToParent) {
        final View root = inflater.inflate(R.layout.bottomsheet_filterduplicate, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        // bind runs after any addView, so a missing child throws while the root is already
        // attached to parent.
        return bind(root);
    }
}
