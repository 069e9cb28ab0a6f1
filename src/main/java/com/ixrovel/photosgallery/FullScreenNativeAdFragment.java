/*
 * Shows one full-screen native ad inside FullScreenPhotos, along with a link to the premium
 * screen. onViewCreated binds the asset views. Unless shouldHideAds holds, a CoroutineThread then
 * resolves the ad unit id, from remote config or else from a string resource, and starts a load. A
 * loaded ad gets a paid-event logger, is stored in the activity's fullScreenNativeAd and is drawn
 * by populateNativeAd. onPostExecute also draws whatever ad the activity already holds, so a later
 * fragment can reuse the cached ad. The turnOfAd view opens PremiumPackScreenNot.
 */
package com.ixrovel.photosgallery;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.libraries.ads.mobile.sdk.common.AdChoicesView;
import com.google.android.libraries.ads.mobile.sdk.common.AdValue;
import com.google.android.libraries.ads.mobile.sdk.nativead.MediaView;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdEventCallback;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView;
import com.ixrovel.music.PremiumPackScreenNot;
import com.ixrovel.themelibrary.AppThemePrefrences;
import com.ixrovel.themelibrary.BridgeBaseFragment;
import com.ixrovel.themelibrary.CoroutineThread;
import com.ixrovel.themelibrary.NativeAdLoadUtils;
import com.ixrovel.themelibrary.NativeAdLoaderCallback;
import com.ixrovel.themelibrary.RemotConfigUtils;
import com.ixrovel.themelibrary.ThemeUtils;

public class FullScreenNativeAdFragment extends BridgeBaseFragment {

    NativeAdView adView;
    MediaView mediaView;
    TextView titleView, bodyView, socialContextView, sponsoredLabelView;
    Button callToActionButton;
    ImageView iconView;
    TextView turnOffAdView;

    /**
     * Returns null under any other host activity, so callers must check for null.
     */
    private FullScreenPhotos getPhotosActivity() {
        return FullScreenPhotos.class.isInstance(getActivity()) ? (FullScreenPhotos) getActivity() : null;
    }

    /**
     * Ads are hidden only when YOYO_DONE is true and PYO_STATE equals 1; with the default of -1,
     * ads load.
     */
    private boolean shouldHideAds() {
        boolean isYoyoModeDone = AppThemePrefrences.getBooleanPreference(getActivity(), "YOYO_DONE");
        int premiumState = AppThemePrefrences.getIntPreference(getActivity(), "PYO_STATE", -1);
        return isYoyoModeDone && premiumState == 1;
    }

    /**
     * The view argument is unused, and failures to start the activity are swallowed.
     */
    private void openPremiumPack(View view) {
        try {
            Intent intent = new Intent(getActivity(), PremiumPackScreenNot.class);
            startActivity(intent);
        } catch (Exception e) {
        }
    }

    private void loadNativeAd(String adUnitId) {
        // When canLoadNativeAd is false no request is made, and only an ad already cached on the
        // activity can appear.
        if (ThemeUtils.canLoadNativeAd()) {
            new NativeAdLoadUtils().loadNativeAd(adUnitId, new NativeAdLoaderCallback() {
                @Override
                public void onAdLoaded(@NonNull NativeAd nativeAd) {
                    nativeAd.setAdEventCallback(new NativeAdEventCallback() {
                        @Override
                        public void onAdPaid(@NonNull AdValue adValue) {
                            NativeAdEventCallback.super.onAdPaid(adValue);
                            // Revenue is logged under the unit id passed to loadNativeAd.
                            ThemeUtils.logAdPaidEvent(getActivity(), adValue, adUnitId, nativeAd.getResponseInfo(), ThemeUtils.AD_FORMAT_NATIVE, nativeAd);
                        }
                    });
                    populateNativeAd(nativeAd);
                }

                // A failed load leaves the views without ad content and is not retried.
                @Override
                public void onAdFailed() {
                }
            });
        }
    }

    public static FullScreenNativeAdFragment newInstance() {
        return new FullScreenNativeAdFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_full_screen_ad, container, false);
    }

    private void populateNativeAd(NativeAd nativeAd) {

        // Null occurs when the activity has not cached an ad yet.
        if (nativeAd == null) {
            return;
        }

        try {
            // Caching the ad on the activity lets onPostExecute in a later fragment draw it again
            // without a new load.
            if (getActivity() instanceof FullScreenPhotos) {
                ((FullScreenPhotos) getActivity()).nativeAd = nativeAd;
            }

            // The view fields are set in onViewCreated; if they are still null, the exception is
            // swallowed and control goes straight to registration.
            titleView.setText(nativeAd.getHeadline());
            callToActionButton.setText(nativeAd.getCallToAction());

            /**
             * Sets UI elements for the view
             *  Ad View has multiple children views (i.e. Headline, CTA button etc..)
             */
            adView.setHeadlineView(titleView);
            adView.setCallToActionView(callToActionButton);

            // The AdChoices view is attached only when the layout has one and the ad carries
            // AdChoices info.
            AdChoicesView adChoicesView = adView.findViewById(R.id.native_ad_choices);

            if (adChoicesView != null && nativeAd.getAdChoicesInfo() != null) {
                adView.setAdChoicesView(adChoicesView);
            }

            /**
             * Sets icon view for nativeAd asset
             */
            adView.setIconView(iconView);

            /**
             * Shows the media view for nativeAd asset
             */
            mediaView.setVisibility(View.VISIBLE);


            // The icon is hidden when the ad has no drawable.
            if (nativeAd.getIcon() != null && nativeAd.getIcon().getDrawable() != null) {
                ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
                adView.getIconView().setVisibility(View.VISIBLE);
            } else {
                adView.getIconView().setVisibility(View.GONE);
            }

        } catch (Exception e) {
        }

        // Registration sits outside the try, so it still runs when asset binding failed, binding
        // the ad to adView and mediaView.
        if (adView != null) {
            adView.registerNativeAd(nativeAd, mediaView);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        adView = view.findViewById(R.id.ad_view);
        mediaView = view.findViewById(R.id.native_ad_media);
        titleView = view.findViewById(R.id.native_ad_title);
        bodyView = view.findViewById(R.id.native_ad_body);

        // These two ids come from the theme library's resources, not this module's.
        socialContextView = view.findViewById(com.ixrovel.themelibrary.R.id.native_ad_social_context);
        sponsoredLabelView = view.findViewById(com.ixrovel.themelibrary.R.id.native_ad_sponsored_label);

        callToActionButton = view.findViewById(R.id.native_ad_call_to_action);
        iconView =  view.findViewById(R.id.ad_app_icon);
        turnOffAdView = view.findViewById(R.id.turnOfAd);

        // The call-to-action view is registered here and again in populateNativeAd.
        adView.setCallToActionView(callToActionButton);
        adView.setBodyView(bodyView);
        adView.setAdvertiserView(sponsoredLabelView);

        if (!shouldHideAds()) {
            // loadNativeAd is called from doInBackground, and onPostExecute may run before the
            // load finishes, so it draws the activity's earlier ad, or nothing when none is
            // cached.
            new CoroutineThread() {
                String adUnitId;

                @Override
                public void doInBackground() {
                    // The remote-config value is preferred; an empty result falls back to the
                    // string resource.
                    adUnitId = RemotConfigUtils.getPhotoNativeAdId(getActivity());
                    if (TextUtils.isEmpty(adUnitId)) {
                        adUnitId = getString(com.ixrovel.themelibrary.R.string.photo_native_ad_unit_id);
                    }
                    loadNativeAd(adUnitId);
                }

                @Override
                public void onPostExecute() {
                    // getPhotosActivity is re-read here, so an activity that is gone or of another
                    // type draws nothing.
                    if (ThemeUtils.isActivityAlive(getPhotosActivity()) && getPhotosActivity() != null) {
                        populateNativeAd(getPhotosActivity().nativeAd);
                    }
                }
            }.executeForActivityLifeCycle(getActivity());

        }

        turnOffAdView.setOnClickListener(v -> {
            openPremiumPack(v);
        });
        // The superclass call comes after the views and listeners are set up.
        super.onViewCreated(view, savedInstanceState);
    }
}
