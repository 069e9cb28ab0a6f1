/*
 * Forwards an Android view click to a shared Listener, passing along the position fixed at
 * construction so one listener can tell many click sources apart.
 */
package com.ixrovel.themelibrary.generated.callback;

public final class OnClickListener implements android.view.View.OnClickListener {
    final Listener listener;
    final  int position;

    public OnClickListener(Listener listener, int position) {
        this.listener = listener;
        this.position = position;
    }

    @Override
    public void onClick(android.view.View view) {
        listener.onViewClick(position, view);
    }

    public interface Listener {
        void onViewClick(int position, android.view.View view);
    }
}
