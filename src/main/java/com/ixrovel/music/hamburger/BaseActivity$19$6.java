/*
 * Click handler that closes the drawer at once and then, once BaseActivity.runAfterAd calls back,
 * opens the playlist screen through BaseActivity.openPlaylistScreen.
 */
package com.ixrovel.music.hamburger;

import android.view.View;

class BaseActivity$19$6 implements View.OnClickListener {
    final BaseActivity$19 parent;

    BaseActivity$19$6(com.ixrovel.music.hamburger.BaseActivity$19 parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        this.parent.activity.closeDrawer2();
        BaseActivity.runAfterAd(this.parent.activity, () -> openPlaylists());
    }

    private void openPlaylists() {
        BaseActivity.openPlaylistScreen(this.parent.activity);
    }
}
