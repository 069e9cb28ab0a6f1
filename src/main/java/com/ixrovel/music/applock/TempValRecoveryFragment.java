/*
 * A fragment that either saves a new app-lock PIN together with a recovery email or, when it is
 * given no PIN, lets the user ask to recover a forgotten one. The PIN comes in through the
 * newInstance arguments and is read in onCreate. onCreateView binds the views and sends button
 * taps to submitPin, and onActivityCreated switches the screen to retrieve mode when the PIN is
 * empty. submitPin checks the typed email against the recovery email kept in preferences and then
 * does one of three things: stores the PIN and email locally, writes a recovery record to the
 * Firebase Realtime Database through sendRecoveryRequest, or offers to email support. Results go
 * back to the host activity, which must implement the nested listener; onAttach enforces this and
 * onDetach clears it.
 */
package com.ixrovel.music.applock;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.velvodor.fenster.activity.MyApplication;
import com.ixrovel.themelibrary.AppThemePrefrences;
import com.ixrovel.themelibrary.MyLogsKt;
import com.ixrovel.themelibrary.R;
import com.ixrovel.themelibrary.ThemeUtils;
import com.ixrovel.themelibrary.ui.AppProgressDialog;

import es.dmoral.toasty.Toasty;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the bound views, the PIN and the host listener as state shared across the lifecycle
 * callbacks and the asynchronous database callbacks.
 */
public class TempValRecoveryFragment extends Fragment {

    /**
     * Bundle key under which newInstance stores the PIN and from which onCreate reads it back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Null or empty means retrieve mode; otherwise it is the new PIN that the user is setting up.
     */
    private String pin;
    private String secondaryArg;
    /**
     * Assigned in onAttach and set to null in onDetach, so every callback checks it before use.
     */
    private OnTempValRecoveryFragmentInteractionListener mListener;
    private Button nextButton;
    private TextView noteText;
    private TextInputEditText emailInput;
    private TextInputLayout emailInputLayout;
    private TextView pinText;
    private View rootView;
    /**
     * Created only by showProgressDialog while an online recovery request is pending; the request
     * callbacks dismiss it.
     */
    private AppProgressDialog progressDialog;


    public TempValRecoveryFragment() {
        // Required empty public constructor
    }

    /**
     * Does nothing when no dialog was created or it is already hidden, so every completion,
     * failure and exception path can call it unconditionally.
     */
    private void dismissProgressDialog()
    {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public static TempValRecoveryFragment newInstance(String pin) {
        TempValRecoveryFragment fragment = new TempValRecoveryFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, pin);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Opens a chooser for a plain-text email carrying the user id and app version. This is the
     * manual fallback whenever the database request is not possible or fails. If no email client
     * exists, a toast is shown; any other exception is swallowed.
     */
    private void sendRecoveryEmail() {
        try {
            String uid = AppThemePrefrences.getUserId(getContext());
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");

            String receipent = "recovery@support.example";
            sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{receipent});
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "APP RECOVERY PIN");
            sendIntent.putExtra(Intent.EXTRA_TEXT, "USER ID -  " + uid + "\n\n @note - please do not change USER ID \n\n App version" + AppThemePrefrences.getAppVersion(getContext()));//mail text
            startActivity(Intent.createChooser(sendIntent, getString(R.string.send_email_using)));

        } catch (ActivityNotFoundException e) {
            Toast.makeText(getActivity(), R.string.no_email_clients_installed, Toast.LENGTH_SHORT).show();
        } catch (Exception ignored) {
        }
    }

    /**
     * The positive button opens the support email only if the activity is still alive when the
     * user taps it; the negative button just closes the dialog.
     */
    private void showRecoveryMessageDialog(final Activity activity, String text, String content) {
        new MaterialDialog.Builder(activity)
                .title(text)
                .theme(Theme.LIGHT)
                .content(content)
                .positiveText(R.string.email)
                .negativeText(R.string.cancel)
                .onPositive((dialog, which) -> {
                        if (ThemeUtils.isActivityAlive(activity)) {
                            sendRecoveryEmail();
                        }
                }).onNegative((dialog, which) -> {
                })
                .show();
    }

    private void showProgressDialog() {
        Activity activity = getActivity();
        if (ThemeUtils.isActivityAlive(activity)) {
            progressDialog = new AppProgressDialog(activity);
            // The user can dismiss it with back while the request is pending; the request
            // callbacks still call dismissProgressDialog later.
            progressDialog.setCancelable(true);
            progressDialog.show();
        }
    }

    /**
     * Shown after the first save. Confirm reports the PIN as saved. The negative button clears
     * only the stored email, so the next submit takes the first-time branch again, while the PIN
     * already stored under YOU_KNOW_THE stays.
     */
    private void showConfirmEmailDialog(final Activity activity, String title, String text) {
        new MaterialDialog.Builder(activity)
                .title(title)
                .theme(Theme.LIGHT)
                .content(text)
                .positiveText(R.string.confirm)
                .negativeText(R.string.favorites_edit)
                .onPositive((dialog, which) -> {
                        if (ThemeUtils.isActivityAlive(activity)) {

                            if (null != mListener) {
                                mListener.onPinSaved();
                            }

                            Toast.makeText(activity, R.string.pin_created_successfully, Toast.LENGTH_SHORT).show();
                        }
                }).onNegative((dialog, which) -> {
                AppThemePrefrences.putStringValue(activity, "PIN_RECOVERY_EMAILID", "");
                dialog.dismiss();
                })
                .show();
    }

    /**
     * Handles both modes. With no PIN it validates the email and asks for recovery. With a PIN it
     * saves the PIN and email on first use, or just reports the PIN as saved once an email exists.
     */
    private void submitPin() {
        if (emailInputLayout != null) {
            // Clears the error from a previous tap so that only the current validation result is
            // shown.
            emailInputLayout.setError(null);
        }

        if (TextUtils.isEmpty(pin)) {

            if (emailInput != null && TextUtils.isEmpty(emailInput.getText().toString()) ) {
                emailInputLayout.setError(getContext().getResources().getString(R.string.please_enter_email_id));
                return;
            }
            if (!ThemeUtils.isValidEmail(emailInput.getText().toString())) {
                emailInputLayout.setError(getContext().getResources().getString(R.string.please_enter_valid_email));
                return;
            }

            String prevEmail = AppThemePrefrences.getStringValue(getActivity(), "PIN_RECOVERY_EMAILID");

            // No recovery email was ever saved. The request still goes out, using the stored PIN
            // and the typed email, without a connectivity check or progress dialog, and the
            // support-email dialog is shown straight away.
            if (TextUtils.isEmpty(prevEmail)) {

                sendRecoveryRequest(AppThemePrefrences.getStringValue(getActivity(), "YOU_KNOW_THE"), emailInput.getText().toString(), "retrieve_pin");

                String title = getString(R.string.recovery_pin_title);
                String text = getString(R.string.no_recovery_email_saved_msg);
                showRecoveryMessageDialog(getActivity(), title, text);
                return;
            }

            if (prevEmail != null && prevEmail.equalsIgnoreCase(emailInput.getText().toString())) {
                // The network check is made only while the activity is alive; otherwise this
                // counts as offline.
                boolean isConnected = ThemeUtils.isActivityAlive(getActivity()) && ThemeUtils.isDeviceOnline(getActivity());

                if (isConnected) {
                    showProgressDialog();
                    // pin is empty on this path, so sendRecoveryRequest substitutes the PIN stored
                    // under YOU_KNOW_THE.
                    sendRecoveryRequest(pin, emailInput.getText().toString(), "retrieve_pin");
                } else {
                    Toast toast = Toasty.error(getActivity(), getActivity().getResources().getString(R.string.no_internet), Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                    toast.show();
                }


                return;
            }

            // The typed email differs from the saved one, so no request is sent and only the
            // support-email route is offered.
            String title = getResources().getString(R.string.Forget_recovery_email);
            String text = getResources().getString(R.string.forget_recovery_email_msg);
            showRecoveryMessageDialog(getActivity(), title, text);
            return;
        }

        // Set email Id at first time app use
        String prevEmail = AppThemePrefrences.getStringValue(getActivity(), "PIN_RECOVERY_EMAILID");

        // First-time setup: the email is validated the same way as in retrieve mode before
        // anything is stored.
        if (TextUtils.isEmpty(prevEmail)) {
            if (emailInput != null && TextUtils.isEmpty(emailInput.getText().toString())) {
                emailInputLayout.setError(getContext().getResources().getString(R.string.please_enter_email_id));
                return;
            }
            if (!ThemeUtils.isValidEmail(emailInput.getText().toString())) {
                emailInputLayout.setError(getContext().getResources().getString(R.string.please_enter_valid_email));
                return;
            }
            // The PIN is stored before the confirm dialog appears, so it persists even if the user
            // then chooses to edit the email.
            AppThemePrefrences.putStringValue(MyApplication.getAppContext(), "YOU_KNOW_THE", pin);
            AppThemePrefrences.putStringValue(getActivity(), "PIN_RECOVERY_EMAILID", emailInput.getText().toString());

            String title = getString(R.string.recheck_email);
            String text = getString(R.string.recovery_email_usage_note,emailInput.getText().toString());
            showConfirmEmailDialog(getActivity(), title, text);

            return;
        }

        // An email is already saved, so this path leaves the stored PIN and email as they are. The
        // success toast appears only when a listener is attached.
        if (null != mListener) {
            mListener.onPinSaved();
            Toasty.success(getContext(), getString(R.string.pin_saved_successfully), Toast.LENGTH_SHORT).show();
        }
    }

    // Sends the recovery request to the database
    private void  sendRecoveryRequest(String pin, String email, String subChild)
    {
        try {
            // The record is written at subChild/uid, so a new request for the same user replaces
            // the earlier one, because setValue overwrites that location.
            String uid = AppThemePrefrences.getUserId(getContext());
            Map<String, Object> recoveryMap = new HashMap<>();
            // Falls back to the locally stored PIN when the caller passes none, as the
            // retrieve-mode calls do.
            String safePin = TextUtils.isEmpty(pin) ? AppThemePrefrences.getStringValue(getContext(), "YOU_KNOW_THE") : pin;
            recoveryMap.put("pin", safePin);
            recoveryMap.put("email", email);
            recoveryMap.put("u_id", uid);
            DatabaseReference databaseRef = FirebaseDatabase.getInstance().getReference();
            // keepSynced is set on the root reference, which keeps that data cached locally by the
            // Firebase client.
            databaseRef.keepSynced(true);
            databaseRef.child(subChild).child(uid).setValue(recoveryMap).addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(Task<Void> task) {
                    // Runs for both outcomes, so the progress dialog closes whether the write
                    // succeeds or fails.
                    dismissProgressDialog();
                    // Success feedback and the listener call happen only when the write succeeded
                    // and the activity is alive; failures are handled by the failure listener.
                    if (task.isSuccessful() && ThemeUtils.isActivityAlive(getActivity())) {
                        Toasty.success(getActivity().getApplicationContext(), getActivity().getString(R.string.thanks_will_connect_shortly), Toast.LENGTH_LONG).show();

                        if (null != mListener) {
                            mListener.onRecoveryRequestSent();
                        }
                    }
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    dismissProgressDialog();
                    Activity activity = getActivity();
                    if (ThemeUtils.isActivityAlive(activity)) {
                        Toast toast = Toasty.error(activity.getApplicationContext(), activity.getString(R.string.failed_sending_recovery_pin_request), Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.TOP, 150, 0);
                        toast.show();
                        // After the error toast, falls back to letting the user email support
                        // directly.
                        sendRecoveryEmail();
                    }
                }
            });
        } catch (Exception e) {
            // Covers exceptions thrown while building or starting the write, and gives the same
            // feedback and email fallback as the failure listener.
            MyLogsKt.logException(new Throwable("Exception " + e));
            dismissProgressDialog();
            Toast toast = Toasty.error(getActivity().getApplicationContext(), getActivity().getString(R.string.failed_sending_recovery_pin_request), Toast.LENGTH_LONG);
            toast.setGravity(Gravity.TOP, 150, 0);
            toast.show();
            sendRecoveryEmail();
        }
    }

    /**
     * The views were bound in onCreateView, which runs before this callback, so the fields used
     * here are already set.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (pinText != null)
            pinText.setText(" " + (pin == null ? "" : pin));

        // Retrieve mode hides the PIN and its label and changes the note and button text to the
        // recovery wording.
        if (TextUtils.isEmpty(pin)) {
            pinText.setVisibility(View.GONE);
            rootView.findViewById(com.ixrovel.music.videoplayer.R.id.pintext).setVisibility(View.GONE);
            noteText.setText(R.string.input_email_for_retrieving_pin);
            nextButton.setText(R.string.RETRIEVE);
        }

        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throwing here guarantees a listener exists from attach until onDetach clears it.
        if (context instanceof OnTempValRecoveryFragmentInteractionListener) {
            mListener = (OnTempValRecoveryFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment built with the plain constructor has no arguments, so pin stays null and the
        // fragment opens in retrieve mode.
        if (getArguments() != null) {
            pin = getArguments().getString(ARG_PARAM1);
            secondaryArg = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(com.ixrovel.music.videoplayer.R.layout.fragment_temp_val_recovery, container, false);
        pinText = rootView.findViewById(com.ixrovel.music.videoplayer.R.id.tv_pin);
        noteText = rootView.findViewById(com.ixrovel.music.videoplayer.R.id.tv_note);
        nextButton = rootView.findViewById(com.ixrovel.music.videoplayer.R.id.nextbtn);
        emailInput = rootView.findViewById(com.ixrovel.music.videoplayer.R.id.et_emailId);
        emailInputLayout = rootView.findViewById(com.ixrovel.music.videoplayer.R.id.email_textinput);

        // The only place submitPin is triggered.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitPin();
            }
        });
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped so that late dialog or database callbacks do not call back into a detached host.
        mListener = null;
    }

    /**
     * onPinSaved follows a confirmed PIN setup; onRecoveryRequestSent follows a successful
     * database write.
     */
    public interface OnTempValRecoveryFragmentInteractionListener {
        void onPinSaved();
        void onRecoveryRequestSent();
    }
}
