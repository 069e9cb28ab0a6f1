/*
 * Click handler that passes the parent's activity as both arguments to
 * BaseActivity.openDrawerDestination. Unlike its siblings, it does not close the drawer itself.
 */
package com.ixrovel.music.hamburger;

import android.view.View;

class BaseActivity$19$5 implements View.OnClickListener {
    final BaseActivity$19 parent;

    BaseActivity$19$5(com.ixrovel.music.hamburger.BaseActivity$19 parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        BaseActivity activity = this.parent.activity;
        BaseActivity.openDrawerDestination(activity, activity);
    }
}
