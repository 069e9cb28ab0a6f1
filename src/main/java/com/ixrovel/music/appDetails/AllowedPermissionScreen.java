/*
 * Shows a screen that asks for the permission ThemeUtils reports as required, and moves it between
 * two modes: asking the system for the permission, or sending the user to this app's page in
 * system Settings once further requests are treated as permanently denied. onCreate picks a
 * layout, hides the navigation bar, looks up the views and wires clicks. It then runs
 * checkPermissionState and loadRemoteConfig as background tasks whose post-execute steps change
 * those views. Every tap goes through openSettingsOrRequest, which reads the shared
 * openSettingsMode flag. Results return through onRequestPermissionsResult and onActivityResult,
 * and a grant ends in reportPermissionResult, which logs analytics and starts LtoActivity.
 */
package com.ixrovel.music.appDetails;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.ColorUtils;

import com.example.game_lib.GameThemeUtils;
import com.ixrovel.music.ActivityKt;
import com.ixrovel.music.LtoActivity;
import com.ixrovel.systemcompat.BackCompatActivity;
import com.ixrovel.systemcompat.SystemBarsCompat;
import com.ixrovel.themelibrary.AppOpenEvent;
import com.ixrovel.themelibrary.AppThemePrefrences;
import com.ixrovel.themelibrary.CoroutineThread;
import com.ixrovel.themelibrary.DelayUtils;
import com.ixrovel.themelibrary.FirebaseAnalyticsUtils;
import com.ixrovel.themelibrary.R;
import com.ixrovel.themelibrary.RemotConfigUtils;
import com.ixrovel.themelibrary.ThemeUtils;
import com.ixrovel.themelibrary.UtilsKt;

import kotlin.Unit;

public class AllowedPermissionScreen extends BackCompatActivity implements SystemBarsCompat.SelfManaged, ActivityCompat.OnRequestPermissionsResultCallback {
    /**
     * Preference key saved when the user is switched to the settings path; checkPermissionState
     * reads it on later visits to decide whether to open straight in settings mode.
     */
    private static final String PREF_DO_NOT_ASK = "do_not_ask";
    /**
     * When true, a tap opens the system app-details page instead of asking again;
     * checkPermissionState or onRequestPermissionsResult sets it, and nothing here clears it.
     */
    private boolean openSettingsMode = false;
    /**
     * Records that the system has asked for a rationale at least once; a later denial with no
     * rationale after this is true is treated as permanent.
     */
    private boolean rationaleShown = false;
    RelativeLayout permission34Layout;
    LinearLayout grantPerLayout;
    TextView grantPerText;
    private TextView allowText;
    private ImageView logoImage;
    private ImageView permissionImage;
    private View allowAllView;
    private View shineView;
    private TranslateAnimation shineAnimation;
    /**
     * Double-back-to-exit flag, true for 2000 ms after a first back press.
     */
    private boolean exitPending = false;
    private boolean enabled = false;

    /**
     * Builds a repeating sweep that moves the view from 10% to 70% of its parent's width over 1500
     * ms at constant speed; it is only built here, and onResume starts it.
     */
    private void setupShineAnimation() {
        shineView = findViewById(R.id.shine_continue);
        if (shineView != null) {
            shineAnimation = new TranslateAnimation(
                    TranslateAnimation.RELATIVE_TO_PARENT, 0.1f,
                    TranslateAnimation.RELATIVE_TO_PARENT, 0.7f,
                    TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                    TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
            shineAnimation.setDuration(1500);
            shineAnimation.setRepeatCount(Animation.INFINITE);
            shineAnimation.setInterpolator(new LinearInterpolator());
        }
    }

    /**
     * Rearranges the feature cards and header for the variant that remote config turns on,
     * swapping which cards show and restyling the icon of one card. Any failure, such as an id
     * missing from the layout in use, is swallowed so the screen still opens.
     */
    private void updateCardViews() {
        try {
            TextView subheading = findViewById(R.id.allow_text);
            if (subheading != null) {
                subheading.setText(R.string.perm_new_subheading);
            }
            View cardPlayFrom = findViewById(R.id.card_subtitle_files);
            View cardSimultaneously = findViewById(R.id.card_browse_folders);
            View cardMixAll = findViewById(R.id.card_play_local_faster);
            if (cardPlayFrom != null && cardSimultaneously != null && cardMixAll != null) {
                cardPlayFrom.setVisibility(View.GONE);
                cardSimultaneously.setVisibility(View.VISIBLE);
                cardMixAll.setVisibility(View.VISIBLE);
            }
            TextView cardMixAllTitle = findViewById(R.id.tv_card_all_formats_title);
            if (cardMixAllTitle != null) {
                cardMixAllTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
            }
            // -1 means permission34Layout was not found; the logo takes over only when that layout
            // had been visible, so the header keeps one image.
            int wasPermission34Visible = -1;
            if (permission34Layout != null) {
                wasPermission34Visible = permission34Layout.getVisibility();
                permission34Layout.setVisibility(View.GONE);
                if (wasPermission34Visible == View.VISIBLE) {
                    if (logoImage != null) {
                        logoImage.setImageResource(R.drawable.allow_permission_icon);
                        logoImage.setVisibility(View.VISIBLE);
                    }
                }
            }
            ImageView iconMixAll = findViewById(R.id.iv_card_all_formats_icon);
            if (iconMixAll != null) {
                int mixAllIconColor = Color.parseColor("#F06068");
                iconMixAll.setImageResource(R.drawable.ic_perm_play_line);
                // Converts 12 dp to pixels; at density 3.0 that is 36 px of padding on each side.
                int density = Math.round(12f * getResources().getDisplayMetrics().density);
                iconMixAll.setPadding(density, density, density, density);
                iconMixAll.setImageTintList(ColorStateList.valueOf(mixAllIconColor));
                // The background tint is the icon colour at alpha 31 of 255, about 12% opacity.
                iconMixAll.setBackgroundTintList(ColorStateList.valueOf(ColorUtils.setAlphaComponent(mixAllIconColor, 31)));
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Listener for permission34Layout; it takes the same path as a tap on the allow text.
     */
    View.OnClickListener enableMediaRemot = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            openSettingsOrRequest();
        }
    };

    /**
     * Run off the main thread through UtilsKt.runInBackground; it saves the flag that makes
     * checkPermissionState open in settings mode on later visits.
     */
    private Unit saveDoNotAsk() {
        AppThemePrefrences.putBoolean(getApplicationContext(), PREF_DO_NOT_ASK, true);
        return null;
    }

    /**
     * In settings mode, opens this package's details page with request code 120 and sets
     * GameThemeUtils.isAppSettingsOpen; onActivityResult clears the flag and checks again on
     * return. Otherwise it goes through requestPermissionOrProceed. Exceptions, such as no
     * activity for the intent, are ignored.
     */
    private void openSettingsOrRequest() {
        try {
            if (openSettingsMode) {
                GameThemeUtils.isAppSettingsOpen = true;
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getApplicationContext().getPackageName(), null);
                intent.setData(uri);
                startActivityForResult(intent, 120);

            } else {
                requestPermissionOrProceed();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Reads the remote-config switch in the background and reshapes the cards in the post-execute
     * step only when the switch is on.
     */
    private void loadRemoteConfig() {
        new CoroutineThread() {
            private boolean permissionNewUi;

            @Override
            public void doInBackground() {
                permissionNewUi = RemotConfigUtils.isPermissionNewUi();
            }

            @Override
            public void onPostExecute() {
                if (permissionNewUi) {
                    updateCardViews();
                }
            }
        }.executeForActivityLifeCycle(this);
    }

    /**
     * Enters settings mode only when the do-not-ask flag is saved and the system reports that no
     * rationale should be shown. The post-execute step then shows the open-settings label, the
     * help view, the skip button and the settings image, and hides the grant hints. The allow text
     * gets its click listener only here, after the mode is known.
     */
    private void checkPermissionState() {
        new CoroutineThread() {
            @Override
            public void doInBackground() {
                boolean doNotAsk = AppThemePrefrences.getBoolean(AllowedPermissionScreen.this, PREF_DO_NOT_ASK, false);
                rationaleShown = AppThemePrefrences.isRationaleShown(AllowedPermissionScreen.this);

                if (doNotAsk && !ActivityCompat.shouldShowRequestPermissionRationale(AllowedPermissionScreen.this, ThemeUtils.getRequiredPermission())) {
                    openSettingsMode = true;
                }
            }

            @Override
            public void onPostExecute() {
                if (openSettingsMode) {
                    findViewById(R.id.skip).setVisibility(View.VISIBLE);
                    allowText.setText(R.string.open_settings);
                    findViewById(R.id.opensettingshelp_holder).setVisibility(View.VISIBLE);
                    findViewById(R.id.skip).setVisibility(View.VISIBLE);
                    if (grantPerText != null) {
                        grantPerText.setVisibility(View.GONE);
                    }
                    if (grantPerLayout != null) {
                        grantPerLayout.setVisibility(View.GONE);
                    }

                    // Guards against any of these views being absent from the chosen layout.
                    try {
                        permissionImage.setImageResource(R.drawable.permission_settings);
                        permissionImage.setVisibility(View.VISIBLE);
                        permission34Layout.setVisibility(View.GONE);
                        logoImage.setVisibility(View.GONE);
                    } catch (Exception ignored) {
                    }
                }

                if (allowText != null) {
                    allowText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openSettingsOrRequest();
                        }
                    });
                }
            }
        }.executeForActivityLifeCycle(this);
    }

    /**
     * Logs the permission_status event with the two values, then starts LtoActivity; the grant
     * paths and the skip path all end here.
     */
    private void reportPermissionResult(String result, String action) {
        FirebaseAnalyticsUtils.trackEventArrays(
                getApplicationContext(),
                "permission_status",
                new String[]{"result", "exit_reason"},
                new String[]{action, result}
        );
        LtoActivity.Companion.launch(this);
    }


    /**
     * Scales the view in and out between 100% and 105% without end; the set's 500 ms duration
     * applies to both child animators, and nothing here cancels them.
     */
    private void pulseView(View view) {
        // Create an object animator for each component of the scale transformation
        ValueAnimator pulseX = ObjectAnimator.ofFloat(view, View.SCALE_X, 1.0f, 1.05f);  // Slight scale increase
        ValueAnimator pulseY = ObjectAnimator.ofFloat(view, View.SCALE_Y, 1.0f, 1.05f);  // Slightly increase scale

        pulseX.setRepeatCount(ValueAnimator.INFINITE);
        pulseX.setRepeatMode(ValueAnimator.REVERSE);  // Reverse to create the pulse effect

        pulseY.setRepeatCount(ValueAnimator.INFINITE);
        pulseY.setRepeatMode(ValueAnimator.REVERSE);  // Reverse to create the pulse effect

        // Combine the x and y animations into one set
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(500);  // Duration of each scale direction
        animatorSet.playTogether(pulseX, pulseY);
        animatorSet.start();
    }

    /**
     * Posting defers the work until the view is laid out, so getWidth returns its measured width
     * for the centre pivot. Each cycle grows and fades in over 500 ms, then fades out over 500 ms.
     */
    private void animateViewIn(View view) {
        view.post(new Runnable() {
            @Override
            public void run() {
                view.setPivotX(view.getWidth() / 2f);

                // Initialize scale to 0
                view.setScaleX(0f);
                view.setAlpha(0f); // Start with view invisible

                // Zoom-in animation (scale from 0 to 1)
                ObjectAnimator scaleAnimator = ObjectAnimator.ofPropertyValuesHolder(
                        view,
                        PropertyValuesHolder.ofFloat(View.SCALE_X, 0f, 1f),  // Scale X from 0 to 1
                        PropertyValuesHolder.ofFloat(View.ALPHA, 0f, 1f)  // Fade in
                );
                scaleAnimator.setDuration(500);  // Duration of the zoom-in animation

                // Fade out after the zoom-in
                ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(view, View.ALPHA, 1f, 0f);
                alphaAnimator.setDuration(500); // Fade out over 500ms

                // Play zoom-in, then fade-out
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playSequentially(scaleAnimator, alphaAnimator);

                // Add a listener to restart the animation
                animatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Each end schedules a new cycle with new animators, so the loop has no
                        // stop condition of its own.
                        animateViewIn(view);  // Restart the loop
                    }
                });

                animatorSet.start();  // Start the looping animation
            }
        });
    }


    /**
     * When the permission or full access is already held, the empty background step only delays
     * the start of LtoActivity to post-execute, which first checks that the activity is still
     * valid. Otherwise the system is asked, and the answer arrives in onRequestPermissionsResult.
     */
    private void requestPermissionOrProceed() {
        if (ThemeUtils.hasRequiredPermission(getApplicationContext()) || ThemeUtils.hasFullAccess()) {
            new CoroutineThread() {
                @Override
                public void onPostExecute() {
                    if (ThemeUtils.isActivityValid(AllowedPermissionScreen.this)) {
                        LtoActivity.Companion.launch(AllowedPermissionScreen.this);
                        GameThemeUtils.isAppSettingsOpen = false;
                    }
                }

                @Override
                public void doInBackground() {
                }
            }.executeForActivityLifeCycle(this);

        } else {
            ThemeUtils.requestPermission(AllowedPermissionScreen.this);
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        // 120 marks the return from the Settings trip started in openSettingsOrRequest; the check
        // either proceeds or asks again.
        if (requestCode == 120) {
            GameThemeUtils.isAppSettingsOpen = false;
            requestPermissionOrProceed();
        } else if (requestCode == 123) {
            if (ThemeUtils.hasRequiredPermission(getApplicationContext()) || ThemeUtils.hasFullAccess()) {
                reportPermissionResult("granted","grant_permission");
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The first press shows a toast and sets exitPending for 2000 ms; a second press inside
        // that window leaves the screen.
        if (exitPending) {
            super.onBackPressed();
        } else {
            try {
                ActivityKt.showNormalToast(this, getResources().getString(R.string.press_again_to_exit), Toast.LENGTH_SHORT);
            } catch (Exception ignored) {
                // Fallback used when the normal toast call throws.
                ActivityKt.showToast(this, getResources().getString(R.string.press_again_to_exit), Toast.LENGTH_SHORT);

            }
            exitPending = true;
            new DelayUtils() {
                @Override
                public void onDelayComplete() {
                    exitPending = false;
                }
            }.startDelay(this, 2000L);
        }
        // Logged on every back press, including the one that exits.
        FirebaseAnalyticsUtils.trackEventArrays(
                getApplicationContext(),
                "permission_status",
                new String[]{"result", "exit_reason"},
                new String[]{"denied" , "back_press"}
        );
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Applied before setContentView so the inflated layout picks up the theme.
        ThemeUtils.applyTheme(this);
        // The remote-config disabled-by-default flag takes priority; without it, API levels above
        // Q get the full layout and older ones the small variant.
        if (RemotConfigUtils.isDisabledByDefault(this)) {
            setContentView(R.layout.activity_allowed_permission_screen_new);
        } else {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                setContentView(R.layout.activity_allowed_permission_screen);
            } else {
                setContentView(R.layout.activity_allowed_permission_screen_small);
            }
        }

        Window window = getWindow();

        try {
            // On API 30 and above, draws behind the system bars and hides the navigation bar; a
            // swipe shows it for a short time. Failures are ignored.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (window != null) {
                    window.setDecorFitsSystemWindows(false);
                    WindowInsetsController controller = window.getInsetsController();
                    if (controller != null) {
                        // Hide the navigation bar using WindowInsetsController
                        controller.hide(WindowInsets.Type.navigationBars());
                        controller.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
                    }
                }
            }
        } catch (Throwable ignored) {
        }


        com.ixrovel.music.utils.FirebaseAnalyticsUtils.logScreen(this, "permission_screen");

        logoImage = findViewById(R.id.logoImageview);
        permission34Layout = findViewById(R.id.layout_permission_34);
        permissionImage = findViewById(R.id.permission_imageView);


        try {
            allowAllView = findViewById(R.id.tv_allow_all);
            if (allowAllView != null) {
                allowAllView.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.round_rect_8, null));
            }
        } catch (Throwable ignored) {
        }


        try {
            // Shows either permission34Layout or the logo image, never both.
            if (ThemeUtils.usePermission34Layout()) {
                permission34Layout.setVisibility(View.VISIBLE);
                logoImage.setVisibility(View.GONE);

            } else {
                permission34Layout.setVisibility(View.GONE);
                logoImage.setVisibility(View.VISIBLE);
                logoImage.setImageResource(R.drawable.allow_permission_icon);
            }
        } catch (Exception ignored) {
        }

        // This call sits outside any try, so each of the three layouts must contain
        // permission34Layout.
        permission34Layout.setOnClickListener(enableMediaRemot);

        allowText = findViewById(R.id.allow);
        grantPerLayout = findViewById(R.id.grant_per2);
        grantPerText = findViewById(R.id.grant_per);


        // Skip is visible from the start; a tap logs a skip and moves on to LtoActivity.
        try {
            findViewById(R.id.skip).setVisibility(View.VISIBLE);
            findViewById(R.id.skip).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reportResultSkip();
                }
            });
        } catch (Exception ignored) {
        }

        // The views that the post-execute steps of these tasks touch are all looked up above, so
        // they are ready when those steps run.
        checkPermissionState();
        loadRemoteConfig();
        setupShineAnimation();
        FirebaseAnalyticsUtils.logEventOnUi(this, "PERMISSION_SCREEN_OPENED");
        AppOpenEvent.Companion.track(this);
        shineView = findViewById(R.id.shine);
        pulseView(allowText);
        animateViewIn(shineView);
    }

    private void reportResultSkip()
    {
        reportPermissionResult("skip","denied");

    }

    /**
     * clearAnimation stops only the TranslateAnimation; the property animators from animateViewIn
     * keep cycling.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (shineView != null) {
            shineView.clearAnimation();
        }
    }

    /**
     * A grant records that a rationale was shown and reports the grant. Otherwise, if the system
     * still wants a rationale, the denial is only remembered. If no rationale is wanted but one
     * was shown before, the screen switches to settings mode at once and saves the do-not-ask
     * flag. Example: deny once (rationale true, so the flag is set), then deny with don't-ask
     * (rationale false, flag already true): settings mode.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (ThemeUtils.hasRequiredPermission(AllowedPermissionScreen.this)) {
            rationaleShown = true;
            AppThemePrefrences.setRationaleShown(this);
            reportPermissionResult("granted","grant_permission");
            return;
        }

        if (ActivityCompat.shouldShowRequestPermissionRationale(AllowedPermissionScreen.this, ThemeUtils.getRequiredPermission())) {
            rationaleShown = true;
            AppThemePrefrences.setRationaleShown(this);
        } else if (rationaleShown) {

            openSettingsMode = true;
            allowText.setText(R.string.open_settings);
            try {
                permissionImage.setImageResource(R.drawable.permission_settings);
                permissionImage.setVisibility(View.VISIBLE);
                logoImage.setVisibility(View.GONE);
                permission34Layout.setVisibility(View.GONE);
            } catch (Exception ignored) {
            }
            findViewById(R.id.skip).setVisibility(View.VISIBLE);
            findViewById(R.id.opensettingshelp_holder).setVisibility(View.VISIBLE);
            if (grantPerText != null) {
                grantPerText.setVisibility(View.GONE);
            }
            if (grantPerLayout != null) {
                grantPerLayout.setVisibility(View.GONE);
            }

            FirebaseAnalyticsUtils.logSelectItemEvent(getApplicationContext(), "PERMISSION_SYSTEM_SETINSG", "PERMISSION_SYSTEM_SETINSG");
            UtilsKt.runInBackground(this::saveDoNotAsk);
        }

        // Logged for every result that is not a grant.
        FirebaseAnalyticsUtils.logSelectItemEvent(getApplicationContext(), "PERMISSION_somePermissionPermanentlyDenied", "PERMISSION_somePermissionPermanentlyDenied");
    }

    /**
     * Restarted on every resume because onPause clears it.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // Start shine animation if view exists
        if (shineView != null && shineAnimation != null) {
            shineView.startAnimation(shineAnimation);
        }
    }
}
