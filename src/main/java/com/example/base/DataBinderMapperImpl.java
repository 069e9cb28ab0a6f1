/*
 * Maps data-binding layout ids and tags to generated bindings for this module, and hands three
 * other mappers back from collectDependencies. Its own tables are empty, because layoutIds and
 * layoutIdMap hold no entries. So the tag checks never fire, every getDataBinder call returns null
 * and getLayoutId returns 0. Only the binding ids 0 and 1 resolve to names.
 */
package com.example.base;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Capacity 3 matches the three mappers added; the returned mappers cover layouts that this
        // one does not.
        ArrayList<DataBinderMapper> result = new ArrayList(3);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.zenlalin.core_pulgin.DataBinderMapperImpl());
        result.add(new com.ixrovel.themelibrary.DataBinderMapperImpl());
        return result;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // SparseIntArray.get returns 0 for a missing key, so with the empty layoutIds table the
        // tag check is skipped and null is returned.
        int localizedLayoutId = layoutIds.get(layoutId);
        if (localizedLayoutId > 0) {
            Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }

        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // A null or empty array has no root view to inspect, so null is returned at once;
        // otherwise only the tag of views[0] is checked.
        if (views != null && views.length != 0) {
            int localizedLayoutId = layoutIds.get(layoutId);
            if (localizedLayoutId > 0) {
                Object tag = views[0].getTag();
                if (tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
            }

            return null;
        } else {
            return null;
        }
    }

    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        } else {
            // A tag missing from the map yields null, which becomes 0, the same result as a null
            // tag.
            Integer tmpVal = (Integer)InnerLayoutIdLookup.layoutIdMap.get(tag);
            return tmpVal == null ? 0 : tmpVal;
        }
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Ids other than 0 and 1 have no entry, so SparseArray.get returns null here.
        String tmpVal = (String)InnerBrLookup.brNames.get(localId);
        return tmpVal;
    }

    private static final SparseIntArray layoutIds = new SparseIntArray(0);

    /**
     * brNames is filled in this holder's static initializer the first time convertBrIdToString
     * touches it.
     */
    private static class InnerBrLookup {
        static final SparseArray<String> brNames = new SparseArray(2);

        static {
            brNames.put(0, "_all");
            brNames.put(1, "viewModel");
        }
    }

    private static class InnerLayoutIdLookup {
        static final HashMap<String, Integer> layoutIdMap = new HashMap(0);
    }
}
