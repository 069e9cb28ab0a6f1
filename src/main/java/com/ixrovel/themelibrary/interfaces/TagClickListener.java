package com.ixrovel.themelibrary.interfaces;

import com.ixrovel.themelibrary.TagItem;
import com.ixrovel.themelibrary.TagModel;

/**
 * Tag clicks delivered as {@link TagItem}s (the player's preset list). It can be handed to
 * MultipleTagItemAdapter, whose TagModel clicks are converted here.
 */
public interface TagClickListener extends com.ixrovel.themelibrary.TagClickListener {

    void onTagClick(TagItem tag, int position);

    @Override
    default void onTagClick(TagModel tagModel, int position) {
        onTagClick(TagItem.from(tagModel), position);
    }
}
