package com.ixrovel.themelibrary;

/**
 * A selectable tag chip: a {@link CategoryModel} with its selection state, a count and a colour.
 * Public fields keep placeholder values until a caller assigns them.
 */
public class TagModel extends CategoryModel {

    public boolean selected=false;

    public String count="0";
    public String colorHex = "#C8EFED";
}
