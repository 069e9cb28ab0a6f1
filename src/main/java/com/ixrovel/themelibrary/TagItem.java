package com.ixrovel.themelibrary;

/**
 * A tag row with a title (the player's equalizer presets). It is a {@link TagModel}, so the tag
 * adapters show it; the title is what they display.
 */
public class TagItem extends TagModel {

    public String title;

    public TagItem() {
    }

    /** A TagItem carrying the id, name and selection of {@code model}. */
    public static TagItem from(TagModel model) {
        if (model instanceof TagItem) return (TagItem) model;
        TagItem item = new TagItem();
        if (model != null) {
            item.id = model.id;
            item.title = model.name;
            item.name = model.name;
            item.selected = model.selected;
            item.count = model.count;
            item.colorHex = model.colorHex;
            item.imageUrl = model.imageUrl;
        }
        return item;
    }
}
