/*
 * Lets a remote-config switch decide whether this fragment restores and saves its instance state.
 * When RemotConfigUtils.shouldDropSavedState is true, onCreate passes null to the superclass and
 * ignores any saved Bundle. onSaveInstanceState makes the same check before calling the
 * superclass.
 */
package com.ixrovel.themelibrary;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Base fragment for bridge that can drop its saved state on recreation,
 * depending on remote config.
 */
public class BridgeBaseFragment extends Fragment {
    /**
     * Subclasses can read or override this; onDestroy here does not consult it.
     */
    protected boolean shouldClearOnDestroy = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (RemotConfigUtils.shouldDropSavedState(getContext())){
            super.onCreate(null);
        }
        else super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        if (RemotConfigUtils.shouldDropSavedState(getContext())){
            super.onSaveInstanceState(null);
        }
        else {
            super.onSaveInstanceState(outState);
        }
    }
}
