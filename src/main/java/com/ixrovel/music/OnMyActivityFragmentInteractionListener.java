/*
 * Lets a fragment ask its host to refresh, or tell it that it has detached.
 */
package com.ixrovel.music;

public interface OnMyActivityFragmentInteractionListener {
    void onRefreshRequested();
    void onFragmentDetached();
}
