/*
 * Routes a View click to a shared Listener. Each instance stores a listener and a fixed source id,
 * and onClick forwards that id with the clicked view, so one listener can tell many views apart.
 */
package com.example.common_player.generated.callback;

public final class OnClickListener implements android.view.View.OnClickListener {
    final Listener mListener;
    final int mSourceId;
    public OnClickListener(Listener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }
    @Override
    public void onClick(android.view.View view) {
        mListener._internalCallbackOnClick(mSourceId, view);
    }
    public interface Listener {

        void _internalCallbackOnClick(int sourceId, android.view.View view);
    }
}
