/*
 * A four-digit PIN entry screen whose host activity must implement
 * OnTempValFragmentInteractionListener; it serves first-time setup, checking against the value
 * stored under "PIN_VALUE", and entering a new PIN. Four one-digit fields are chained: typing
 * moves focus forward, delete on an empty field clears and focuses the previous one, and touches
 * reach only the first empty field. Fields start disabled and are enabled by delayed main-thread
 * callbacks after view creation and on resume. Submitting, by the continue button or a keyboard
 * action, joins the digits and reads the stored value on a CoroutineThread before reporting to the
 * listener. The verifying flag blocks repeat submissions until a wrong-PIN reset or an exception
 * clears it.
 */
package com.ixrovel.music.applocknew;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.text.style.RelativeSizeSpan;
import android.text.style.TypefaceSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.ixrovel.music.videoplayer.PrivateVideoActivity;
import com.ixrovel.music.videoplayer.R;
import com.ixrovel.themelibrary.AppThemePrefrences;
import com.ixrovel.themelibrary.CoroutineThread;
import com.ixrovel.themelibrary.ExtensionKt;
import com.ixrovel.themelibrary.ThemeUtils;

import es.dmoral.toasty.Toasty;

import java.util.Arrays;
import java.util.List;

public class EnterPincodeFragment extends Fragment {

    /**
     * Argument key for the new-PIN flag, written by newInstance and read back in onCreate.
     */
    static String argFlagKey = "param1";
    /**
     * When true, stored-PIN comparison is skipped and the fingerprint row, forgot-PIN link and
     * divider are hidden.
     */
    private boolean newPinMode = false;

    private View rootView;

    // Children
    private TextView title, subtitle, forgetPin;
    private LinearLayout fingerprintContainer;
    private View divider;
    private EditText digit1, digit2, digit3, digit4;
    private List<EditText> digitFields;
    private View btnContinue;
    /**
     * Counts each comparison against a stored PIN, matching or not; after the third, the
     * forgot-PIN link is made visible.
     */
    private int failedAttempts = 0;

    /**
     * Main-looper handler for the delayed enable, focus and wrong-PIN reset callbacks; its queue
     * is emptied in onPause, onDestroyView and onDetach.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Set once a complete PIN is handed to verifyPin; submitPin returns early while it is true.
     */
    private boolean verifying = false;

    /**
     * True from onResume until onPause or onDestroyView; focusFirstDigit and enableDigitsIfResumed
     * do nothing while it is false.
     */
    private boolean resumed = false;

    /**
     * Set on a wrong PIN so that a reset removed by onPause is posted again by onResume.
     */
    private boolean resetPending = false;

    /**
     * onPinCompleted gets the typed PIN on first setup and null after a match with the stored
     * value. onPinVerified gets the new PIN with true in new-PIN mode. The reset and fingerprint
     * callbacks come from the reset dialog and the fingerprint row.
     */
    public interface OnTempValFragmentInteractionListener {
        void onPinCompleted(String pin);
        void onPinVerified(String pin, Boolean isverified);
        void onPinUpdated(String pin);
        void onResetRequested();
        void onFingerprintRequested();
    }

    private OnTempValFragmentInteractionListener listener;

    /**
     * The flag goes into the arguments Bundle, so a recreated fragment reads it back in onCreate.
     */
    public static EnterPincodeFragment newInstance(boolean isForNewPin) {
        EnterPincodeFragment fragment = new EnterPincodeFragment();
        Bundle args = new Bundle();
        args.putBoolean(argFlagKey, isForNewPin);
        fragment.setArguments(args);
        return fragment;
    }

    public boolean isNewPinMode() {
        return newPinMode;
    }

    /**
     * Returns the same value as isNewPinMode.
     */
    public boolean canGoBackToHider() { return isNewPinMode(); }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Enables the info menu inflated in onCreateOptionsMenu and handled in
        // onOptionsItemSelected.
        setHasOptionsMenu(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        setHasOptionsMenu(true);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host that lacks the interface fails immediately with a RuntimeException.
        if (context instanceof OnTempValFragmentInteractionListener) {
            listener = (OnTempValFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments, newPinMode stays false.
            newPinMode = getArguments().getBoolean(argFlagKey);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(com.ixrovel.themelibrary.R.menu.menu_info, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.enter_pincode_fragment, container, false);
        initPlaceholder();

        // Find children
        title = rootView.findViewById(R.id.title);
        subtitle = rootView.findViewById(R.id.subtitle);
        forgetPin = rootView.findViewById(R.id.forgetpin);
        fingerprintContainer = rootView.findViewById(R.id.fingerprintContainer);
        divider = rootView.findViewById(R.id.divider);
        digit1 = rootView.findViewById(R.id.et1);
        digit2 = rootView.findViewById(R.id.et2);
        digit3 = rootView.findViewById(R.id.et3);
        digit4 = rootView.findViewById(R.id.et4);
        // List order drives the focus chain, the touch gate and the backspace handling, so it must
        // match the on-screen order.
        digitFields = Arrays.asList(digit1, digit2, digit3, digit4);

        // Keep all fields disabled until the view is ready and accept digits only
        for (EditText et : digitFields) {
            // Enabled later by enableDigits or enableDigitsIfResumed, 200 ms after view creation
            // or resume.
            et.setEnabled(false);
            et.setInputType(InputType.TYPE_CLASS_NUMBER);
            // The key listener accepts only the characters 0 to 9.
            et.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
        }

        // Configure per mode
        boolean hasPin = !TextUtils.isEmpty(AppThemePrefrences.getStringPreference(getActivity(), "PIN_VALUE"));
        if (!hasPin) {
            // First time setup
            title.setText(styleTitle(getString(com.ixrovel.themelibrary.R.string.set_pin_title)));
            fingerprintContainer.setVisibility(View.GONE);
            forgetPin.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        } else {
            title.setText(styleTitle(getString(com.ixrovel.themelibrary.R.string.enter_your_pin_title)));
            // Show fingerprint row if available
            if (Boolean.FALSE.equals(ExtensionKt.isFingerprintAvailable(getActivity()))) {
                fingerprintContainer.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
            } else {
                fingerprintContainer.setVisibility(View.VISIBLE);
                divider.setVisibility(View.VISIBLE);
            }
            forgetPin.setVisibility(View.VISIBLE);
        }

        // Checked last so new-PIN mode overrides the title and visibility chosen by the hasPin
        // branch.
        if (newPinMode) {
            title.setText(styleTitle(getString(com.ixrovel.themelibrary.R.string.enter_new_pin_title)));
            fingerprintContainer.setVisibility(View.GONE);
            forgetPin.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }

        // Wire interactions
        attachDigitListeners();
        attachEditorActions();
        btnContinue = rootView.findViewById(R.id.btn_continue);
        // The continue button may be absent from the layout; then the keyboard actions are the
        // only way to submit.
        if (btnContinue != null) {
            btnContinue.setOnClickListener(this::onContinueClick);
        }
        forgetPin.setOnClickListener(this::onForgotPinClick);
        fingerprintContainer.setOnClickListener(this::onFingerprintClick);

        // All fields are empty at this point, so this sets the deselected background.
        updateContinueButton();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        resumed = false;
        // Drops pending enable, focus and reset callbacks so none of them runs against a destroyed
        // view.
        mainHandler.removeCallbacksAndMessages(null);
        delayHandler.removeCallbacksAndMessages(null);
        cancelToast();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Later callbacks check for null, so they become no-ops once the fragment is detached.
        listener = null;
        mainHandler.removeCallbacksAndMessages(null);
        delayHandler.removeCallbacksAndMessages(null);
        cancelToast();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == com.ixrovel.themelibrary.R.id.info) {
            showPrivateInfo();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        mainHandler.removeCallbacksAndMessages(null);
        delayHandler.removeCallbacksAndMessages(null);
        cancelToast();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        hideFab();
        // Fields are enabled only if the fragment is still resumed when the 200 ms callback fires.
        mainHandler.postDelayed(this::enableDigitsIfResumed, 200);
        // Re-posts the wrong-PIN reset that onPause removed, with the full 2 s delay again.
        if (resetPending) {
            mainHandler.postDelayed(this::resetAfterWrongPin, 2000);
        }
    }

    /**
     * Clears the fields, refocuses the first one after 300 ms and reopens submission. If the
     * fragment is not added, resetPending stays true, so the next resume retries.
     */
    private void resetAfterWrongPin() {
        if (isAdded()) {
            resetPending = false;
            clearDigits();
            focusFirstDigitDelayed(300);
            verifying = false; // Reset verifying flag after delay
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        hideFab();
        // Runs without the resumed check; onResume posts a resumed-only variant as well.
        mainHandler.postDelayed(this::enableDigits, 200);
    }

    // --- Logic ---

    private void hideFab() {
        // Acts only when the host is PrivateVideoActivity with a non-null addMoreFab; any
        // exception is printed and ignored.
        try {
           if(getActivity() instanceof PrivateVideoActivity) {
               PrivateVideoActivity activity = (PrivateVideoActivity) getActivity();
               if (activity != null) {
                   if(activity.addMoreFab == null)
                       return;

                   activity.runOnUiThread(() -> {
                       if (activity.addMoreFab != null) {
                           activity.addMoreFab.hide();
                           activity.addMoreFab.setVisibility(View.GONE);
                       }
                   });
               }

           }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void clearDigits() {
        // Defensive checks to avoid NPEs while the fragment's view is being destroyed
        if (!isAdded() || getView() == null) return;
        // Each setText("") fires that field's watcher with length 0, so there is no forward focus
        // jump; focus is then set on the first field explicitly.
        digit1.setText("");
        digit2.setText("");
        digit3.setText("");
        digit4.setText("");
        digit1.requestFocus();
        updateContinueButton();
    }

    private void hideKeyboard() {
        if (getActivity() != null && getView() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
            }
        }
    }

    /**
     * Returns the index of the first empty field, or the last index when all four are filled. For
     * example, with fields "1", "2", "", "" it returns 2.
     */
    private int firstEmptyIndex() {
        for (int i = 0; i < digitFields.size(); i++) {
            if (digitFields.get(i).getText().toString().isEmpty()) return i;
        }
        return digitFields.size() - 1;
    }

    private void focusFirstDigit() {
        // Only when the fields are ready and the fragment is resumed
        if (digit1 == null || getActivity() == null || !isAdded() || !digit1.isEnabled() || !resumed) return;
        digit1.requestFocus();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(digit1, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    private void submitPin() {
        if (verifying) return;
        String t1 = digit1.getText().toString();
        String t2 = digit2.getText().toString();
        String t3 = digit3.getText().toString();
        String t4 = digit4.getText().toString();
        // Only an exact total length of 4 proceeds. Fields "1", "2", "3" and an empty fourth give
        // length 3, so the toast is shown and verifying stays false.
        String pin = t1 + t2 + t3 + t4;
        if (pin.length() != 4) {
            if (isAdded()) showToast(getString(com.ixrovel.themelibrary.R.string.enter_complete_4_digit_pin), true);
            return;
        }
        // Set before the asynchronous check so another button press or keyboard action cannot
        // start a second verification.
        verifying = true;
        hideKeyboard();
        verifyPin(pin);
    }

    private void updateContinueButton() {
        // Update button visual state; logic is in submitPin()
        if (btnContinue == null) return;
        // Same joining as submitPin but null-tolerant; the purple background is used only at
        // exactly 4 characters.
        String pin = (digit1 != null ? digit1.getText().toString() : "") +
                (digit2 != null ? digit2.getText().toString() : "") +
                (digit3 != null ? digit3.getText().toString() : "") +
                (digit4 != null ? digit4.getText().toString() : "");
        if (pin.length() == 4) {
            btnContinue.setBackgroundResource(com.ixrovel.themelibrary.R.drawable.bg_purple_continue_btn);
        } else {
            btnContinue.setBackgroundResource(R.drawable.bg_deselect_continue_btn);
        }
    }

    private void onContinueClick(View v) {
        submitPin();
    }

    private void onForgotPinClick(View v) {
        showResetDialog();
    }

    private void onFingerprintClick(View v) {
        if (listener != null) {
            listener.onFingerprintRequested();
        }
    }

    /**
     * Holds the last toast shown so cancelToast can dismiss it on pause, view destruction or
     * detach; each showToast replaces it.
     */
    private Toast toast = null;

    private void cancelToast() {
        try {
            if (toast != null) {
                toast.cancel();
                toast = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private SpannableString styleTitle(String text) {
        SpannableString span = new SpannableString(text);
        // Both spans cover the whole text: 85% relative size with the sans-serif-medium typeface.
        span.setSpan(new RelativeSizeSpan(0.85f), 0, text.length(), 0);
        span.setSpan(new TypefaceSpan("sans-serif-medium"), 0, text.length(), 0);
        return span;
    }

    private void attachEditorActions() {
        for (EditText et : digitFields) {
            if (et == null) continue;
            // Show a "Done" action on the keyboard and handle it here
            et.setImeOptions(EditorInfo.IME_ACTION_DONE);
            et.setOnEditorActionListener((v, actionId, event) -> {
                Log.d("EnterPincode", "onEditorAction actionId=" + actionId + " event=" + event);
                // DONE, GO, NEXT, the null action id or an Enter key-down all submit, so a
                // keyboard reporting any of these still reaches submitPin.
                if (actionId == EditorInfo.IME_ACTION_DONE
                        || actionId == EditorInfo.IME_ACTION_GO
                        || actionId == EditorInfo.IME_ACTION_NEXT
                        || actionId == EditorInfo.IME_NULL
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    submitPin();
                    return true; // consume the action
                }
                return false;
            });
        }
    }

    private void attachDigitListeners() {
        for (int i = 0; i < digitFields.size(); i++) {
            final EditText current = digitFields.get(i);
            current.setFocusable(true);
            current.setFocusableInTouchMode(true);
            final int index = i;
            // A touch-down on any field other than the first empty one is consumed, so focus
            // cannot skip ahead or move back. With two digits typed, only index 2 responds; with
            // all four filled, only index 3 does.
            current.setOnTouchListener((v, e) -> {
                if (e.getAction() == MotionEvent.ACTION_DOWN) {
                    if (index != firstEmptyIndex()) return true;
                }
                return false;
            });
            current.addTextChangedListener(new TextWatcher() {
                @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
                @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
                @Override public void afterTextChanged(Editable s) {
                    // A single character moves focus to the next field; the last field keeps focus
                    // and nothing is submitted automatically.
                    if (s.length() == 1) {
                        if (index < digitFields.size() - 1) {
                            digitFields.get(index + 1).requestFocus();
                        }
                    }
                    updateContinueButton();
                }
            });
            current.setOnKeyListener((v, keyCode, event) -> {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Delete on an empty field clears the previous field and focuses it. Deleting
                    // inside a non-empty field is left to the default handling.
                    if (keyCode == KeyEvent.KEYCODE_DEL) {
                        if (current.getText().toString().isEmpty()) {
                            if (index > 0) {
                                EditText prev = digitFields.get(index - 1);
                                prev.setText("");
                                prev.requestFocus();
                                return true;
                            }
                        }
                    }
                }
                return false;
            });
        }
    }

    private void focusFirstDigitDelayed(long delayMs) {
        // Check if fields are ready and the fragment is added
        if (digit1 == null || getActivity() == null || !isAdded()) return;
        mainHandler.postDelayed(this::focusFirstDigit, delayMs);
    }

    private Handler delayHandler = new Handler(Looper.getMainLooper());

    private void showResetDialog() {
        Dialog dialog = new Dialog(requireContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.hider_reset_dialog);
        if (dialog.getWindow() != null) {
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            // The dialog is the screen width minus 32 dp. For example, 1080 px at density 3.0
            // gives 1080 − 96 = 984 px.
            int width = displayMetrics.widthPixels - (int) (displayMetrics.density * 32.0f);
            dialog.getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        TextView resetBtn = dialog.findViewById(R.id.resetBtn);
        View cancelReset = dialog.findViewById(R.id.cancelReset);
        // Confirming notifies the listener before dismissing; cancel only dismisses.
        resetBtn.setOnClickListener(v -> onResetConfirmClick(dialog, v));
        cancelReset.setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    private void onResetConfirmClick(Dialog dialog, View v) {
        if (listener != null) {
            listener.onResetRequested();
        }
        dialog.dismiss();
    }

    private void showPrivateInfo() {
        ThemeUtils.showInfoDialog(getActivity(), getActivity().getResources().getString(com.ixrovel.themelibrary.R.string.Private_folder), getActivity().getResources().getString(com.ixrovel.themelibrary.R.string.private_msg));
    }

    private void initPlaceholder() {}

    private void showToast(String msg, boolean error) {
        if (getActivity() == null || !isAdded()) return;
        if (getActivity() != null && isAdded()) {
            try {
                if (error) {
                    toast = Toasty.error(getActivity(), msg, Toast.LENGTH_SHORT);
                } else {
                    toast = Toasty.success(getActivity(), msg, Toast.LENGTH_SHORT);
                }
                // With top gravity the offset is measured from the top: 400 dp, or 1100 px at
                // density 2.75.
                int yOffset = (int) (getResources().getDisplayMetrics().density * 400.0f);
                toast.setGravity(Gravity.TOP | Gravity.CENTER, 0, yOffset);
                toast.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The stored value is read in doInBackground, and the decision is made in onPostExecute on the
     * thread the library delivers to.
     */
    private void verifyPin(final String pin) {
        new CoroutineThread() {
            String hashKey;

            @Override
            public void doInBackground() {
                hashKey = AppThemePrefrences.getStringPreference(getActivity(), "PIN_VALUE");
            }

            @Override
            public void onPostExecute() {
                try {
                    if (!isAdded() || getActivity() == null) return;

                    // A missing stored PIN or new-PIN mode skips the comparison, and new-PIN mode
                    // takes precedence over first setup.
                    if (TextUtils.isEmpty(hashKey) || newPinMode) {
                        if (newPinMode) {
                            if (listener != null) {
                                listener.onPinVerified(pin, true);
                            }
                        } else {
                            // First setup path
                            if (listener != null) listener.onPinCompleted(pin);
                        }
                    } else {
                        // Verify against the stored PIN
                        if (hashKey.equalsIgnoreCase(pin)) {
                            // On a match, verifying stays true, so no further submission is
                            // accepted from this instance.
                            if (listener != null) listener.onPinCompleted(null);
                        } else {
                            // Wrong PIN: show an error, then clear the fields
                            showToast(getActivity().getString(R.string.wrong_pin_please_try_again), true);
                            // Delay before resetting
                            resetPending = true;
                            // Fields are cleared 2 s later; if the fragment pauses first, onResume
                            // re-posts this reset.
                            mainHandler.postDelayed(EnterPincodeFragment.this::resetAfterWrongPin, 2000);
                        }
                        failedAttempts++;
                        if (failedAttempts > 2) {
                            forgetPin.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    // An exception here reopens submission, but the fields are not cleared.
                    verifying = false;
                }
            }
        }.executeForActivityLifeCycle(getActivity());
    }

    /**
     * Unlike enableDigitsIfResumed, this skips the resumed check, but the focus step 100 ms later
     * still requires it.
     */
    private void enableDigits() {
        if (!isAdded() || getView() == null) return;
        // Enable all EditText fields and open keyboard
        for (EditText et : digitFields) {
            et.setEnabled(true);
        }
        focusFirstDigitDelayed(100);
    }

    private void enableDigitsIfResumed() {
        if (!isAdded() || getView() == null || !resumed) return;
        // Enable all EditText fields and open keyboard
        for (EditText et : digitFields) {
            et.setEnabled(true);
        }
        focusFirstDigitDelayed(100);
    }
}
