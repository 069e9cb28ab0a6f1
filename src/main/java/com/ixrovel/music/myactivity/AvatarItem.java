package com.ixrovel.music.myactivity;

/**
 * One profile picture of the avatar carousel: a bundled drawable, or the custom slot that holds a
 * picture chosen by the user.
 */
public class AvatarItem {
    public final String resourceName;
    public final int drawableRes;
    public String imagePath;
    public final boolean isCustom;
    public final int position;
    private boolean selected;

    public AvatarItem(String resourceName, int drawableRes, String imagePath, boolean isCustom, int position) {
        this.resourceName = resourceName;
        this.drawableRes = drawableRes;
        this.imagePath = imagePath;
        this.isCustom = isCustom;
        this.position = position;
    }

    public String getName() {
        return resourceName;
    }

    public boolean isCustom() {
        return isCustom;
    }

    public boolean isCustomImage() {
        return isCustom;
    }

    public String getImagePath() {
        return imagePath;
    }

    /** The bundled drawable's name, stored as the saved avatar. */
    public String getAvatarImage() {
        return resourceName;
    }

    /** The index among the bundled avatars, stored as the saved border position; -1 for the custom slot. */
    public int getBorderPosition() {
        return position;
    }

    public String imagePath() {
        return imagePath;
    }

    public int drawableRes() {
        return drawableRes;
    }

    public void updateImagePath(String path) {
        imagePath = path;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
