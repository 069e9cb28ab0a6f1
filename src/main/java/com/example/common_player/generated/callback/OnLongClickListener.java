/*
 * Forwards long clicks, tagged with the source id fixed at construction, to a Listener, and
 * returns its boolean to View, where true marks the long click as consumed.
 */
package com.example.common_player.generated.callback;

public final class OnLongClickListener implements android.view.View.OnLongClickListener {
    final Listener mListener;
    final int mSourceId;
    public OnLongClickListener(Listener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }
    @Override
    public boolean onLongClick(android.view.View view) {
        return mListener._internalCallbackOnLongClick(mSourceId, view);
    }
    public interface Listener {

        boolean _internalCallbackOnLongClick(int sourceId, android.view.View view);
    }
}
