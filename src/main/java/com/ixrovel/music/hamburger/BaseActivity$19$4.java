/*
 * Click handler that calls onServiceStateChanged(true) on the parent's activity. It ignores the
 * clicked view and keeps no other state.
 */
package com.ixrovel.music.hamburger;

import android.view.View;

class BaseActivity$19$4 implements View.OnClickListener {
    final BaseActivity$19 parent;

    BaseActivity$19$4(com.ixrovel.music.hamburger.BaseActivity$19 parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View _v) {
        this.parent.activity.onServiceStateChanged(true);
    }
}
