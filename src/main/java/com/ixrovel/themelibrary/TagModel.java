package com.ixrovel.themelibrary;

/**
 * Mutable holder whose public fields keep placeholder values until a caller assigns them.
 */
public class TagModel {




    public boolean selected=false;

    public String name="Name";
    public String count="0";
    public String colorHex = "#C8EFED";
    public String imageUrl="http://img.media-assets.example/img/default/Notification/98407dc6-a992-47be-8a67-e4344ecd4355.png";

}
