/*
 * Shows a full-screen permission prompt and tells the hosting activity, through
 * OnAllowPermissionFragmentInteractionListener, once the needed permissions are held. newInstance
 * packs the message, permission list and video flag into arguments, which onCreate reads back.
 * onCreateView builds the layout, and onActivityCreated loads the stored denial flags before
 * showPermissionUi wires the buttons. Permission results and returns from the system settings
 * screen both re-check access. After a second denial the button switches to opening the app's
 * settings page, and that state is saved so later launches start in it.
 */
package com.ixrovel.themelibrary;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import pub.devrel.easypermissions.AfterPermissionGranted;

public class AllowFolderFragment extends Fragment {



    /**
     * Custom text for allowText; left as the layout's default when null or empty.
     */
    private String permissionMessage;
    /**
     * Must hold at least one entry: permissions[0] is read for the rationale check and as the
     * preference key.
     */
    private String[] permissions;
    /**
     * Loaded from the preference keyed by permissions[0], which handlePermanentlyDenied sets to
     * true.
     */
    boolean permissionRequestedBefore = false;
    private boolean forVideo;
    private boolean permanentlyDenied;
    /**
     * When true, both click handlers open the app details settings screen instead of asking for
     * permissions again.
     */
    private boolean openSettingsMode = false;
    private OnAllowPermissionFragmentInteractionListener listener;
    private ImageView logoImage;
    private TextView allowText;
    TextView grantPerText;
    LinearLayout grantPerLayout;
    private Button allowButton;
    private View rootView;
    private ImageView permissionImage,ovalBackground;
    private LinearLayout tupleLayout;
    public AllowFolderFragment() {
        // Required empty public constructor
    }


    /**
     * Arguments go in a Bundle so they survive fragment recreation; onCreate reads the same three
     * keys back.
     */
    public static AllowFolderFragment newInstance(String message, String[] permissions, boolean forVideo) {
        AllowFolderFragment fragment = new AllowFolderFragment();
        Bundle args = new Bundle();
        args.putString("arg_permission_message", message);
        args.putStringArray("arg_permission_array", permissions);
        args.putBoolean("arg_for_video", forVideo);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Must run only after loadPermissionPreferences, because the settings-mode branch depends on
     * permissionRequestedBefore.
     */
    private void showPermissionUi(){

        if (!ThemeUtils.isActivityAlive(getActivity())) {
            return;
        }


        if (rootView != null && rootView.findViewById(R.id.allow) != null) {
            // Checks access before any click, so a user who already granted it is passed straight
            // to the listener.
            storagePermission();
            allowButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (openSettingsMode) {
                        try {
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", getContext().getPackageName(), null);
                            intent.setData(uri);
                            // The result comes back through onActivityResult, which re-checks
                            // access whatever the request code is.
                            startActivityForResult(intent, 16061);
                        } catch (Exception ignored) {

                        }
                    } else {
                        // The outcome arrives in onRequestPermissionsResult.
                        ThemeUtils.requestPermissions(getActivity(), permissions);

                    }
                }
            });


            if  (rootView.findViewById(R.id.opensettingshelp_holder) != null) {
                rootView.findViewById(R.id.opensettingshelp_holder).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (openSettingsMode) {

                            try {
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", getContext().getPackageName(), null);
                                intent.setData(uri);
                                startActivityForResult(intent, 16061);
                            } catch (Exception ignored) {

                            }
                        }
                    }
                });
            }
        }


        if (permissionRequestedBefore) {

            // After an earlier request, a false rationale means the system will no longer show the
            // dialog, so only the settings page can grant access.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),permissions[0])) {
                openSettingsMode = true;
                allowButton.setText(R.string.open_settings);
                allowButton.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                rootView.findViewById(R.id.opensettingshelp_holder).setVisibility(View.VISIBLE);
                if (grantPerText != null) grantPerText.setVisibility(View.GONE);
                if(grantPerLayout != null)grantPerLayout.setVisibility(View.GONE);

                 try {
                     permissionImage.setImageResource(R.drawable.permission_settings);
                     permissionImage.setVisibility(View.VISIBLE);
                     logoImage.setVisibility(View.GONE);
                     ovalBackground.setVisibility(View.INVISIBLE);
                     tupleLayout.setVisibility(View.GONE);
                 }catch (Exception ignored){

                 }

            }
        }



    }

    /**
     * Only notifies the listener when access is present; otherwise it does nothing and the prompt
     * stays. The annotation ties the method to EasyPermissions request code 120.
     */
    @AfterPermissionGranted(120)
    private void storagePermission() {

        // With media permissions in use, the video screen needs only the video permission, not the
        // whole array.
        if(ThemeUtils.usesMediaPermissions() && forVideo) {
            if(ThemeUtils.hasVideoPermission(getActivity())){
                if (listener != null) listener.onAllowPermissionGranted();
            }

        }

        else {
            if (ThemeUtils.hasPermissions(getActivity(), permissions)||ThemeUtils.isPermissionCheckSkipped()) {
                if (listener != null) listener.onAllowPermissionGranted();
            }
        }

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The stored flags are loaded in doInBackground, and only after that does onPostExecute
        // build the UI that reads them.
        new CoroutineThread() {
            @Override
            public void doInBackground() {
                loadPermissionPreferences();
            }

            @Override
            public void onPostExecute() {
                showPermissionUi();
            }
        }.executeForActivityLifeCycle(getActivity());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Covers a return from the settings screen, where the user may have granted access by
        // hand.
        storagePermission();
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the listener; any other host fails at once with a
        // RuntimeException.
        if (context instanceof OnAllowPermissionFragmentInteractionListener) {
            listener = (OnAllowPermissionFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            permissionMessage = getArguments().getString("arg_permission_message");
            permissions = getArguments().getStringArray("arg_permission_array");
            forVideo = getArguments().getBoolean("arg_for_video",false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.music_permission_new, container, false);
        allowText = rootView.findViewById(R.id.allow_text);
        grantPerLayout = rootView.findViewById(R.id.grant_per2);
        grantPerText = rootView.findViewById(R.id.grant_per);

        // The skip button is always hidden, so the user can only grant access or leave.
        if (rootView != null && rootView.findViewById(R.id.skip) != null) {
            rootView.findViewById(R.id.skip).setVisibility(View.GONE);
        }
        allowButton = rootView.findViewById(R.id.allow);

        try {
            permissionImage = rootView.findViewById(R.id.permission_imageView);  //image
            logoImage = rootView.findViewById(R.id.logoImageview);
            ovalBackground = rootView.findViewById(R.id.ovalBg);
            tupleLayout = rootView.findViewById(R.id.tuple);
            // The video screen uses a plain button and logo; the other screen gets a music icon,
            // the tuple row and a highlighted title.
            if(forVideo){
                logoImage.setImageResource(R.drawable.allow_permission_icon);
                if (allowButton != null) allowButton.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            }
            else {
                if (allowButton != null) allowButton.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.entypo_music_img, 0, 0, 0);
                TextView permissionRequired = rootView.findViewById(R.id.permissionrequired);

                if(tupleLayout != null){
                    tupleLayout.setVisibility(View.VISIBLE);
                }

                if (permissionRequired != null) {

                    String musicAudioText = getString(R.string.music_audio);

                    String fullText = getString(R.string.allow_access_title, musicAudioText);


                    // Index and end are clamped so a missing substring cannot throw. For a
                    // 30-character title, a 12-character substring at 18 colours 18 to 30. If the
                    // substring is absent, indexOf gives -1, so start becomes 0 and the first 12
                    // characters are coloured.
                    int musicAudioStartIndex = Math.max(0, fullText.indexOf(musicAudioText));


                    SpannableString spannableString = new SpannableString(fullText);

                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#F71264")),
                            musicAudioStartIndex,
                            Math.min(fullText.length(), musicAudioStartIndex + musicAudioText.length()),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            );
                    permissionRequired.setText(spannableString);

                }
                logoImage.setImageResource(R.drawable.permission_img_new);
            }
        }
        catch (Throwable ignored){

        }
        if (allowText != null && !TextUtils.isEmpty(permissionMessage)) {
            allowText.setText(permissionMessage);
        }

        return rootView;
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so results arriving after detach skip the listener calls guarded by null checks.
        listener = null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (!ThemeUtils.isActivityAlive(getActivity())) {
            return;
        }

        // Sequence over two denials: on the first, the rationale is still shown, so the flag is
        // set and persisted. On the second, with no rationale and the flag set,
        // handlePermanentlyDenied switches to settings mode.
        if(ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),this.permissions[0])){
            permanentlyDenied = true;
            AppThemePrefrences.setPermanentlyDenied(getActivity());
        }

        if(ThemeUtils.usesMediaPermissions() && forVideo){
            if(ThemeUtils.hasVideoPermission(getContext())){
                if (listener != null) listener.onAllowPermissionGranted();
            }
            else {
                if ( listener != null)
                    handlePermanentlyDenied();
            }

        }

        else {
            // Outside the video path every requested permission must be held, as in storagePermission.
            if (grantResults != null && grantResults.length > 0 && ThemeUtils.hasPermissions(getActivity(), this.permissions)) {
                if ( listener != null) {
                    listener.onAllowPermissionGranted();
                    FirebaseAnalyticsUtils.sendEvent(getContext(),"PERMISSION_onPermissionsGranted","PERMISSION_onPermissionsGranted");
                }
            } else {
                handlePermanentlyDenied();
            }
        }
    }
    private void loadPermissionPreferences() {
        permissionRequestedBefore = AppThemePrefrences.getBoolean(getContext(),permissions[0].toString(),false);
        permanentlyDenied = AppThemePrefrences.isPermanentlyDenied(getActivity());
    }

    /**
     * Acts only when the system will no longer prompt and an earlier denial was recorded.
     * Otherwise the normal allow button stays.
     */
    private void handlePermanentlyDenied() {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),permissions[0]) && permanentlyDenied) {
                openSettingsMode = true;
                allowButton.setText(R.string.open_settings);
                allowButton.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                rootView.findViewById(R.id.opensettingshelp_holder).setVisibility(View.VISIBLE);
                try {
                    permissionImage.setImageResource(R.drawable.permission_settings);
                    permissionImage.setVisibility(View.VISIBLE);
                    logoImage.setVisibility(View.GONE);
                    ovalBackground.setVisibility(View.INVISIBLE);
                    tupleLayout.setVisibility(View.GONE);
                    rootView.findViewById(R.id.opensettingshelp_holder).setVisibility(View.VISIBLE);
                }catch (Exception ignored){

                }
                if (grantPerText != null) grantPerText.setVisibility(View.GONE);
                if(grantPerLayout != null)grantPerLayout.setVisibility(View.GONE);

                try {
                    permissionImage.setImageResource(R.drawable.permission_settings);
                    permissionImage.setVisibility(View.VISIBLE);
                    logoImage.setVisibility(View.GONE);
                    ovalBackground.setVisibility(View.INVISIBLE);
                    tupleLayout.setVisibility(View.GONE);
                }catch (Exception ignored){

                }

                // Persisting this makes loadPermissionPreferences set permissionRequestedBefore,
                // so the next launch opens straight in settings mode.
                AppThemePrefrences.setBoolean(getContext(),permissions[0],true);
                FirebaseAnalyticsUtils.sendEvent(getContext(),"PERMISSION_somePermissionPermanentlyDenied","PERMISSION_somePermissionPermanentlyDenied");
            }

    }

    public interface OnAllowPermissionFragmentInteractionListener {
        void onAllowPermissionGranted();
    }
}
