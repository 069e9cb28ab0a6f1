/*
 * Reports taps on a bundled avatar or on the custom avatar slot.
 */
package com.ixrovel.music.myactivity;

public interface OnAvatarClickListener {
    void onAvatarClick(int position, AvatarItem item);

    void onCustomAvatarClick(int position, AvatarItem item);
}
