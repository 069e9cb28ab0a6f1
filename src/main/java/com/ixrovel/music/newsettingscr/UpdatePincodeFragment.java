/*
 * Runs a four-box PIN screen that either creates a first PIN or changes an existing one after the
 * old one is checked. Each box has a GenericTextWatcher that moves focus forward when a digit is
 * typed and back when the box is cleared. The watcher submits once all four boxes hold a
 * character, and the Done key on the last box also submits. handlePinEntry compares the entry with
 * the PIN_VALUE preference and uses the title text as its step marker. Results go to the host
 * activity through the listener bound in onAttach.
 */
package com.ixrovel.music.newsettingscr;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.velvodor.fenster.activity.MyApplication;
import com.ixrovel.music.applocknew.EnterPincodeFragment;
import com.ixrovel.themelibrary.AppThemePrefrences;
import com.ixrovel.themelibrary.R;
import com.ixrovel.themelibrary.ThemeUtils;

import es.dmoral.toasty.Toasty;

public class UpdatePincodeFragment extends Fragment {

    private EditText pinBox1, pinBox2, pinBox3, pinBox4;
    private TextView titleView;
    private String newPinEntered = "";
    private String updatedPin = "";
    /**
     * Bound to the host activity in onAttach and cleared in onDetach; handlePinEntry reports
     * created or changed PINs through it.
     */
    private EnterPincodeFragment.OnTempValFragmentInteractionListener listener;
    /**
     * Only the latest toast is kept so cancelToast can dismiss it before another is shown or when
     * the screen pauses or loses its view.
     */
    private Toast toast = null;
    private View rootView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(
                com.ixrovel.music.videoplayer.R.layout.enter_pincode_fragment,
                container,
                false
        );

        titleView = rootView.findViewById(com.ixrovel.music.videoplayer.R.id.title);

        pinBox1 = rootView.findViewById(com.ixrovel.music.videoplayer.R.id.et1);
        pinBox2 = rootView.findViewById(com.ixrovel.music.videoplayer.R.id.et2);
        pinBox3 = rootView.findViewById(com.ixrovel.music.videoplayer.R.id.et3);
        pinBox4 = rootView.findViewById(com.ixrovel.music.videoplayer.R.id.et4);

        // The title text is also the step marker that handlePinEntry reads, so each new view
        // starts at the old-PIN step.
        titleView.setText(R.string.enter_old_pin_title);

        applyDigitTextColor();
        setupPinInputs();

        return rootView;
    }


    /**
     * Picks white digits under a dark or black theme and black otherwise; any exception is
     * swallowed and the boxes keep the layout's colour.
     */
    private void applyDigitTextColor() {
        try {
            int color = ThemeUtils.isDarkTheme(getContext()) || ThemeUtils.isBlackTheme(getContext())
                    ? getResources().getColor(android.R.color.white)
                    : getResources().getColor(android.R.color.black);

            pinBox1.setTextColor(color);
            pinBox2.setTextColor(color);
            pinBox3.setTextColor(color);
            pinBox4.setTextColor(color);
        } catch (Exception ignored) {
        }
    }

    private void cancelToast() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }

    private void clearPinDigits() {
        pinBox1.setText("");
        pinBox2.setText("");
        pinBox3.setText("");
        pinBox4.setText("");
    }

    /**
     * True only when every box holds exactly one character; an empty box or one with more text
     * fails the check.
     */
    private boolean allDigitsFilled() {
        return pinBox1.length() == 1 &&
                pinBox2.length() == 1 &&
                pinBox3.length() == 1 &&
                pinBox4.length() == 1;
    }

    /**
     * Joins the boxes in order and submits only a four-character result. This matters on the Done
     * path, where boxes can be partly empty: "1","2","","" gives "12" and nothing happens.
     */
    private void submitEnteredPin() {
        String enteredPin =
                pinBox1.getText().toString() +
                        pinBox2.getText().toString() +
                        pinBox3.getText().toString() +
                        pinBox4.getText().toString();

        if (enteredPin.length() == 4) {
            handlePinEntry(enteredPin);
        }
    }

    /**
     * One watcher per box. nextBox is null for the last box and previousBox is null for the first,
     * so focus stops at both ends.
     */
    private class GenericTextWatcher implements TextWatcher {

        private final EditText currentBox;
        private final EditText nextBox;
        private final EditText previousBox;

        GenericTextWatcher(EditText currentBox, EditText nextBox, EditText previousBox) {
            this.currentBox = currentBox;
            this.nextBox = nextBox;
            this.previousBox = previousBox;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // One character moves focus forward and an emptied box moves it back; any other length
            // leaves focus where it is.
            if (s.length() == 1 && nextBox != null) {
                nextBox.requestFocus();
            } else if (s.length() == 0 && previousBox != null) {
                previousBox.requestFocus();
            }
            // Every box runs this check on each change, so filling the boxes out of order still
            // submits once the last gap is filled.
            if (allDigitsFilled()) {
                submitEnteredPin();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    /**
     * Returning true marks Done as handled; other actions fall through to the default handling.
     */
    private boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            submitEnteredPin();
            return true;
        }
        return false;
    }

    private void setupPinInputs() {
        pinBox1.addTextChangedListener(new GenericTextWatcher(pinBox1, pinBox2, null));
        pinBox2.addTextChangedListener(new GenericTextWatcher(pinBox2, pinBox3, pinBox1));
        pinBox3.addTextChangedListener(new GenericTextWatcher(pinBox3, pinBox4, pinBox2));
        pinBox4.addTextChangedListener(new GenericTextWatcher(pinBox4, null, pinBox3));

        pinBox4.setImeOptions(EditorInfo.IME_ACTION_DONE);
        pinBox4.setOnEditorActionListener(this::onEditorAction);
    }

    /**
     * Clearing fires each box's watcher, and its empty branch pulls focus backward until it rests
     * on the third box, so focus is put back on the first box afterwards.
     */
    private void showErrorAndReset(String message) {
        showToast(message, true);
        clearPinDigits();
        pinBox1.requestFocus();
    }

    private void showToast(String message, boolean isError) {
        // Does nothing once the fragment is detached. Any earlier toast is cancelled first, so
        // messages never stack.
        if (getActivity() == null || !isAdded()) return;
        cancelToast();
        if (isError) {
            // Error toasts are built with the application context and success toasts with the
            // activity.
            toast = Toasty.error(MyApplication.getAppContext(), message, Toast.LENGTH_SHORT);
        } else {
            toast = Toasty.success(getActivity(), message, Toast.LENGTH_SHORT);
        }
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * With no saved PIN, the entry becomes the first PIN. Under the old-PIN title, a match moves
     * to the new-PIN title and clears the boxes, and a mismatch shows an error and resets. Under
     * the new-PIN title, the entry is reported as the new PIN. Example: with 1234 saved, entering
     * 1234 advances and entering 4321 shows the error.
     */
    private void handlePinEntry(String pin) {
        String savedPin = AppThemePrefrences.getString(getActivity(), "PIN_VALUE");

        if (TextUtils.isEmpty(savedPin)) {
            // After the first PIN is created the title matches neither later branch, so further
            // entries on this screen fall through every case.
            titleView.setText(R.string.set_new_pin_title);
            listener.onPinUpdated(pin);
            showToast(getString(R.string.pin_created_toast), false);
        } else if (titleView.getText().toString().equals(getString(R.string.enter_old_pin_title))) {
            if (savedPin.equals(pin)) {
                titleView.setText(R.string.enter_new_pin_title);
                newPinEntered = pin;
                clearPinDigits();
                pinBox1.requestFocus();
            } else {
                showErrorAndReset(getString(R.string.wrong_pin_try_again_short));
            }
        } else if (titleView.getText().toString().equals(getString(R.string.enter_new_pin_title))) {
            updatedPin = pin;
            listener.onPinUpdated(pin);
            showToast(getString(R.string.pin_updated_successfully), false);
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host activity must implement the listener interface, otherwise attaching fails with
        // a RuntimeException.
        if (context instanceof EnterPincodeFragment.OnTempValFragmentInteractionListener) {
            listener = (EnterPincodeFragment.OnTempValFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels any toast so it does not outlive the view.
        cancelToast();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        cancelToast();
    }

}
