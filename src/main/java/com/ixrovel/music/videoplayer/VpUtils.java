/*
 * Static helpers that share the app from an Activity and open the settings screen. shareApp sends
 * a text/plain intent whose text carries an install link. inviteFriends renders a drawable with
 * toBitmap, saves it to the shared image store and attaches it, then narrows the target using the
 * two installed-package checks. Both read RemotConfigUtils.getAppLink, and when it is empty they
 * build the link from the app's own package name instead.
 */
package com.ixrovel.music.videoplayer;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.content.res.ResourcesCompat;

import com.ixrovel.music.utils.FirebaseAnalyticsUtils;
import com.ixrovel.themelibrary.ExtensionKt;
import com.ixrovel.themelibrary.RemotConfigUtils;
import com.ixrovel.themelibrary.ThemeUtils;

public class VpUtils {
    /**
     * Returns the drawable's own bitmap when it already has one; otherwise it draws the drawable
     * into a new ARGB_8888 bitmap of its intrinsic size. A 120×80 vector drawable gives 120×80×4 =
     * 38,400 bytes. Drawables with no intrinsic size report -1, and Bitmap.createBitmap throws for
     * non-positive dimensions.
     */
    public static Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        Bitmap bitmap = Bitmap.createBitmap(
                drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888
        );

        Canvas canvas = new Canvas(bitmap);
        // Bounds must cover the whole canvas before draw, or the drawable paints into whatever
        // bounds it had before.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);

        return bitmap;
    }

    public static boolean isW4bInstalled(PackageManager pm) {

        // getPackageInfo throws NameNotFoundException when the package is absent, and any
        // throwable here is read as not installed.
        try {
            pm.getPackageInfo("com.whatsapp.w4b", PackageManager.GET_ACTIVITIES);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * This is the same lookup as isW4bInstalled for another package id, but only Exceptions are
     * caught, so Errors still propagate.
     */
    public static boolean isWhatsAppInstalled(PackageManager pm) {
        try {
            pm.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
            return true;
        } catch (Exception ignored) {
            return false;
        }
    }

    public static void shareApp(Activity mActivity) {
        try {
            if (ThemeUtils.isActivityAlive(mActivity)) {
                String vLink = RemotConfigUtils.getAppLink();
                String shareHeading;
                // An empty remote link selects the check-out string, filled with the package name;
                // otherwise the install string is filled with the remote link.
                if(vLink.isEmpty()) {
                     shareHeading = mActivity.getString(com.ixrovel.themelibrary.R.string.share_app_check_out_link,mActivity.getPackageName());
                }else {
                     shareHeading = mActivity.getString(com.ixrovel.themelibrary.R.string.share_app_install_link,vLink);
                }
                Intent emailIntent = new Intent();
                emailIntent.setAction(Intent.ACTION_SEND);
                String share_title = "message/rfc822";
                emailIntent.setType(share_title);
                emailIntent.putExtra(Intent.EXTRA_TEXT, shareHeading);
                String share_one = "text/plain";
                // This second setType replaces the earlier one, so the intent is sent as
                // text/plain.
                emailIntent.setType(share_one);
                mActivity.startActivity(emailIntent);
                FirebaseAnalyticsUtils.logClickEvent(mActivity, "SHARE_APP","SHARE_APP");

            }
        }
        catch (ActivityNotFoundException ex) {
            ExtensionKt.doNothing(" SHARE ISSUE "+ex.getMessage());
        }
        catch (Exception ignored) {
        }
    }

    public static void inviteFriends(Activity mActivity){
        try {
            String refer = mActivity.getString(com.ixrovel.themelibrary.R.string.share_app_invite_text);

            String vLink = RemotConfigUtils.getAppLink();
            String share_message;
            if(vLink.isEmpty()) {
                // The message is a newline, then the store details URL for this package, then the
                // invite text appended with no separator.
                share_message = "\n" + "https://play.google.com/store/apps/details?id=" + mActivity.getPackageName() + refer;
            } else {
                share_message = "\n" + vLink + refer;

            }

            boolean isWhatsAppInstalled = isWhatsAppInstalled(mActivity.getPackageManager());
            boolean isW4bInstalled = isW4bInstalled(mActivity.getPackageManager());

            Intent i = new Intent(Intent.ACTION_SEND);
            String share_something = "image/*";
            i.setType(share_something);
            // Attaching the image is best effort: any failure is printed, and the intent still
            // goes out with text only.
            try {
                Drawable drawable = ResourcesCompat.getDrawable(mActivity.getResources(), R.drawable.img_share_app, null);
                if (drawable != null) {
                    final Bitmap bitmap = toBitmap(drawable);
                    if (bitmap!=null && mActivity.getContentResolver()!=null) {
                        // insertImage adds a new entry to the shared image store on each pass. It
                        // returns that entry's URI string, or null on failure, which the empty
                        // check below handles.
                        String path = MediaStore.Images.Media.insertImage(mActivity.getContentResolver(), bitmap, "videoPlayerInvite", null);
                        if (!TextUtils.isEmpty(path)) {
                            Uri bitmapUri = Uri.parse(path);
                            if (bitmapUri != null) {
                                i.putExtra(Intent.EXTRA_STREAM, bitmapUri);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            i.putExtra(Intent.EXTRA_TEXT, share_message);
            // The package checked by isWhatsAppInstalled wins when both are present. With neither,
            // no package is set and the chooser lists every matching app.
            if (isWhatsAppInstalled) {
                i.setPackage("com.whatsapp");
            }else if (isW4bInstalled) {
                i.setPackage("com.whatsapp.w4b");
            }
            mActivity.startActivity(Intent.createChooser(i,mActivity.getString(com.ixrovel.themelibrary.R.string.invite_a_friend)));
        } catch (ActivityNotFoundException ignored) {
        }

    }

    /**
     * Opens the app settings (newsettingscr.NewSettingsActivity). Used by the side-menu settings
     * entry and the cast settings screen.
     */
    public static void openSettingOption(Activity activity) {
        // Returns early when ThemeUtils.isActivityAlive is false, so no screen opens and no event
        // is logged. The logged origin is Side_Menu for every caller.
        if (!ThemeUtils.isActivityAlive(activity)) return;
        activity.startActivity(new Intent(activity, com.ixrovel.music.newsettingscr.NewSettingsActivity.class));
        FirebaseAnalyticsUtils.logEvent(activity, "BTN_Settings", "Coming_From", "Side_Menu");
    }

    /**
     * The side-menu entry that follows language: the settings screen.
     */
    public static void openSideMenuItem(Activity activity) {
        openSettingOption(activity);
    }
}
