/*
 * Collects an email address on a PIN recovery screen and works in one of two modes, chosen by
 * whether a PIN was passed in. With a PIN, a valid email is saved in shared preferences next to
 * that PIN, the host is told through onPinUpdated, and the screen moves to
 * PinRecoverySuccessFragment. Without a PIN, the typed email must match the saved one. A request
 * is then sent either through PinRecoveryManager or by writing to Firebase Realtime Database, and
 * both routes end in onRecoverySent on the host. Input errors appear as a red outline, an error
 * icon and a popup tooltip that hides itself after 3.5 seconds. The host activity must implement
 * OnTempValRecoveryFragmentInteractionListener, or attaching throws.
 */
package com.ixrovel.music.applocknew;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.google.android.gms.common.AccountPicker;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.ixrovel.themelibrary.AppThemePrefrences;
import com.ixrovel.themelibrary.FirebaseAnalyticsUtils;
import com.ixrovel.themelibrary.MyLogsKt;
import com.ixrovel.themelibrary.R;
import com.ixrovel.themelibrary.RemotConfigUtils;
import com.ixrovel.themelibrary.ThemeUtils;
import com.ixrovel.themelibrary.pinRecovery.PinRecoveryApiListener;
import com.ixrovel.themelibrary.pinRecovery.PinRecoveryManager;
import com.ixrovel.themelibrary.ui.AppProgressDialog;

import es.dmoral.toasty.Toasty;

import java.util.HashMap;
import java.util.Map;

/**
 * Implements PinRecoveryApiListener so that, when the remote config flag routes requests through
 * PinRecoveryManager, progress and completion come back to this fragment's onPinRecoveryStarted
 * and onPinRecoveryFinished.
 */
public class PincodeRecoveryFragment extends Fragment implements PinRecoveryApiListener {

    /**
     * Bundle key for the PIN. newInstance writes it and onCreate reads it back. ARG_PARAM2 is read
     * in onCreate, but newInstance never writes it.
     */
    private static final String ARG_PIN = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Sets the mode for the whole screen: null or empty means recovery mode, and any other value
     * means save-email mode. onActivityCreated and the next button both branch on it.
     */
    private String pinValue;
    private String extraArg;
    private TextView pinTextView, emailTextView, pinLabelView,noteTextView;
    private Button nextButton;

    /**
     * The host activity, set in onAttach and cleared in onDetach. Every callback checks it for
     * null, so a result that arrives after detach does not reach the host.
     */
    private OnTempValRecoveryFragmentInteractionListener listener;
    private EditText emailInput;
    private View emailInputLayout;
    private ImageView errorIcon;
    
    // Tooltip/Popup support
    private android.widget.PopupWindow tooltipPopup;
    /**
     * Bound to the main looper, so the delayed auto-hide runs on the UI thread, where the
     * PopupWindow must be dismissed.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Kept as a single instance so that dismissTooltip can cancel a pending auto-hide with
     * removeCallbacks. A new Runnable made on each show could not be matched and removed.
     */
    private Runnable hideTooltipTask = new Runnable() {
        @Override
        public void run() {
            dismissTooltip();
        }
    };
    /**
     * Kept so hideKeyboard can take a window token from it when no view in the activity has focus.
     */
    private View rootView;
    /**
     * Replaced by each showProgress call. Both the Firebase listeners and onPinRecoveryFinished
     * close it through dismissProgress.
     */
    private AppProgressDialog progressDialog;

    /**
     * The fragment framework re-creates fragments through this no-argument constructor, so inputs
     * travel in the arguments bundle instead of constructor parameters.
     */
    public PincodeRecoveryFragment() {
        // Required empty public constructor
    }

    /**
     * Puts the PIN into the arguments bundle so it survives re-creation. Passing null or an empty
     * string opens the screen in recovery mode.
     */
    public static PincodeRecoveryFragment newInstance(String pin) {
        PincodeRecoveryFragment fragment = new PincodeRecoveryFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PIN, pin);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Fallback contact path. It opens an app chooser with a prefilled plain-text support email
     * that carries the user id and app version. It is used by the recovery dialog's positive
     * button and after a failed request.
     */
    private void sendEmail() {

        // Goes into the body so support can match the message to the same user id that
        // sendPinRecoveryRequest sends as u_id.
        String mobileAndOsVersion=AppThemePrefrences.getUserId(getContext());

        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("text/plain");
        i.putExtra(Intent.EXTRA_EMAIL, new String[] {"support@mail.example"});
        i.putExtra(Intent.EXTRA_SUBJECT, "RECOVERY PIN");
        i.putExtra(Intent.EXTRA_TEXT, "USER ID -  " + mobileAndOsVersion
                + "\n\n @note - please do not change USER ID"
                + "\n\n App version"+AppThemePrefrences.getAppVersion(getContext()));

        // createChooser throws ActivityNotFoundException when no app handles ACTION_SEND. That
        // case becomes a short toast instead of a crash.
        try {
            startActivity(Intent.createChooser(i, getString(R.string.send_email_using)));
        } catch (android.content.ActivityNotFoundException ex) {
            Toast.makeText(getActivity(), R.string.no_email_clients_installed, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Runs after onCreateView, so the view fields are already assigned here. It fills in the PIN
     * text and, in recovery mode, reshapes the screen.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {


        if (pinTextView != null) {
            pinTextView.setText(""+pinValue);
        }

        // Recovery mode: there is no PIN to show, so the PIN label and value are hidden, the note
        // explains that the PIN is being retrieved, and the button reads continue.
        if(TextUtils.isEmpty(pinValue))
        {
            pinTextView.setVisibility(View.GONE);
            pinLabelView.setVisibility(View.GONE);

            noteTextView.setText(getContext().getResources().getString(R.string.input_retrieving_pin));

            nextButton.setText(R.string.continue_txt);

        }

        // The parent call comes after the view changes. Nothing above depends on it.
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Receives the result of the account picker started from the email text view. On success it
     * puts the chosen account name into the input field.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        // 786 is the request code used for the account picker
        if (requestCode == 786 && resultCode == Activity.RESULT_OK) {
            String email = data.getStringExtra(android.accounts.AccountManager.KEY_ACCOUNT_NAME);
            Toasty.success(getContext(), getString(R.string.click_next_to_complete), Toast.LENGTH_LONG).show();

            // Setting the text fires the TextWatcher, which clears any error state and turns the
            // next button purple because the text is no longer empty.
            if(!TextUtils.isEmpty(email))
                emailInput.setText(email);
        }
    }

    /**
     * Enforces the host contract when attaching. Any context that does not implement the listener
     * gets a RuntimeException, so the callbacks never need a type check later.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnTempValRecoveryFragmentInteractionListener) {
            listener = (OnTempValRecoveryFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, pinValue stays null and the screen opens in recovery mode.
        if (getArguments() != null) {
            pinValue = getArguments().getString(ARG_PIN);
            extraArg = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(com.ixrovel.music.videoplayer.R.layout.new_pin_recovery_fragment, container,false);

        // Hide toolbar and add button
        hideToolbar();
        
        // Handle back press to return to HiderPrivacyScreenFragment
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), new androidx.activity.OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // The callback is tied to the view's lifecycle owner, so it is removed with the
                // view. System back always replaces this screen with HiderPrivacyScreenFragment
                // carrying the same PIN and pushes it onto the back stack. commitAllowingStateLoss
                // keeps the commit from throwing if state was already saved.
                if (getActivity() != null) {
                    try {
                        com.ixrovel.music.videoplayer.hider.HiderPrivacyScreenFragment privacyFragment = new com.ixrovel.music.videoplayer.hider.HiderPrivacyScreenFragment();
                        privacyFragment.setPin(pinValue);
                        getActivity().getSupportFragmentManager().beginTransaction()
                                .replace(com.ixrovel.music.videoplayer.R.id.container, privacyFragment)
                                .addToBackStack(null)
                                .commitAllowingStateLoss();
                    } catch (Exception e) {
                        e.printStackTrace();
                        // The callback is disabled before onBackPressed so the dispatcher falls
                        // through to the default back handling. Otherwise it would call this same
                        // handler again.
                        setEnabled(false);
                        getActivity().onBackPressed();
                    }
                }
            }
        });

        pinTextView=(TextView)rootView.findViewById(com.ixrovel.music.videoplayer.R.id.tv_pin);
        pinLabelView = (TextView)rootView.findViewById(com.ixrovel.music.videoplayer.R.id.pintext);
        noteTextView=(TextView)rootView.findViewById(com.ixrovel.music.videoplayer.R.id.tv_note);

        // Back button handling
        View btnBack = rootView.findViewById(com.ixrovel.music.videoplayer.R.id.btn_back);
        // Unlike system back, this pops the back stack when it has entries. Only when the stack is
        // empty does it replace the screen with HiderPrivacyScreenFragment, and then without
        // adding to the back stack.
        if (btnBack != null) {
            btnBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() != null) {
                        try {
                            if (getActivity().getSupportFragmentManager().getBackStackEntryCount() > 0) {
                                getActivity().getSupportFragmentManager().popBackStack();
                            } else {
                                // Go back to HiderPrivacyScreenFragment
                                com.ixrovel.music.videoplayer.hider.HiderPrivacyScreenFragment privacyFragment = new com.ixrovel.music.videoplayer.hider.HiderPrivacyScreenFragment();
                                privacyFragment.setPin(pinValue);
                                getActivity().getSupportFragmentManager().beginTransaction()
                                        .replace(com.ixrovel.music.videoplayer.R.id.container, privacyFragment)
                                        .commitAllowingStateLoss();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            getActivity().onBackPressed();
                        }
                    }
                }
            });
        }

        // Other Method button handling - same navigation as back
        View btnOtherMethod = rootView.findViewById(com.ixrovel.music.videoplayer.R.id.btn_other_method);
        // Navigates the same way as the back button. A failure here is only logged through
        // MyLogsKt, with no fallback to onBackPressed.
        if (btnOtherMethod != null) {
            btnOtherMethod.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() != null) {
                        try {
                            if (getActivity().getSupportFragmentManager().getBackStackEntryCount() > 0) {
                                getActivity().getSupportFragmentManager().popBackStack();
                            } else {
                                com.ixrovel.music.videoplayer.hider.HiderPrivacyScreenFragment privacyFragment = new com.ixrovel.music.videoplayer.hider.HiderPrivacyScreenFragment();
                                privacyFragment.setPin(pinValue);
                                getActivity().getSupportFragmentManager().beginTransaction()
                                        .replace(com.ixrovel.music.videoplayer.R.id.container, privacyFragment)
                                        .commitAllowingStateLoss();
                            }
                        } catch (Exception e) {
                            MyLogsKt.logException(e);
                        }
                    }
                }
            });
        }

        nextButton = (Button)rootView.findViewById(com.ixrovel.music.videoplayer.R.id.nextbtn);
        emailInput = (EditText)rootView.findViewById(com.ixrovel.music.videoplayer.R.id.et_emailId);
        emailInputLayout = rootView.findViewById(com.ixrovel.music.videoplayer.R.id.email_textinput);
        errorIcon = (ImageView)rootView.findViewById(com.ixrovel.music.videoplayer.R.id.iv_error_info);
        
        // Handle error icon click to show tooltip
        if (errorIcon != null) {
            // Shows the tooltip again on demand. The message comes from the current text, not from
            // the last error: an empty or blank field gets the enter-email message, and anything
            // else, such as "abc", gets the valid-address message.
            errorIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (emailInput != null && TextUtils.isEmpty(emailInput.getText().toString().trim())) {
                        showErrorMessage(R.string.please_enter_email_address);
                    } else {
                        showErrorMessage(R.string.please_enter_valid_email_address);
                    }
                }
            });
        }
        
        // Set up input layout
        if (emailInputLayout != null) {
            // Makes sure the email field is visible in both modes.
            emailInputLayout.setVisibility(View.VISIBLE);
        }
        
        // Handle EditText interactions
        if (emailInput != null) {
            emailInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
                
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Reset to normal state on text change
                    if (emailInputLayout != null) {
                        emailInputLayout.setBackgroundResource(com.ixrovel.music.videoplayer.R.drawable.bg_rounded_input_outline);
                    }
                    if (errorIcon != null) {
                        errorIcon.setVisibility(View.GONE);
                    }
                    dismissTooltip();

                    if (nextButton != null) {
                        // Uses the raw length while validation trims. For example, a field holding
                        // only two spaces still turns the button purple, but tapping it then
                        // reports a missing email.
                        if (s.length() > 0) {
                            nextButton.setBackgroundResource(R.drawable.bg_purple_continue_btn);
                        }else{
                            nextButton.setBackgroundResource(com.ixrovel.music.videoplayer.R.drawable.bg_deselect_continue_btn);
                        }
                    }
                }
                
                @Override
                public void afterTextChanged(Editable s) {}
            });
            
            // Handle keyboard editor actions
            emailInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // IME_ACTION_UNSPECIFIED has the value 0, the same as IME_NULL, which a
                    // hardware Enter key reports. So Enter also validates. Consuming the action
                    // only checks the input. It does not submit the way the next button does.
                    if (actionId == android.view.inputmethod.EditorInfo.IME_ACTION_DONE ||
                        actionId == android.view.inputmethod.EditorInfo.IME_ACTION_GO ||
                        actionId == android.view.inputmethod.EditorInfo.IME_ACTION_NEXT ||
                        actionId == android.view.inputmethod.EditorInfo.IME_ACTION_UNSPECIFIED) {
                        validateEmailInput();
                        return true;
                    }
                    return false;
                }
            });
        }
        
        if (nextButton != null) {
        nextButton.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden first so it does not cover the tooltip that may follow.
                hideKeyboard(); // hides the keyboard

                // Reset error state
                if (emailInputLayout != null) {
                    // The error state is reset before checking again, so a pass leaves the normal
                    // outline and a failure turns it red.
                    emailInputLayout.setBackgroundResource(com.ixrovel.music.videoplayer.R.drawable.bg_rounded_input_outline);
                }
                if (errorIcon != null) {
                    errorIcon.setVisibility(View.GONE);
                }

                // Recovery mode: the email is checked against the saved recovery email before
                // anything is sent.
                if (TextUtils.isEmpty(pinValue)) {

                    if (emailInput != null && TextUtils.isEmpty(emailInput.getText().toString().trim())) {
                        // Show error state with tooltip
                        if (emailInputLayout != null) {
                            emailInputLayout.setBackgroundResource(com.ixrovel.music.videoplayer.R.drawable.bg_rounded_input_error);
                        }
                        if (errorIcon != null) {
                            errorIcon.setVisibility(View.VISIBLE);
                        }
                        showErrorMessage(R.string.please_enter_email_address);
                        return;
                    } else {
                        if (!ThemeUtils.isValidEmail(emailInput.getText().toString().trim())) {
                            // Show error state with tooltip
                            if (emailInputLayout != null) {
                                emailInputLayout.setBackgroundResource(com.ixrovel.music.videoplayer.R.drawable.bg_rounded_input_error);
                            }
                            if (errorIcon != null) {
                                errorIcon.setVisibility(View.VISIBLE);
                            }
                            showErrorMessage(R.string.please_enter_valid_email_address);
                            return;
                        }
                    }
                    // Valid input - dismiss tooltip
                    dismissTooltip();
                    // This key is written in save mode. Recovery only goes ahead when the typed
                    // email matches it.
                    String mailId = AppThemePrefrences.getStringSharedPreference(getActivity(), "PIN_RECOVERY_EMAILID_NEW");
                    // With no saved email, a request is still sent with the stored PIN_VALUE and
                    // the typed email before the contact dialog appears. No progress dialog is
                    // shown on this path.
                    if (TextUtils.isEmpty(mailId)) {
                        sendPinRecoveryRequest(AppThemePrefrences.getStringSharedPreference(getActivity(), "PIN_VALUE"), emailInput.getText().toString(), "retrieve_pin_new");
                        String title = getString(R.string.recovery_pin_title);
                        String message = getString(R.string.no_recovery_email_saved_msg);
                        showRecoveryDialog(getActivity(), title, message);
                        return;
                    } else if (!(mailId != null && mailId.trim().equalsIgnoreCase(emailInput.getText().toString().trim()))) {

                        String title = getResources().getString(R.string.Forget_recovery_email);
                        String message = getResources().getString(R.string.forget_recovery_email_msg);
                        showRecoveryDialog(getActivity(), title, message);
                        return;
                    }

                    // The request needs a running activity and a network connection. Otherwise a
                    // centred error toast appears and no progress dialog is opened.
                    if (!ThemeUtils.isActivityRunning(getActivity()) || !ThemeUtils.isNetworkAvailable(getActivity())) {
                        Toast toast = Toasty.error(getActivity(), getActivity().getResources().getString(R.string.no_internet), Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                        toast.show();
                        return;
                    }
                    // The progress dialog opens before the request. The completion handlers of
                    // either route close it.
                    showProgress();
                    // pinValue is empty in this branch, so sendPinRecoveryRequest falls back to
                    // the PIN_VALUE stored in preferences.
                    sendPinRecoveryRequest(pinValue, emailInput.getText().toString(), "retrieve_pin_new");
                    if(nextButton!=null)
                    FirebaseAnalyticsUtils.sendEvent(getContext(),"PINRECOVERY","RETRIEVE_PIN");
                } else {

                    // Save mode runs the same empty and format checks as recovery mode before
                    // saving.
                    if (emailInput != null && TextUtils.isEmpty(emailInput.getText().toString().trim())) {
                        // Show error state with tooltip
                        if (emailInputLayout != null) {
                            emailInputLayout.setBackgroundResource(com.ixrovel.music.videoplayer.R.drawable.bg_rounded_input_error);
                        }
                        if (errorIcon != null) {
                            errorIcon.setVisibility(View.VISIBLE);
                        }
                        showErrorMessage(R.string.please_enter_email_address);
                        return;
                    } else {
                        if (!ThemeUtils.isValidEmail(emailInput.getText().toString().trim())) {
                            // Show error state with tooltip
                            if (emailInputLayout != null) {
                                emailInputLayout.setBackgroundResource(com.ixrovel.music.videoplayer.R.drawable.bg_rounded_input_error);
                            }
                            if (errorIcon != null) {
                                errorIcon.setVisibility(View.VISIBLE);
                            }
                            showErrorMessage(R.string.please_enter_valid_email_address);
                            return;
                        }
                    }
                    // Valid input - dismiss tooltip
                    dismissTooltip();
                    if (getActivity() != null) {
                        // These two keys are what recovery mode later reads back as the saved
                        // email and the fallback PIN.
                        AppThemePrefrences.setStringSharedPreference(getActivity(), "PIN_VALUE", pinValue);
                        AppThemePrefrences.setStringSharedPreference(getActivity(), "PIN_RECOVERY_EMAILID_NEW", emailInput.getText().toString());
                    }
                    // The host hears about the update before the success toast and the screen
                    // change.
                    if (listener != null) listener.onPinUpdated();
                    
                    if(nextButton!=null)
                    FirebaseAnalyticsUtils.sendEvent(getContext(),"PINRECOVERY",nextButton.getText().toString());
                    Toasty.success(getContext(), getContext().getResources().getString(R.string.pin_modified_success),Toast.LENGTH_SHORT).show();
                    
                    // Remember that a recovery email has been set
                    AppThemePrefrences.setStringSharedPreference(getContext(), "set_mail_or_not", "1");

                    // Navigate to success fragment
                    if (getActivity() != null) {
                        try {
                            // The success screen goes onto the back stack, so back returns to this
                            // form.
                            PinRecoverySuccessFragment successFragment = new PinRecoverySuccessFragment();
                            getActivity().getSupportFragmentManager().beginTransaction()
                                    .replace(com.ixrovel.music.videoplayer.R.id.container, successFragment)
                                    .addToBackStack(null)
                                    .commitAllowingStateLoss();
                        } catch (Exception e) {
                            MyLogsKt.logException(e);
                        }
                    }
                }
            }


        }));
        }


        emailTextView = (TextView)rootView.findViewById(com.ixrovel.music.videoplayer.R.id.inputemailText);

        if (emailTextView != null) {
            // Offers the Google accounts on the device (account type "com.google") so the user can
            // pick an address instead of typing one. alwaysPromptForAccount is false.
            emailTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent accountPicker = AccountPicker.newChooseAccountIntent(null, null, new String[]{"com.google"},
                                false, null, null, null, null);
                        // Started from the host activity with request code 786, which
                        // onActivityResult checks.
                        getActivity().startActivityForResult(accountPicker, 786);
                    } catch (ActivityNotFoundException err) {
                        // Account picker is not available on this device
                        Toasty.warning(getContext(), getString(R.string.feature_not_available_enter_email)).show();
                    }
                }
            });
        }

        return rootView;
    }

    /**
     * Shows or clears the error state for the current text without saving or sending anything. It
     * runs from the keyboard's editor actions.
     */
    private void validateEmailInput() {
        hideKeyboard(); // Hide keyboard on action input

        if (emailInput != null) {
            String email = emailInput.getText().toString().trim();
            
            if (TextUtils.isEmpty(email)) {
                // Show error state with tooltip
                if (emailInputLayout != null) {
                    emailInputLayout.setBackgroundResource(com.ixrovel.music.videoplayer.R.drawable.bg_rounded_input_error);
                }
                if (errorIcon != null) {
                    errorIcon.setVisibility(View.VISIBLE);
                }
                showErrorMessage(R.string.please_enter_email_address);
            } else if (!ThemeUtils.isValidEmail(email)) {

                // Show error state with tooltip
                if (emailInputLayout != null) {
                    emailInputLayout.setBackgroundResource(com.ixrovel.music.videoplayer.R.drawable.bg_rounded_input_error);
                }
                if (errorIcon != null) {
                    errorIcon.setVisibility(View.VISIBLE);
                }
                showErrorMessage(R.string.please_enter_valid_email_address);
            } else {
                // Valid input - dismiss tooltip
                if (emailInputLayout != null) {
                    emailInputLayout.setBackgroundResource(com.ixrovel.music.videoplayer.R.drawable.bg_rounded_input_outline);
                }
                if (errorIcon != null) {
                    errorIcon.setVisibility(View.GONE);
                }
                dismissTooltip();
            }
        }
    }
    
    // ===== Helper Functions =====
    
    private void showRecoveryDialog(Activity activity, String title, String message) {
        // Light-themed two-button dialog. The positive button opens the support email, but only if
        // the activity is still running when it is tapped, since the dialog can outlive a screen
        // change. The negative button does nothing further.
        new MaterialDialog.Builder(activity)
                .title(title)
                .theme(Theme.LIGHT)
                .content(message)
                .positiveText(R.string.contactus_email)
                .negativeText(R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        if (ThemeUtils.isActivityRunning(activity)) {
                            sendEmail();
                        }
                    }
                }).onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // Do nothing on cancel
                    }
                }).show();
    }

    /**
     * Shows the error tooltip for the given string resource
     */
    private void showErrorMessage(int resId) {
        // getString needs an attached fragment and throws otherwise, so the guard comes first.
        if (!isAdded() || getActivity() == null) return;
        showTooltip(getString(resId));
    }

    /**
     * Shows custom tooltip popup attached to the error icon
     */
    private void showTooltip(String message) {
        // Only one tooltip exists at a time: any earlier popup and its pending auto-hide are
        // cleared before a new one is built.
        if (!isAdded() || getActivity() == null || errorIcon == null) return;
        dismissTooltip(); // Dismiss any existing tooltip
        
        try {
            // Inflate custom tooltip layout
            View tooltipView = LayoutInflater.from(getActivity()).inflate(com.ixrovel.music.videoplayer.R.layout.layout_error_tooltip, null);
            TextView tvTooltipMessage = tooltipView.findViewById(com.ixrovel.music.videoplayer.R.id.tv_tooltip_message);

            if (tvTooltipMessage != null && !TextUtils.isEmpty(message)) {
                tvTooltipMessage.setText(message);
            }
            
            // Create PopupWindow manually to allow dynamic offsets
            tooltipPopup = new android.widget.PopupWindow(tooltipView, android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT, false);
            tooltipPopup.setOutsideTouchable(true);
            tooltipPopup.setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(android.graphics.Color.TRANSPARENT));

            // Measure the tooltip view to get its actual size
            tooltipView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            int tooltipWidth = tooltipView.getMeasuredWidth();
            int tooltipHeight = tooltipView.getMeasuredHeight();
            
            // Calculate desired margins/padding in pixels
            final int desired_margin_px = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics()
            );
            
            // Align right edge of tooltip with right edge of icon + margin
            final int xOffset = -(tooltipWidth - errorIcon.getWidth() + desired_margin_px);
            // Show above the icon + margin
            final int yOffset = -(errorIcon.getHeight() + tooltipHeight + desired_margin_px);
            
            // Use post to ensure view is laid out
            errorIcon.post(new Runnable() {
                @Override
                public void run() {
                    if (!isAdded() || getActivity() == null) return;
                    // isShown is false when the icon or any of its ancestors is not visible, so a
                    // tooltip never floats without its icon.
                    if (!errorIcon.isShown()) return;

                    try {
                        tooltipPopup.showAsDropDown(errorIcon, xOffset, yOffset);

                        // Auto-hide after 3.5 seconds
                        if (handler != null) {
                            // Schedules hideTooltipTask after 3500 ms. dismissTooltip cancels it
                            // when the popup is closed earlier.
                            handler.postDelayed(hideTooltipTask, 3500);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The dialog can be cancelled, which only closes it. The request already started keeps
     * running.
     */
    private void showProgress() {
        if (!ThemeUtils.isActivityRunning(getActivity())) return;
        progressDialog = new AppProgressDialog(getActivity());
        progressDialog.setCancelable(true);
        progressDialog.show();
    }

    private void dismissProgress() {
        // Can be called when no dialog was ever created or after it has closed. This matters
        // because the Firebase failure path calls it from both its completion and failure
        // listeners.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Dismiss the tooltip popup if it's showing
     */
    private void dismissTooltip() {
        // The pending auto-hide is cancelled before the popup closes, so a stale timer cannot
        // close a later tooltip. Text edits, onPause and onDestroyView all call this.
        if (handler != null) {
            handler.removeCallbacks(hideTooltipTask);
        }
        if (tooltipPopup != null && tooltipPopup.isShowing()) {
            try {
                tooltipPopup.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Hides the soft keyboard and clears EditText focus.
     */
    private void hideKeyboard() {
        if (getActivity() != null) {
            View currentFocus = getActivity().getCurrentFocus();
            // Any view's window token identifies the same window, so the root view works when
            // nothing has focus.
            if (currentFocus == null) currentFocus = rootView; // Fallback to root view if no focus
            
            if (currentFocus != null) {
                InputMethodManager imm = (InputMethodManager) 
                        getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                }
            }
        }
        
        if (emailInput != null) {
            // Clearing focus takes the cursor out of the field once the keyboard is gone.
            emailInput.clearFocus();
        }
    }

    /**
     * Hides the activity's toolbar and add button
     */
    private void hideToolbar() {
        // Hides views that belong to the host activity, not to this layout. It runs again in
        // onResume so they are hidden each time the fragment resumes.
        if (getActivity() != null) {
            View toolbar = getActivity().findViewById(com.ixrovel.music.videoplayer.R.id.toolbar);
            if (toolbar != null) {
                toolbar.setVisibility(View.GONE);
            }
            View addFab = getActivity().findViewById(com.ixrovel.music.videoplayer.R.id.addMoreFab);
            if (addFab != null) {
                addFab.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        hideToolbar();
    }

    @Override
    public void onDestroyView() {
        // The popup is closed before the view is torn down, so no window stays attached to a
        // detached anchor.
        dismissTooltip();
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference lets late request callbacks skip the host through their null
        // checks.
        if (this.listener != null) this.listener = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The popup and its timer are cleared whenever the fragment leaves the foreground.
        dismissTooltip();
    }


    /**
     * Sends a recovery request for the given PIN and email. An empty pin is replaced with the
     * stored PIN_VALUE. The remote config flag picks PinRecoveryManager, which reports back
     * through this fragment's listener methods. Otherwise a map with keys pin, email and u_id is
     * written to Firebase Realtime Database at <pin_from>/<userId>. Any exception thrown while
     * setting this up is only logged.
     */
    private void sendPinRecoveryRequest(String pin, String email, String pin_from) {
        try {
            String userNumber=AppThemePrefrences.getUserId(getContext());
            final Map<String, Object> value=new HashMap<>();
            if(TextUtils.isEmpty(pin))
                pin=AppThemePrefrences.getStringSharedPreference(getContext(),"PIN_VALUE");

            value.put("pin",pin);
            value.put("email",email);
            value.put("u_id", userNumber);

            if (RemotConfigUtils.isPinRecoveryApiEnabled()) {
                PinRecoveryManager.sendRecoveryRequest(getContext(), pin, email, this);
            } else {
                // keepSynced(true) applies to the database root reference obtained here.
                DatabaseReference ref = FirebaseDatabase.getInstance().getReference();
                ref.keepSynced(true);
                // setValue replaces whatever is stored at that path, so a second request from the
                // same user overwrites the first under the same pin_from node.
                ref.child(pin_from)
                        .child(userNumber)
                        .setValue(value)
                        .addOnCompleteListener(new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(Task<Void> task) {
                                // The complete listener runs on both success and failure. It
                                // closes the progress dialog, and it only notifies the host when
                                // the task succeeded and the activity is still running.
                                dismissProgress();
                                if (task.isSuccessful() && ThemeUtils.isActivityRunning(getActivity())) {
                                    Toasty.success(getActivity().getApplicationContext(), getActivity().getString(R.string.thanks_will_connect_shortly), Toast.LENGTH_LONG).show();
                                    if (listener != null) {
                                        listener.onRecoverySent();
                                    }
                                }
                            }
                        }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {

                        // Failure closes the progress dialog, which the complete listener may
                        // already have closed, then shows an error toast and opens the support
                        // email instead.
                        dismissProgress();
                        if (getActivity() == null) return;
                        Toast toast = Toasty.error(getActivity().getApplicationContext(), getActivity().getString(R.string.failed_sending_recovery_pin_request), Toast.LENGTH_LONG);
                        // The toast is placed at the top, shifted 150 px horizontally.
                        toast.setGravity(Gravity.TOP, 150, 0);
                        toast.show();
                        sendEmail();
                    }
                });
            }
        } catch (Exception e) {
            // The exception is wrapped in a new Throwable before logging, so only its text is
            // kept.
            MyLogsKt.logException(new Throwable("Exception " + e));
        }

    }

    /**
     * Does nothing because the progress dialog was opened before the request was sent.
     */
    @Override
    public void onPinRecoveryStarted() {
        // the progress dialog is already showing
    }

    @Override
    public void onPinRecoveryFinished() {
        dismissProgress();
        if (ThemeUtils.isActivityRunning(getActivity())) {
            Toasty.success(getActivity().getApplicationContext(), getActivity().getString(R.string.thanks_will_connect_shortly), Toast.LENGTH_LONG).show();
            if (listener != null) {
                listener.onRecoverySent();
            }
        }
    }

    /**
     * Mirrors the Firebase failure handling: it closes the progress dialog, shows a toast at the
     * top and falls back to the support email.
     */
    private void onRecoveryFailure() {
        dismissProgress();
        Toast toast = Toasty.success(getActivity().getApplicationContext(), getActivity().getString(R.string.failed_sending_recovery_pin_request), Toast.LENGTH_LONG);
        toast.setGravity(Gravity.TOP, 150, 0);
        toast.show();
        sendEmail();
    }


    /**
     * Callbacks the host must provide. onRecoverySent follows a successful request on either
     * route, and onPinUpdated follows saving the email in save mode.
     */
    public interface OnTempValRecoveryFragmentInteractionListener {
        void onRecoverySent();
        void onPinUpdated();
    }

}
