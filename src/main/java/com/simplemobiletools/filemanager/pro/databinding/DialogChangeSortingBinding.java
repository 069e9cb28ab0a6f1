/*
 * Binds the views of the dialog_change_sorting layout, whose root is a ScrollView, to typed
 * fields. inflate builds the tree, optionally adds it to a parent and hands the root to bind. bind
 * looks up eleven descendants by id in alphabetical order and passes them, together with the root,
 * to the private constructor. It throws on the first id it cannot find. The root appears twice in
 * the result, as rootView and as scrollView.
 */
package com.simplemobiletools.filemanager.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.simplemobiletools.commons.views.MyAppCompatCheckbox;
import com.simplemobiletools.commons.views.MyCompatRadioButton;
import com.simplemobiletools.filemanager.pro.R;

public final class DialogChangeSortingBinding implements ViewBinding {
    @NonNull
    private final ScrollView rootView;

    /**
     * Returns the same object as the scrollView field.
     */
    @Override
    public ScrollView getRoot() {
        return rootView;
    }

    /**
     * Ids map as follows. holder comes from sorting_dialog_holder and numericSortingCheckbox from
     * sorting_dialog_numeric_sorting. The two RadioGroups come from sorting_dialog_radio_order and
     * sorting_dialog_radio_sorting. Each radio button comes from sorting_dialog_radio_ plus its
     * own suffix, such as sorting_dialog_radio_last_modified.
     */
    public final LinearLayout holder;
    public final MyAppCompatCheckbox numericSortingCheckbox;
    public final MyCompatRadioButton ascendingRadio;
    public final MyCompatRadioButton descendingRadio;
    public final MyCompatRadioButton extensionRadio;
    public final MyCompatRadioButton lastModifiedRadio;
    public final MyCompatRadioButton nameRadio;
    /**
     * Radio groups and their buttons are bound separately. findChildViewById calls findViewById on
     * each child, which searches that child's whole subtree, so a button is found however deeply
     * it sits inside a group.
     */
    public final RadioGroup orderRadioGroup;
    public final MyCompatRadioButton sizeRadio;
    public final RadioGroup sortingRadioGroup;
    /**
     * Not looked up by id. bind fills this field with the root itself, so it and getRoot() return
     * the same ScrollView.
     */
    public final ScrollView scrollView;
    public final MyAppCompatCheckbox useForThisFolderCheckbox;

    /**
     * Parameters are positional, and six of them share the MyCompatRadioButton type. Swapping two
     * of those arguments still compiles but binds buttons to the wrong fields.
     */
    private DialogChangeSortingBinding(@NonNull final ScrollView rootView, LinearLayout holder, MyAppCompatCheckbox numericSortingCheckbox, MyCompatRadioButton ascendingRadio, MyCompatRadioButton descendingRadio, MyCompatRadioButton extensionRadio, MyCompatRadioButton lastModifiedRadio, MyCompatRadioButton nameRadio, RadioGroup orderRadioGroup, MyCompatRadioButton sizeRadio, RadioGroup sortingRadioGroup, ScrollView scrollView, MyAppCompatCheckbox useForThisFolderCheckbox) {
        this.rootView = rootView;

        this.holder = holder;
        this.numericSortingCheckbox = numericSortingCheckbox;
        this.ascendingRadio = ascendingRadio;
        this.descendingRadio = descendingRadio;
        this.extensionRadio = extensionRadio;
        this.lastModifiedRadio = lastModifiedRadio;
        this.nameRadio = nameRadio;
        this.orderRadioGroup = orderRadioGroup;
        this.sizeRadio = sizeRadio;
        this.sortingRadioGroup = sortingRadioGroup;
        this.scrollView = scrollView;
        this.useForThisFolderCheckbox = useForThisFolderCheckbox;
    }

    @NonNull
    public static DialogChangeSortingBinding bind(@NonNull final View view) {
        // id names the most recent lookup. Because the checks are nested, it names the first
        // missing view when bind throws.
        int id;
        id = R.id.sorting_dialog_holder;
        final LinearLayout holder = ViewBindings.findChildViewById(view, id);
        if (holder != null) {
            id = R.id.sorting_dialog_numeric_sorting;
            final MyAppCompatCheckbox numericSortingCheckbox = ViewBindings.findChildViewById(view, id);
            if (numericSortingCheckbox != null) {
                id = R.id.sorting_dialog_radio_ascending;
                final MyCompatRadioButton ascendingRadio = ViewBindings.findChildViewById(view, id);
                if (ascendingRadio != null) {
                    id = R.id.sorting_dialog_radio_descending;
                    final MyCompatRadioButton descendingRadio = ViewBindings.findChildViewById(view, id);
                    if (descendingRadio != null) {
                        id = R.id.sorting_dialog_radio_extension;
                        final MyCompatRadioButton extensionRadio = ViewBindings.findChildViewById(view, id);
                        if (extensionRadio != null) {
                            id = R.id.sorting_dialog_radio_last_modified;
                            final MyCompatRadioButton lastModifiedRadio = ViewBindings.findChildViewById(view, id);
                            if (lastModifiedRadio != null) {
                                id = R.id.sorting_dialog_radio_name;
                                final MyCompatRadioButton nameRadio = ViewBindings.findChildViewById(view, id);
                                if (nameRadio != null) {
                                    id = R.id.sorting_dialog_radio_order;
                                    final RadioGroup orderRadioGroup = ViewBindings.findChildViewById(view, id);
                                    if (orderRadioGroup != null) {
                                        id = R.id.sorting_dialog_radio_size;
                                        final MyCompatRadioButton sizeRadio = ViewBindings.findChildViewById(view, id);
                                        if (sizeRadio != null) {
                                            id = R.id.sorting_dialog_radio_sorting;
                                            final RadioGroup sortingRadioGroup = ViewBindings.findChildViewById(view, id);
                                            if (sortingRadioGroup != null) {
                                                // The root is cast here, after nine lookups and
                                                // before the last one. A root that is not a
                                                // ScrollView throws ClassCastException at this
                                                // point, even if sorting_dialog_use_for_this_folder
                                                // is also missing.
                                                final ScrollView scrollView = (ScrollView) view;
                                                id = R.id.sorting_dialog_use_for_this_folder;
                                                final MyAppCompatCheckbox useForThisFolderCheckbox = ViewBindings.findChildViewById(view, id);
                                                if (useForThisFolderCheckbox != null) {
                                                    // scrollView is passed twice, once as the root and
                                                    // once for the scrollView field.
                                                    return new DialogChangeSortingBinding(scrollView,
                                                            holder,
                                                            numericSortingCheckbox,
                                                            ascendingRadio,
                                                            descendingRadio,
                                                            extensionRadio,
                                                            lastModifiedRadio,
                                                            nameRadio,
                                                            orderRadioGroup,
                                                            sizeRadio,
                                                            sortingRadioGroup,
                                                            scrollView,
                                                            useForThisFolderCheckbox);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. The message gives that id's package:type/entry
        // name.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static DialogChangeSortingBinding inflate(@NonNull final LayoutInflater inflater) {
        // Passes a null parent, so the root gets no LayoutParams from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogChangeSortingBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup parent, final boolean attachToParent) {
        // attachToRoot stays false so that inflate returns the ScrollView root, which bind needs
        // for its cast.
        final View root = inflater.inflate(R.layout.dialog_change_sorting, parent, false);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true, or this call throws a
            // NullPointerException.
            parent.addView(root);
        }

        // bind runs after attaching, so a missing child throws while root is already inside
        // parent.
        return bind(root);
    }
}
