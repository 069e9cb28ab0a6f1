/*
 * Answers data-binding lookups for this module: layout id to binding, layout tag to layout id, and
 * binding-variable id to name. Each table is built once in a static initializer. The layout tables
 * are empty, so binder requests yield null and tag lookups yield 0. collectDependencies returns
 * the mappers of the modules this one builds on.
 */
package com.example.asd_cleaner;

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
    /**
     * Lookups subtract one from the stored value, so a missing key, read as 0, becomes -1; the
     * table starts empty.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(0);

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // With the empty table, any layoutId reads 0 and gives -1, so the tag check is skipped and
        // null is returned.
        int localizedLayoutId = (INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) - 1);
        if (localizedLayoutId >= 0) {
            final Object tag = view.getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // A null or empty array has no first view to inspect, so null is returned before views[0]
        // is read.
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = (INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) - 1);
        if (localizedLayoutId >= 0) {
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // A null tag and an unknown tag both map to 0; with the empty map, every tag does.
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Ids 0 to 4 give the names below; any other id gives null.
        String tmpVal = InnerBrLookup.sKeys.get(localId);
        return tmpVal;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // The capacity matches the eight mappers added below.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(8);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.example.base.DataBinderMapperImpl());
        result.add(new com.example.common_player.DataBinderMapperImpl());
        result.add(new com.zenlalin.core_pulgin.DataBinderMapperImpl());
        result.add(new com.ixrovel.customthemelib.DataBinderMapperImpl());
        result.add(new com.ixrovel.music.DataBinderMapperImpl());
        result.add(new com.ixrovel.themelibrary.DataBinderMapperImpl());
        result.add(new com.jaltatec.cropiwa.DataBinderMapperImpl());
        return result;
    }

    /**
     * Holder class, so the id-to-name table is built on the first call to convertBrIdToString.
     */
    private static class InnerBrLookup {
        static final SparseArray<String> sKeys;

        static {
            SparseArray<String> tmp = new SparseArray<String>(5);
            tmp.put(0, "_all");
            tmp.put(1, "bookmarkViewModel");
            tmp.put(2, "playList_viewModel");
            tmp.put(3, "themeList");
            tmp.put(4, "viewModel");
            sKeys = tmp;
        }
    }

    /**
     * Built the same way as InnerBrLookup, but left empty.
     */
    private static class InnerLayoutIdLookup {
        static final HashMap<String, Integer> sKeys;

        static {
            HashMap<String, Integer> tmp = new HashMap<String, Integer>(0);
            sKeys = tmp;
        }
    }
}
