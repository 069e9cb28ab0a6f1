package com.ixrovel.themelibrary;

/** Click on a tag of MultipleTagItemAdapter: the tag and its adapter position. */
public interface TagClickListener {
    void onTagClick(TagModel tagModel, int position);
}
