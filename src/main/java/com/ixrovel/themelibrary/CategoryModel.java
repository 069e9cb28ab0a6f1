package com.ixrovel.themelibrary;

/**
 * A named category (YouTube categories, equalizer presets, tags): its id, display name and
 * picture. {@link TagModel} adds the selection and count of a tag chip.
 */
public class CategoryModel {

    /** Identifier of the category (e.g. a preset index as text; "101" marks the custom tag). */
    public String id;

    public String name = "Name";

    public String imageUrl = "http://img.media-assets.example/img/default/Notification/98407dc6-a992-47be-8a67-e4344ecd4355.png";
}
