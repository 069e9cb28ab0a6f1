/*
 * Lets the user paste or type a stream address and play it, while a native ad or a cross-promo
 * fills the ad area. onCreate binds the views and prefills the field, first from the clipboard if
 * it holds a valid URL, otherwise from the link saved under the "url" preference. A text watcher
 * restyles the play button as the field changes. The play button and the keyboard search action
 * both pass through isStreamAllowed into handleUrlInput. That method sends YouTube links to the
 * YouTube player and sends every other link through validateAndPlay and playUrl into the shared
 * video list. Separately, loadAdsOrPromo runs once the activity is ready: it shows a promo
 * placeholder, then swaps in the loaded native ad, or a large promo if loading fails.
 */
package com.ixrovel.music.hamburger;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.example.common_player.playvideo.PlayVideoUtilsKt;
import com.google.android.libraries.ads.mobile.sdk.common.AdChoicesView;
import com.google.android.libraries.ads.mobile.sdk.nativead.MediaView;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView;
import com.velvodor.fenster.helper.ExoPlayerDataHolder;
import com.velvodor.fenster.model.VideoFileInfo;
import com.velvodor.fenster.nativead.NativeAdColor;
import com.velvodor.fenster.nativead.NativeAdUtils;
import com.velvodor.fenster.nativead.NativeAdUtilsKt;
import com.velvodor.fenster.videodata.VideoUtils;
import com.zenlalin.adsengine.cp_ads.CrossPromoManager;
import com.zenlalin.adsengine.cp_ads.model.CpLayoutSize;
import com.ixrovel.music.utils.Utils;
import com.ixrovel.music.videoplayer.R;
import com.ixrovel.themelibrary.BaseActivityParent;
import com.ixrovel.themelibrary.FirebaseAnalyticsUtils;
import com.ixrovel.themelibrary.NativeAdLoadUtils;
import com.ixrovel.themelibrary.NativeAdLoaderCallback;
import com.ixrovel.themelibrary.NativeAdType;
import com.ixrovel.themelibrary.RemotConfigUtils;
import com.ixrovel.themelibrary.ThemeUtils;
import com.ixrovel.themelibrary.UtilsKt;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;

import kotlin.Unit;

public class NetworkStreamActivity extends BaseActivityParent {

    private EditText urlEditText;
    /**
     * Set from a prefix test on the field text, both in onCreate and again in handleUrlInput, so
     * the value used for routing always reflects the text at the moment play is pressed.
     */
    private boolean isYoutubeUrl = false;
    private LinearLayout resetLayout, cancelLayout;
    /**
     * okLayout is the play button; its background switches between the green and neutral
     * drawables. adContainer hosts either the full native ad or a cross-promo banner, never both
     * at once.
     */
    private FrameLayout okLayout, adContainer;


    /**
     * Compact ad layout, used when full native ads are off. It is hidden until renderNativeAd
     * fills it, and onDestroy destroys it.
     */
    private NativeAdView nativeAdView;
    private MediaView mediaView;
    private TextView adHeadlineView;
    private Button callToActionButton;
    /**
     * Read from remote config in onCreate and read again in loadAdsOrPromo, so renderNativeAd
     * chooses the layout from the most recent value.
     */
    private boolean useFullNativeAd = false;

    protected Toolbar toolbar;
    /**
     * Captured once in onCreate and used only to pick the play label colour while the field is
     * empty.
     */
    private boolean isDarkTheme, isBlackTheme;
    private TextView infoText,playButtonText;

    private ImageView playImage,backButton,historyIcon;

    /**
     * True only when an active network exists and reports itself connected. A null active network,
     * as with no connection at all, gives false.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    @Override
    public void onBackPressed() {
        // The toolbar's up arrow also routes here, so both paths end with an explicit finish after
        // the default back handling.
        super.onBackPressed();
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate and setContentView, so the inflated views
        // resolve the chosen theme's attributes.
        ThemeUtils.applyTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_network_stream);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(com.ixrovel.themelibrary.R.string.network_stream));
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because setSupportActionBar was just called with
        // the toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setToolbarFont();

        nativeAdView = findViewById(R.id.ad_view);
        adContainer = findViewById(R.id.native_ad_container);
        
        // The ad area starts hidden and becomes visible only when renderNativeAd shows a full
        // native ad.
        if (adContainer != null) adContainer.setVisibility(View.GONE);
        useFullNativeAd=RemotConfigUtils.isFullNativeAdEnabled(this);
        mediaView = findViewById(com.ixrovel.themelibrary.R.id.native_ad_media);
        adHeadlineView = findViewById(R.id.native_ad_title);
        callToActionButton = findViewById(R.id.native_ad_call_to_action);

        // The headline and call-to-action views are bound to the ad view up front; renderNativeAd
        // binds them again before registering an ad.
        if (adHeadlineView != null) nativeAdView.setHeadlineView(adHeadlineView);
        nativeAdView.setCallToActionView(callToActionButton);

        AdChoicesView adChoicesView = findViewById(com.ixrovel.themelibrary.R.id.native_ad_choices);
        if (adChoicesView != null) nativeAdView.setAdChoicesView(adChoicesView);

        nativeAdView.setVisibility(View.GONE);


        // Premium users never start the ad or promo pipeline, so the ad views stay hidden.
        if (!ThemeUtils.isPremiumUser(this)) {
            loadAdsWhenReady();
        }


        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();


            }
        });
        urlEditText = (EditText) findViewById(R.id.editUrl);
        okLayout = (FrameLayout) findViewById(R.id.ok);
        infoText = findViewById(R.id.tv_info);
        playButtonText = findViewById(R.id.play_btn);
        playImage = findViewById(R.id.playImg);
        backButton = findViewById(R.id.backBtn);
        historyIcon=findViewById(R.id.historySearchIcon);

        isDarkTheme = ThemeUtils.isDarkTheme(this);
        isBlackTheme = ThemeUtils.isBlackTheme(this);


        //react to input
        urlEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // A non-empty field gets a green button, a white label and icon, and the clear
                // button in place of the history icon. An empty field reverts all of these.
                if (s.toString() != null && !TextUtils.isEmpty(s)) {
                    infoText.setText(com.ixrovel.themelibrary.R.string.enjoy_your_uRL_press_play_button);
                    okLayout.setBackgroundResource(R.drawable.network_play_bg_green);
                    playButtonText.setTextColor(ContextCompat.getColor(NetworkStreamActivity.this, R.color.white));
                    playImage.setColorFilter(Color.WHITE);
                    historyIcon.setVisibility(View.GONE);
                    backButton.setVisibility(View.VISIBLE);

                } else {
                    okLayout.setBackgroundResource(R.drawable.network_play_bg);
                    infoText.setText(R.string.paste_or_enter_the_url);
                    // Since && binds tighter than ||, this reads (dark theme and index above 25)
                    // or black theme. For example, a black theme always gets a white label, while
                    // a dark theme with index 20 gets a black one.
                    if (isDarkTheme && ThemeUtils.getThemeIndex(NetworkStreamActivity.this) > 25 || isBlackTheme) {
                        playButtonText.setTextColor(ContextCompat.getColor(NetworkStreamActivity.this, R.color.white));
                    } else {
                        playButtonText.setTextColor(ContextCompat.getColor(NetworkStreamActivity.this, R.color.black));
                    }
                    playImage.setColorFilter(Color.GRAY);
                    historyIcon.setVisibility(View.VISIBLE);
                    backButton.setVisibility(View.GONE);

                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires the watcher's empty branch, which hides this button and
                // brings back the history icon.
                urlEditText.setText("");
            }
        });

        urlEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled. It returns true, consuming the key, even when
                // the activity is gone or streaming is blocked; every other action returns false.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (ThemeUtils.isActivityAlive(NetworkStreamActivity.this)) {
                        // The keyboard search action is gated by isStreamAllowed, as is the OK
                        // button.
                        if (ThemeUtils.isStreamAllowed()) {
                            handleUrlInput();
                        } else {
                            ThemeUtils.showStreamNotAllowed(NetworkStreamActivity.this);
                        }
                    }
                    return true;
                }
                return false;
            }
        });

        urlEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // tap on the right compound drawable clears the field
                if (urlEditText != null && event.getAction() == MotionEvent.ACTION_UP) {
                    // Index 2 of getCompoundDrawables is the right drawable. A release counts as a
                    // tap on it when x falls within that drawable's width of the right edge. For
                    // example, with a 600-wide field and a 48-wide icon, any x of 552 or more
                    // clears the field.
                    if (urlEditText.getCompoundDrawables()[2] != null && urlEditText.getCompoundDrawables()[2].getBounds() != null) {
                        if (event.getX() >= (urlEditText.getWidth() - urlEditText.getCompoundDrawables()[2].getBounds().width())) {
                            urlEditText.setText("");
                            return true;
                        }
                    }
                }
                return false;
            }
        });

        // The saved link is the last URL that handleUrlInput or playUrl stored; the recent link is
        // whatever text the clipboard holds.
        String savedLink = ThemeUtils.getStringPref(getApplicationContext(), "url");
        String recentLink=Utils.getClipboardText(getApplicationContext());


        // The button turns green if either source has text, even before the field is filled.
        if ((savedLink != null && !TextUtils.isEmpty(savedLink)) || (recentLink != null && !TextUtils.isEmpty(recentLink))) {
            okLayout.setBackgroundResource(R.drawable.network_play_bg_green);
        }

        // A valid clipboard URL takes priority. Otherwise the saved link is used, even if it is
        // empty. Each setText fires the watcher, so the button styling follows the chosen text.
        if (!TextUtils.isEmpty(recentLink) && ThemeUtils.isValidUrl(recentLink)) {
            urlEditText.setText(recentLink);
        } else if (savedLink != null && urlEditText != null) {
            urlEditText.setText(savedLink);
        }

        String url = urlEditText.getText().toString();
        isYoutubeUrl = url.startsWith("https://youtu.be") || url.startsWith("https://www.youtube.com")
                || url.startsWith("http://youtu.be") || url.startsWith("http://www.youtube.com");

        resetLayout = findViewById(R.id.reset);
        cancelLayout = findViewById(R.id.cancel);
        okLayout = findViewById(R.id.ok);

        // Gated the same way as the keyboard search action: a blocked stream shows the not-allowed
        // message instead of playing.
        okLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ThemeUtils.isStreamAllowed()) {
                    handleUrlInput();
                } else {
                    ThemeUtils.showStreamNotAllowed(NetworkStreamActivity.this);
                }
            }
        });

        cancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves directly through finish, without going through onBackPressed.
                finish();
            }
        });

        resetLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the field fires the watcher's empty branch and resets the button
                // styling.
                urlEditText.setText("");
            }
        });

        urlEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        urlEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        loadAds();
        showLoadedEntryInterstitial(null, true, "network_stream");
    }

    /**
     * Returns null as Unit so it can be passed as a Kotlin function. It draws the placeholder only
     * when the activity is alive and the container exists.
     */
    private Unit showCrossPromoLoading() {
        if (ThemeUtils.isActivityAlive(this)) {
            if (adContainer != null) {
                CrossPromoManager.showLoadingPromo(adContainer, "network_stream_loading", CpLayoutSize.MEDIUM);
            }
        }
        return null;
    }

    private void loadAdsWhenReady() {
        // Defers ad work until runWhenReady invokes loadAdsOrPromo, which returns Unit for the
        // same Kotlin interop reason.
        UtilsKt.runWhenReady(this, this::loadAdsOrPromo);
    }

    private Unit loadAdsOrPromo() {
        try {
            // When offline, the large promo is shown at once, but the native ad load below is
            // still attempted. When online, a loading placeholder holds the space instead.
            if (!CrossPromoManager.isOnline(this)) {
                Log.d("CpAdsEngine", "Device is offline. Showing Large Cross Promo directly.");
                if (adContainer != null) {
                    CrossPromoManager.showLargePromo(adContainer, "network_stream_offline", "offline");
                }
            } else {
                UtilsKt.runOnUiSafely(this, this::showCrossPromoLoading);
            }
            useFullNativeAd = RemotConfigUtils.isFullNativeAdEnabled(this);
            String dynamicId = RemotConfigUtils.getNativeAdUnitId(this);
            // An empty remote-config ad unit id falls back to the bundled string resource.
            if (TextUtils.isEmpty(dynamicId)) {
                dynamicId = getString(com.ixrovel.themelibrary.R.string.yt_native_ad_unit_id);
            }

            new NativeAdLoadUtils().loadNativeAd(dynamicId, new NativeAdLoaderCallback() {
                @Override
                public void onAdLoaded(com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd admobAd) {
                    // Both callbacks go through runOnUiSafely before touching views. On success
                    // the loading placeholder is cleared first, so the ad replaces it rather than
                    // stacking on it.
                    UtilsKt.runOnUiSafely(NetworkStreamActivity.this, () -> {
                        Log.d("CpAdsEngine", "onAdLoaded: ");
                        CrossPromoManager.clearLoadingPromo(adContainer);

                        renderNativeAd(admobAd);
                        return null;
                    });
                }

                @Override
                public void onAdFailed() {
                    UtilsKt.runOnUiSafely(NetworkStreamActivity.this, () -> {
                        Log.d("CpAdsEngine", "onAdFailed: " );

                        // The large promo is shown only if the activity is still alive and
                        // hasLoadingPromo reports false for the container; otherwise the container
                        // is left as it is.
                        if (ThemeUtils.isActivityAlive(NetworkStreamActivity.this) && adContainer != null
                                && !CrossPromoManager.hasLoadingPromo(adContainer)) {
                            CrossPromoManager.showLargePromo(adContainer, "network_stream_failed", "load_failed");
                        }
                        return null;
                    });
                }
            });
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Does nothing once the activity is no longer alive. A null ad hides both ad views. In full
     * mode the ad goes into adContainer through showNativeAdIfEnabled; otherwise the compact
     * nativeAdView is filled in place.
     */
    private void renderNativeAd(com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd admobAd) {
        if (ThemeUtils.isActivityAlive(this)) {
            if (admobAd != null) {
                if (useFullNativeAd) {
                    if (nativeAdView != null) nativeAdView.setVisibility(View.GONE);
                    NativeAdUtilsKt.showNativeAdIfEnabled(
                            this,
                            NativeAdType.DYNAMIC_MEDIUM_NATIVE_AD_FULL,
                            adContainer,
                            admobAd,
                            useFullNativeAd,
                            null,
                            NativeAdColor.COLOR_PALETTE
                    );
                    if (adContainer != null) adContainer.setVisibility(View.VISIBLE);
                } else {
                    if (adContainer != null) adContainer.setVisibility(View.GONE);
                    if (nativeAdView != null) {
                        nativeAdView.setVisibility(View.VISIBLE);
                        // Headline and call-to-action text come straight from the ad, and the
                        // asset views are bound again before registration.
                        adHeadlineView.setText(admobAd.getHeadline());
                        callToActionButton.setText(admobAd.getCallToAction());
                        if (adHeadlineView != null) nativeAdView.setHeadlineView(adHeadlineView);
                        nativeAdView.setCallToActionView(callToActionButton);

                        AdChoicesView adChoicesView = findViewById(com.ixrovel.themelibrary.R.id.native_ad_choices);
                        if (adChoicesView != null) nativeAdView.setAdChoicesView(adChoicesView);

                        try {
                            mediaView.setVisibility(View.VISIBLE);
                            // The icon is shown only when the ad supplies an icon drawable and the
                            // layout has an icon view; otherwise an existing icon view is hidden.
                            // Icon failures are contained here, so registration below still runs.
                            if (admobAd.getIcon() != null && admobAd.getIcon().getDrawable() != null && null != (ImageView) nativeAdView.getIconView()) {
                                ((ImageView) nativeAdView.getIconView()).setImageDrawable(admobAd.getIcon().getDrawable());
                                nativeAdView.getIconView().setVisibility(View.VISIBLE);
                            } else if (nativeAdView.getIconView() != null) {
                                nativeAdView.getIconView().setVisibility(View.GONE);
                            }
                        } catch (Exception e) { /* ignore icon errors */ }

                        // Registration ties the ad to this view and its media view, so it comes
                        // after every asset view has been set.
                        nativeAdView.registerNativeAd(admobAd, mediaView);
                    }
                }
            } else {
                if (nativeAdView != null) nativeAdView.setVisibility(View.GONE);
                if (adContainer != null) adContainer.setVisibility(View.GONE);
            }
        }
    }

    private void handleUrlInput() {
        String url = urlEditText.getText().toString();
        isYoutubeUrl = url.startsWith("https://youtu.be") || url.startsWith("https://www.youtube.com")
                || url.startsWith("http://youtu.be") || url.startsWith("http://www.youtube.com");

        if (isYoutubeUrl) {
            // An empty id from VideoUtils.b means the link could not be used, and only a warning
            // toast follows.
            String vId = VideoUtils.b(urlEditText.getText().toString());
            if (!TextUtils.isEmpty(vId)) {
                FirebaseAnalyticsUtils.logEvent(getApplicationContext(), "NETWORK_STREAM_YOUTUBE_URL", "TAP_NETWORK_STREAM_YOUTUBE_URL");
                String videoUrl = urlEditText.getText().toString();
                // The YouTube player opens only when remote config enables it, but the URL is
                // saved either way, so it prefills the field next time.
                if (RemotConfigUtils.isYoutubePlayEnabled(this)) {
                    ThemeUtils.playYoutubeVideo(this, vId);
                } 
                ThemeUtils.saveStringPref(getApplicationContext(), "url", videoUrl);
            } else {
                Toast toast = Toasty.warning(getApplicationContext(), getResources().getString(com.ixrovel.themelibrary.R.string.valid_ytube_url));
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        } else {
            validateAndPlay();
        }
    }

    /**
     * The network check comes first, so offline users see "no internet" rather than an
     * invalid-link error; only a valid URL reaches playUrl.
     */
    private void validateAndPlay() {
        if (!isNetworkAvailable()) {
            try {
                Toast toast = Toasty.error(getApplicationContext(), getResources().getString(com.ixrovel.themelibrary.R.string.no_internet), Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                toast.show();
            } catch (Exception ignored) {
            }
            return;
        }

        if (ThemeUtils.isValidUrl(urlEditText.getText().toString())) {
            playUrl();
        } else {
            Toast toast = Toasty.error(getApplicationContext(), getResources().getString(com.ixrovel.themelibrary.R.string.link_invalid));
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    private void playUrl() {
        FirebaseAnalyticsUtils.logEvent(getApplicationContext(), "NETWORK_STREAM", "TAP_NETWORK_STREAM_Hamburger");
        String videoUrl = urlEditText.getText().toString();
        // Validity is checked again here, so playUrl never builds a playlist from empty or invalid
        // text, whoever calls it.
        if (!TextUtils.isEmpty(videoUrl) && ThemeUtils.isValidUrl(videoUrl)) {
            // A single pseudo-file entry whose name and path are both the URL, with creation time
            // zero and no directory or duplicate flags.
            VideoFileInfo fileInfo = new com.velvodor.fenster.model.VideoFileInfo();
            fileInfo.file_name = videoUrl;
            fileInfo.file_path = videoUrl;
            fileInfo.createdTime = 0L;
            fileInfo.isDirectory = false;
            fileInfo.setFindDuplicate(false);
            ArrayList<com.velvodor.fenster.model.VideoFileInfo> list = new ArrayList<>();
            list.add(fileInfo);
            // The list is stored in ExoPlayerDataHolder before playVideo is called, with index 0
            // pointing at this single entry, so the player starts on this URL.
            ExoPlayerDataHolder.setVideoList(list);
            PlayVideoUtilsKt.playVideo(this, 0, 0, Intent.FLAG_ACTIVITY_CLEAR_TOP, false);
            // The URL is saved after playback is launched, so onCreate and onWindowFocusChanged
            // can prefill it later.
            ThemeUtils.saveStringPref(getApplicationContext(), "url", videoUrl);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Destroying the compact ad view releases the ad it registered; the view is non-null
        // whenever the layout provides it.
        if (nativeAdView != null) {
            nativeAdView.destroy();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // On every focus gain the field is refilled with the same priority as onCreate: a valid
        // clipboard URL first, then the saved link. This picks up clipboard changes made while the
        // activity was in the background, and replaces text the user typed.
        if (hasFocus) {
            try {
                String savedLink = ThemeUtils.getStringPref(getApplicationContext(), "url");
                String recentLink=Utils.getClipboardText(getApplicationContext());
                if (!TextUtils.isEmpty(recentLink) && ThemeUtils.isValidUrl(recentLink)) {
                    urlEditText.setText(recentLink);
                } else if (savedLink != null && urlEditText != null) {
                    urlEditText.setText(savedLink);
                }
            } catch (Exception e) {
            }
        }
    }
}
