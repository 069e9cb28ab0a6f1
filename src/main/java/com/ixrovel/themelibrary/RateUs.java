/*
 * Decides whether to show a rate-the-app prompt and, if so, runs either the Play in-app review
 * flow or a custom star-rating dialog. showRatingIfEligible reads remote-config rating indexes and
 * stored flags in a background step, works out a persisted call counter, and prompts only when
 * that counter lands on one of the indexes. showRatingDialog builds the dialog and animates the
 * stars. It sends a five-star rating to the store listing, and lower ratings or typed text to a
 * feedback activity. Preferences tie the parts together: keys written here (toBeShownupdated,
 * isLater, layerCount, RATE_US_CALL_COUNT) gate later calls, and static flags let other code hold
 * the prompt back.
 */
package com.ixrovel.themelibrary;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.FragmentActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.ixrovel.music.feedback.NewFeedbackActivity;

import es.dmoral.toasty.Toasty;

import java.util.Arrays;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class RateUs {
    /**
     * Used for preferences, analytics and the cancel handler; showRatingDialog takes its own host
     * argument for everything else.
     */
    private final Activity activity;
    /**
     * May be null; each use here checks it first.
     */
    private final RateusListener listener;
    /**
     * Stars chosen in the dialog, 0 until a star is tapped; the positive button ignores taps at 0,
     * treats 5 as a store rating and 1 to 4 as feedback.
     */
    private int selectedRating = 0;
    /**
     * True opens the dialog straight on the star layout; false opens the first layout, whose good
     * button then switches to the stars.
     */
    private boolean showRatingLayer = false;

    public RateUs(Activity activity, RateusListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * showRatingLayer is unboxed into the primitive field, so passing null throws
     * NullPointerException.
     */
    public RateUs(Activity activity, RateusListener listener, Boolean showRatingLayer) {
        this.activity = activity;
        this.listener = listener;
        this.showRatingLayer = showRatingLayer;
    }


    /**
     * Adds one to the stored layerCount, starting from whatever readInt returns for a missing key.
     */
    private void incrementLayerCount() {
        int layerCount = AppThemePrefrences.readInt(activity, "layerCount");
        AppThemePrefrences.saveInt(activity, "layerCount", layerCount + 1);
    }

    /**
     * Cancelling counts as a later choice: it stores isLater, tells the listener and logs. A plain
     * dismiss() from the buttons or the cross does not reach this handler.
     */
    private void attachCancelListener(final Dialog dialog) {
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                setRemindLater(true);
                if (listener != null) {
                    listener.onRateLater();
                }
                FirebaseAnalyticsUtils.logEvent(activity, "SET_LATER_DISMISS", "RATEUS_DISMISS");
            }
        });
    }

    /**
     * Read by showRatingIfEligible: while it is false, calls inside the index window log and stop
     * without saving the call counter.
     */
    public static boolean ratingDone;

    /**
     * Cleared after a playback error, which keeps the rating prompt away for the rest of the run.
     */
    public static boolean canShow = true;
    public static boolean hasPlaylistItems;
    public static boolean hasQueueSongs;
    public static boolean videoListLoaded;
    public static boolean pendingRateUs;
    public static boolean TIME_CAL_RATE;

    /**
     * Asks Play Core for a ReviewInfo and launches the flow only if that request succeeded; a
     * failed request ends silently and no listener is told.
     */
    public static void requestInAppReview(Activity activity) {
        ReviewManager manager = ReviewManagerFactory.create(activity);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                ReviewInfo reviewInfo = task.getResult();
                Task<Void> flow = manager.launchReviewFlow(activity, reviewInfo);

            }

        });
    }

    /**
     * Returns false in every path; the real outcome arrives later through the listener, an in-app
     * review or the dialog. It exits at once with onRatingUnavailable when the game theme is off
     * or canShow is cleared.
     */
    public static boolean showRatingIfEligible(FragmentActivity activity, RateusListener listener) {

        if (!ThemeUtils.isGameThemeEnabled() || !canShow) {
            if (listener != null) {
                listener.onRatingUnavailable();
            }
            return false;
        }
        new CoroutineThread() {

            // These fields are filled by doInBackground and read by onPostExecute, so the decision
            // depends on the reads having finished first.
            Integer[] ratingIndexes;
            private boolean toBeShownServer;
            private boolean toBeShownUpdated;
            int callCount;
            private boolean inAppReviewEnabled;

            @Override
            public void doInBackground() {
                ratingIndexes = com.ixrovel.themelibrary.RemotConfigUtils.getRatingIndexes();
                toBeShownServer = AppThemePrefrences.readBooleanOrDefault(activity, "toBeShownServer", true);
                // The key spelling must match the one setToBeShownUpdated writes, or clearing the
                // flag would not stop prompts.
                toBeShownUpdated = AppThemePrefrences.readBooleanOrDefault(activity, "toBeShownupdated", true);
                // This call's number is the stored count plus one; it is only written back inside
                // the window branch below.
                callCount = AppThemePrefrences.readInt(activity, "RATE_US_CALL_COUNT") + 1;
                inAppReviewEnabled = RemotConfigUtils.isInAppReviewEnabled(activity);
                Log.d("ratedata", "doInBackground: " + ratingIndexes + " " + toBeShownServer + " " + toBeShownUpdated + " " + callCount + " " + inAppReviewEnabled);
            }

            @Override
            public void onPostExecute() {
                // Checks again because the activity may have finished while the reads ran.
                if (ThemeUtils.isActivityAlive(activity)) {
                    RateUs rateUs = new RateUs(activity, listener);
                    try {
                        if (ratingIndexes == null || ratingIndexes.length == 0) {

                            ratingIndexes = Constants.defaultRatingIndexes;

                        }
                        // Either stored flag false ends the call without notifying the listener;
                        // setToBeShownUpdated writes the second one after a store visit or
                        // feedback.
                        if (!toBeShownServer || !toBeShownUpdated) {
                            return;
                        }

                        // Before the last configured index (plus a margin) only count the call once a rating was done
                        if (ratingIndexes != null && ratingIndexes.length != 0 && (ratingIndexes[ratingIndexes.length - 1] + 5) > callCount) {
                            // Example with indexes {3, 7, 12}: the window runs below 17. callCount
                            // 7 with ratingDone false logs and returns; with ratingDone true it
                            // stores 7. From 17 on this block is skipped and the count is not
                            // written.
                            if (!ratingDone) {
                                if (ThemeUtils.isActivityAlive(activity)) {
                                    FirebaseAnalyticsUtils.logEvent(activity.getApplicationContext(), "USER_NOT_HAPPY " + callCount, "RATE_USER_NOT_HAPPY");
                                }
                                return;
                            }
                            AppThemePrefrences.saveInt(activity, "RATE_US_CALL_COUNT", callCount);
                        }

                        // Arrays.binarySearch needs the indexes sorted ascending, or a match can
                        // be missed. With {3, 7, 12}, callCount 7 is found and prompts, while 8
                        // gives a negative result and the listener gets onRatingUnavailable.
                        if (ratingIndexes != null && Arrays.binarySearch(ratingIndexes, callCount) >= 0) {

                            if (inAppReviewEnabled) {
                                RateUs.requestInAppReview(activity);
                            } else
                                rateUs.showRatingDialog(activity, callCount <= ratingIndexes[0]);
                        } else if (listener != null) {
                            listener.onRatingUnavailable();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        MyLogsKt.logThrowable(new Throwable("RATING LOGIC get Exception"));
                    }
                }
            }
        }.executeForActivityLifeCycle(activity);
        return false;
    }


    /**
     * Stores the later choice under isLater.
     */
    protected void setRemindLater(boolean state) {
        AppThemePrefrences.saveBoolean(activity, "isLater", state);
    }

    /**
     * False here makes every later showRatingIfEligible call stop before prompting.
     */
    protected void setToBeShownUpdated(boolean state) {
        AppThemePrefrences.saveBoolean(activity, "toBeShownupdated", state);
    }

    /**
     * toShowFeedback true makes the really button only close the dialog; false makes it also stop
     * future prompts and open the feedback screen.
     */
    public void showRatingDialog(final FragmentActivity host, final boolean toShowFeedback) {

        // Returns before anything is built, so nothing is shown, counted or logged.
        if (ThemeUtils.isNotificationPermissionShown) {
            return;
        }
        final View ratingView = LayoutInflater.from(host).inflate(R.layout.rating_screen, null);
        final AlertDialog.Builder builder = new AlertDialog.Builder(host);
        builder.setView(ratingView);
        final AlertDialog dialog = builder.create();
        // A transparent window background lets the layout's own shape show through.
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        dialog.setContentView(ratingView);
        dialog.show();

        // Outside taps never cancel, so the cancel path can come only from a back press.
        dialog.setCanceledOnTouchOutside(false);
        LinearLayout ratingLayout = dialog.findViewById(R.id.ratingLayout);
        LinearLayout firstLayout = dialog.findViewById(R.id.firstLayout);
        TextView goodButton = dialog.findViewById(R.id.goodBtn);
        TextView reallyButton = dialog.findViewById(R.id.reallyBtn);

        if (showRatingLayer) {
            if (firstLayout != null && ratingLayout != null) {
                ratingLayout.setVisibility(View.VISIBLE);
                firstLayout.setVisibility(View.GONE);
            }
        } else {
            if (firstLayout != null && ratingLayout != null) {
                ratingLayout.setVisibility(View.GONE);
                firstLayout.setVisibility(View.VISIBLE);
            }
        }


        // The good button is wired only when both layouts exist; it swaps to the stars without
        // closing the dialog.
        if (goodButton != null && firstLayout != null && ratingLayout != null) {
            goodButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ratingLayout.setVisibility(View.VISIBLE);
                    firstLayout.setVisibility(View.GONE);
                }
            });
        }


        if (reallyButton != null) {
            reallyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Exceptions here are swallowed, so a failed activity start just leaves the
                    // dialog closed.
                    try {
                        if (!ThemeUtils.isActivityAlive(host)) {
                            return;
                        }
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        if (!toShowFeedback) {
                            setToBeShownUpdated(false);
                            Intent in = new Intent(host, NewFeedbackActivity.class);
                            // 5454 is the same request code the other feedback launches below use.
                            host.startActivityForResult(in, 5454);
                        }
                    } catch (Exception e) {
                    }

                }
            });
        }

        final ImageView crossLayer = dialog.findViewById(R.id.cancelLayerButton);
        crossLayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        // When rating is mandatory, back press no longer cancels, so the shown cross is the only
        // exit. It closes with dismiss and skips the later callback.
        if (RemotConfigUtils.isRatingMandatory(host)) {
            dialog.setCancelable(false);
            crossLayer.setVisibility(View.VISIBLE);
        }


        final ImageView smileImage = dialog.findViewById(R.id.smile);
        final TextView headingText = dialog.findViewById(R.id.txtHeading);
        final TextView headingText2 = dialog.findViewById(R.id.txtHeading2);
        ImageView star1 = dialog.findViewById(R.id.star_1);
        ImageView star2 = dialog.findViewById(R.id.star_2);
        ImageView star3 = dialog.findViewById(R.id.star_3);
        ImageView star4 = dialog.findViewById(R.id.star_4);
        ImageView star5 = dialog.findViewById(R.id.star_5);
        LinearLayout star5Layout = dialog.findViewById(R.id.star_5_l);
        LottieAnimationView lottieAnimation = dialog.findViewById(R.id.lotte_animation);
        LottieAnimationView smileLottie = dialog.findViewById(R.id.smileLottie);
        // Stays hidden until a star is tapped.
        headingText.setVisibility(View.GONE);

        // One-element array so the TimerTask and its Runnable can change the tick count from
        // inside anonymous classes.
        final int[] count = {0};

        final Timer timer = new Timer();
        final AlphaAnimation animation = new AlphaAnimation(1.0f, 0.5f);
        animation.setDuration(400);
        // Greys out and fades the stars one after another on each tick
        final TimerTask timertask = new TimerTask() {
            @Override
            public void run() {
                // The timer runs on its own thread; it stops itself once the host is gone and
                // switches to the UI thread for view changes.
                if (!ThemeUtils.isActivityAlive(host)) {
                    timer.cancel();
                    return;
                }
                host.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Tick 0 only advances the count. Ticks 1 to 5 grey stars 1 to 5 in order,
                        // 300 ms apart. Later ticks change nothing while the count keeps growing
                        // until the timer is cancelled.
                        if (count[0] == 0)
                            ;
                        else if (count[0] == 1) {
                            star1.setImageResource(R.drawable.star_grey);
                            star1.startAnimation(animation);
                        } else if (count[0] == 2) {
                            star2.setImageResource(R.drawable.star_grey);
                            star2.startAnimation(animation);
                        } else if (count[0] == 3) {
                            star3.setImageResource(R.drawable.star_grey);
                            star3.startAnimation(animation);
                        } else if (count[0] == 4) {
                            star4.setImageResource(R.drawable.star_grey);
                            star4.startAnimation(animation);
                        } else if (count[0] == 5) {
                            star5.setImageResource(R.drawable.star_grey);
                            star5.startAnimation(animation);
                        }

                        count[0]++;
                    }
                });
            }
        };
        // Starts now and repeats every 300 ms until the dismiss listener below cancels it.
        timer.schedule(timertask, new Date(), 300);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                timer.cancel();
            }
        });
        // The Lottie view briefly takes the fifth star's place. The second delay, started only
        // inside the first, then fades the star back in with the reverse alpha.
        new DelayUtils() {
            @Override
            public void onDelayCompleted() {
                lottieAnimation.setVisibility(View.VISIBLE);
                star5Layout.setVisibility(View.GONE);
                lottieAnimation.setAnimation(R.raw.ratings);
                lottieAnimation.playAnimation();
                new DelayUtils() {
                    @Override
                    public void onDelayCompleted() {


                        Animation animation = new AlphaAnimation(0.5f, 1.0f);
                        animation.setDuration(400);

                        star5Layout.setVisibility(View.VISIBLE);
                        star5Layout.startAnimation(animation);
                        lottieAnimation.setVisibility(View.GONE);
                    }
                }.runAfterDelay(host, 1000);
            }
        }.runAfterDelay(host, 1800);

        final Button positiveButton = dialog.findViewById(R.id.rating_positive_button);
        // A new instance starts at 0, so the button stays greyed until a star is tapped.
        if (selectedRating == 0) {
            positiveButton.setBackgroundResource(R.drawable.rateus_button_disable);
            positiveButton.setTextColor(host.getResources().getColor(R.color.grey100));
        }

        // Each star handler turns the stars up to itself yellow and the rest grey, stores its
        // rating, and sets heading, image and button text; one to four label the button as
        // feedback.
        star1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                smileImage.setVisibility(View.VISIBLE);
                smileLottie.setVisibility(View.GONE);
                selectedRating = 1;

                star1.setImageResource(R.drawable.star_yellow);
                star2.setImageResource(R.drawable.star_grey);
                star3.setImageResource(R.drawable.star_grey);
                star4.setImageResource(R.drawable.star_grey);
                star5.setImageResource(R.drawable.star_grey);

                headingText.setText(host.getResources().getString(R.string.Hated_it));
                headingText.setVisibility(View.VISIBLE);
                positiveButton.setText(host.getResources().getString(R.string.feedback));
                smileImage.setImageResource(R.drawable.feedback_img_1);
                positiveButton.setBackgroundResource(R.drawable.rateus_button);
                positiveButton.setTextColor(host.getResources().getColor(R.color.white));
                headingText2.setText(R.string.text_let_us_know);
            }
        });

        star2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                smileImage.setVisibility(View.VISIBLE);
                smileLottie.setVisibility(View.GONE);
                selectedRating = 2;

                star1.setImageResource(R.drawable.star_yellow);
                star2.setImageResource(R.drawable.star_yellow);
                star3.setImageResource(R.drawable.star_grey);
                star4.setImageResource(R.drawable.star_grey);
                star5.setImageResource(R.drawable.star_grey);
                headingText.setText(host.getResources().getString(R.string.Disliked_it));
                headingText.setVisibility(View.VISIBLE);
                positiveButton.setText(host.getResources().getString(R.string.feedback));
                smileImage.setImageResource(R.drawable.feedback_img_2);
                positiveButton.setBackgroundResource(R.drawable.rateus_button);
                positiveButton.setTextColor(host.getResources().getColor(R.color.white));
                headingText2.setText(R.string.text_let_us_know);
            }
        });

        star3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                smileImage.setVisibility(View.VISIBLE);
                smileLottie.setVisibility(View.GONE);

                star1.setImageResource(R.drawable.star_yellow);
                star2.setImageResource(R.drawable.star_yellow);
                star3.setImageResource(R.drawable.star_yellow);
                star4.setImageResource(R.drawable.star_grey);
                star5.setImageResource(R.drawable.star_grey);
                selectedRating = 3;
                headingText.setText(host.getResources().getString(R.string.average));
                headingText.setVisibility(View.VISIBLE);
                positiveButton.setText(host.getResources().getString(R.string.feedback));
                smileImage.setImageResource(R.drawable.feedback_img_3);
                positiveButton.setBackgroundResource(R.drawable.rateus_button);
                positiveButton.setTextColor(host.getResources().getColor(R.color.white));
                headingText2.setText(R.string.text_let_us_know);
            }
        });

        star4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                smileImage.setVisibility(View.VISIBLE);
                smileLottie.setVisibility(View.GONE);
                star1.setImageResource(R.drawable.star_yellow);
                star2.setImageResource(R.drawable.star_yellow);
                star3.setImageResource(R.drawable.star_yellow);
                star4.setImageResource(R.drawable.star_yellow);
                star5.setImageResource(R.drawable.star_grey);
                selectedRating = 4;
                smileImage.setImageResource(R.drawable.feedback_img_4);
                headingText.setText(host.getResources().getString(R.string.Liked_it));
                headingText.setVisibility(View.VISIBLE);
                positiveButton.setText(host.getResources().getString(R.string.feedback));
                positiveButton.setBackgroundResource(R.drawable.rateus_button);
                positiveButton.setTextColor(host.getResources().getColor(R.color.white));
                headingText2.setText(R.string.text_how_can_we_acheive);
            }
        });

        star5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                smileImage.setVisibility(View.VISIBLE);
                smileLottie.setVisibility(View.GONE);

                star1.setImageResource(R.drawable.star_yellow);
                star2.setImageResource(R.drawable.star_yellow);
                star3.setImageResource(R.drawable.star_yellow);
                star4.setImageResource(R.drawable.star_yellow);
                star5.setImageResource(R.drawable.star_yellow);
                selectedRating = 5;
                smileImage.setImageResource(R.drawable.feedback_img_5);
                // Five stars switch back to the first layer and hide the second feedback layer.
                ratingView.findViewById(R.id.firstlayer).setVisibility(View.VISIBLE);
                ratingView.findViewById(R.id.secondfeedbackLayer).setVisibility(View.GONE);
                headingText.setText(host.getResources().getString(R.string.Loved_it));
                headingText.setVisibility(View.VISIBLE);

                positiveButton.setText(host.getResources().getString(R.string.rate_us));
                // Remote config can replace the rate-us label; an empty value keeps the string
                // resource.
                String rateUsText = com.ixrovel.themelibrary.RemotConfigUtils.getRateUsButtonText(host);
                if (!TextUtils.isEmpty(rateUsText)) {
                    positiveButton.setText(rateUsText);
                }
                positiveButton.setBackgroundResource(R.drawable.rateus_button);
                positiveButton.setTextColor(host.getResources().getColor(R.color.white));
                headingText2.setText(R.string.text_thankyou);
            }
        });

        AppCompatEditText feedbackEditText = ratingView.findViewById(R.id.feedbackEditText);
        ratingView.findViewById(R.id.feedback_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (feedbackEditText == null) return;
                try {
                    String ratingText = feedbackEditText.getText().toString();
                    // Empty text only shows an error toast and leaves the dialog open.
                    if (!TextUtils.isEmpty(ratingText)) {
                        setToBeShownUpdated(false);
                        // The text is submitted directly and also handed to the feedback screen
                        // through the extras.
                        ThemeUtils.submitFeedback(host, "", "", ratingText, "RATE_US");

                        Intent in = new Intent(host, NewFeedbackActivity.class);
                        in.putExtra("from-rating", true);
                        in.putExtra("rating-text", ratingText);
                        host.startActivityForResult(in, 5454);


                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }

                    } else {
                        Toasty.error(host, host.getString(R.string.please_enter_few_words)).show();
                    }

                } catch (Exception ignored) {
                }

            }
        });

        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    Log.d("feeddata", "onClick: " + selectedRating);
                    // A tap at 0 does nothing, matching the greyed button.
                    if (selectedRating != 0) {

                        Log.d("feeddata", "onClick: " + selectedRating + " 5");
                        // Five opens the store listing and stops further prompts. One to four open
                        // feedback without touching the toBeShownupdated flag.
                        if (selectedRating >= 5) {
                            dialog.dismiss();
                            host.startActivity(new Intent(Intent.ACTION_VIEW, Uri
                                    .parse("https://play.google.com/store/apps/details?id=" + host.getPackageName())));
                            setToBeShownUpdated(false);
                            FirebaseAnalyticsUtils.logEvent(host, "POSITIVE", "RATEUS_POSITIVE");
                        } else {
                            Intent in = new Intent(host, NewFeedbackActivity.class);
                            host.startActivityForResult(in, 5454);

                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            if (ThemeUtils.isActivityAlive(host)) {
                                FirebaseAnalyticsUtils.logEvent(host.getApplicationContext(), "RATE_BELOW_4", "RATE_BELLOW_4");
                            }

                        }

                    }

                } catch (Exception iexp) {
                    // Any failure above falls back to opening the store listing and stopping
                    // prompts, whatever rating was chosen.
                    Log.d("feeddata", "onClick:iexp " + iexp.getMessage());
                    try {
                        host.startActivity(new Intent(Intent.ACTION_VIEW, Uri
                                .parse("https://play.google.com/store/apps/details?id=" + host.getPackageName())));
                        setToBeShownUpdated(false);
                    } catch (Exception ign) {

                    }

                }
            }
        });

        // Shown and logged only while the host is still running; the layer count and cancel
        // listener are applied either way.
        if (host != null && !host.isFinishing()) {
            dialog.show();
            FirebaseAnalyticsUtils.logEvent(host, "SHOW", "RATEUS_SHOW");
        }
        incrementLayerCount();
        attachCancelListener(dialog);
    }


}
