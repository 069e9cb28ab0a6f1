/*
 * Builds data-binding objects for three layouts and maps layout tags and binding variable ids to
 * ids and names. getDataBinder turns a layout resource id into a local number 1 to 3 through
 * layoutIdMap. It then checks the view's tag against the expected string and constructs the
 * matching binding class. getLayoutId does the reverse lookup, from tag to layout id, and
 * convertBrIdToString names a variable id. All tables are static and filled in static
 * initializers.
 */
package com.ixrovel.music;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixrovel.music.databinding.ActivityEditBindingImpl;
import com.ixrovel.music.databinding.ActivityEditCoverBindingImpl;
import com.ixrovel.music.databinding.CreatePlaylistBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Maps layout resource ids to local numbers 1 to 3; a missing key reads as 0.
   */
  private static final SparseIntArray layoutIdMap = new SparseIntArray(3);

  static {
    layoutIdMap.put(com.ixrovel.music.R.layout.activity_edit, 1);
    layoutIdMap.put(com.ixrovel.music.R.layout.activity_edit_cover, 2);
    layoutIdMap.put(com.ixrovel.music.R.layout.create_playlist, 3);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity six matches the six mappers added below, one per listed package.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(6);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.example.base.DataBinderMapperImpl());
    result.add(new com.example.common_player.DataBinderMapperImpl());
    result.add(new com.zenlalin.core_pulgin.DataBinderMapperImpl());
    result.add(new com.ixrovel.customthemelib.DataBinderMapperImpl());
    result.add(new com.ixrovel.themelibrary.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, R.layout.create_playlist gives 3, while any other layout gives 0 and falls
    // through to null.
    int localizedLayoutId = layoutIdMap.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout whose view has no tag is an error, not a null result.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          // The tag must be exactly this string; any other tag with this layout id throws.
          if ("layout/activity_edit_0".equals(tag)) {
            return new ActivityEditBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_edit is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/activity_edit_cover_0".equals(tag)) {
            return new ActivityEditCoverBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_edit_cover is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout/create_playlist_0".equals(tag)) {
            return new CreatePlaylistBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for create_playlist is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    // A null or empty array yields null before any lookup, so views[0] below exists.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIdMap.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Null and unknown tags both map to 0.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an absent key, so 4 gives viewModel and 5 gives null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Nested holder: its table is filled on first use of sKeys, not when the outer class loads.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(5);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "bookmarkViewModel");
      sKeys.put(2, "playList_viewModel");
      sKeys.put(3, "themeList");
      sKeys.put(4, "viewModel");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(3);

    static {
      sKeys.put("layout/activity_edit_0", com.ixrovel.music.R.layout.activity_edit);
      sKeys.put("layout/activity_edit_cover_0", com.ixrovel.music.R.layout.activity_edit_cover);
      sKeys.put("layout/create_playlist_0", com.ixrovel.music.R.layout.create_playlist);
    }
  }
}
