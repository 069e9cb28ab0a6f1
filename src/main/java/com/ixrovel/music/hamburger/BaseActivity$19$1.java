/*
 * Click handler that shows the rate-us dialog for the activity reached through the parent passed
 * to the constructor.
 */
package com.ixrovel.music.hamburger;

import android.view.View;

class BaseActivity$19$1 implements View.OnClickListener {
    final BaseActivity$19 parent;

    BaseActivity$19$1(com.ixrovel.music.hamburger.BaseActivity$19 parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View _v) {
        BaseActivity.showRateUsDialog(this.parent.activity);
    }
}
