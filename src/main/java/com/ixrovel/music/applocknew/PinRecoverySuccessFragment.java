/*
 * Shows the PIN recovery success screen and hides the host's toolbar and add-more button whenever
 * the view is created or the fragment resumes. Its continue button calls onPinConfirmed when the
 * host implements HiderPrivacyScreenFragment's listener interface, and otherwise finishes the
 * activity.
 */
package com.ixrovel.music.applocknew;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.ixrovel.music.videoplayer.R;
import com.ixrovel.music.videoplayer.hider.HiderPrivacyScreenFragment;

public class PinRecoverySuccessFragment extends Fragment {

    /**
     * Views are looked up by id in the host activity; a missing toolbar or button is skipped.
     */
    private void hideToolbarAndFab() {
        // Hide toolbar
        if (getActivity() != null) {
            View toolbar = getActivity().findViewById(R.id.toolbar);
            if (toolbar != null) {
                toolbar.setVisibility(View.GONE);
            }
            
            // Hide FAB
            View fab = getActivity().findViewById(R.id.addMoreFab);
            if (fab != null) {
                fab.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.new_pin_recovery_success_fragment, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Repeats the hiding on every resume, not just once in onViewCreated.
        hideToolbarAndFab();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        hideToolbarAndFab();
        View btnContinue = view.findViewById(R.id.btn_continue);
        // Without a continue button in the layout, the screen has no exit action of its own.
        if (btnContinue != null) {
            btnContinue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Notify the activity if it implements the callback, otherwise close it
                    if (getActivity() instanceof HiderPrivacyScreenFragment.OnHiderHomeFragmentInteractionListener) {
                        ((HiderPrivacyScreenFragment.OnHiderHomeFragmentInteractionListener) getActivity()).onPinConfirmed();
                    } else if (getActivity() != null) {
                        getActivity().finish();
                    }
                }
            });
        }
    }
}
