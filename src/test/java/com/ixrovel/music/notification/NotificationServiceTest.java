/*
 * Feeds data-only push messages straight into the messaging service's onMessageReceived and reads
 * what Robolectric's notification manager records. One test then opens the inbox activity and
 * checks that its adapter holds the title and draws rows. Another replays the tapped
 * notification's saved intent and checks the player's shared video list. poll bridges work that
 * may finish off the main thread.
 */
package com.ixrovel.music.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import androidx.recyclerview.widget.RecyclerView;
import com.google.firebase.messaging.RemoteMessage;
import com.ixrovel.music.videoplayer.NoInternetConnectionActivity;
import com.velvodor.fenster.helper.ExoPlayerDataHolder;
import com.ixrovel.music.notification.inbox.InboxAdapter;
import com.ixrovel.music.videoplayer.R;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest {

    /**
     * Up to 250 rounds of advancing the main looper 20 ms and sleeping 20 ms, about five seconds.
     * A timeout does not throw; the caller's assertion reports it.
     */
    private static void poll(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /**
     * Scans adapter items for a title equal to the given text; a null adapter or null item counts
     * as not shown instead of throwing.
     */
    private static boolean shows(RecyclerView list, String title) {
        InboxAdapter adapter = (InboxAdapter) list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            if (adapter.getNotification(i) != null && title.equals(adapter.getNotification(i).getTitle())) return true;
        }
        return false;
    }

    /** A push with a home landing is shown as a notification and lands in the notification inbox. */
    @Test
    public void pushIsShownAndKeptInInbox() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        NotificationService service = Robolectric.buildService(NotificationService.class).create().get();
        // The whole payload is one JSON string under a single data key, holding title, body and
        // landing fields.
        service.onMessageReceived(new RemoteMessage.Builder("sender@fcm").addData("data",
                "{\"title\":\"Weekend picks\",\"body\":\"New videos for you\",\"landing_type\":\"HOME\",\"landing_value\":\"home1\"}").build());
        poll(() -> notifications.size() > 0);
        assertEquals(1, notifications.size());
        // isActivity means a tap on the notification starts an activity rather than a broadcast or
        // service.
        assertTrue(notifications.getAllNotifications().get(0).contentIntent.isActivity());

        NotificationActivity inbox = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        RecyclerView list = inbox.findViewById(R.id.recycler_view);
        poll(() -> shows(list, "Weekend picks"));
        assertTrue(shows(list, "Weekend picks"));
        // Holding the item is not enough: this also waits for the list to create child views.
        poll(() -> list.getChildCount() > 0);
        assertTrue("the inbox draws its rows", list.getChildCount() > 0);
    }

    /** A push whose landing type is null is still shown. */
    @Test
    public void pushWithNullLandingTypeIsShown() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        NotificationService service = Robolectric.buildService(NotificationService.class).create().get();
        service.onMessageReceived(new RemoteMessage.Builder("sender@fcm").addData("data",
                "{\"title\":\"Weekend picks\",\"body\":\"New videos for you\",\"landing_type\":null,\"landing_value\":\"home2\"}").build());
        poll(() -> notifications.size() > 0);
        assertEquals(1, notifications.size());
    }

    /** A pushed video on the device opens in the player when its notification is tapped online. */
    @Test
    public void aPushedLocalVideoPlaysWhenItsNotificationIsTapped() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Reports an active, connected Wi-Fi network, so the tap is handled as online.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        NotificationService service = Robolectric.buildService(NotificationService.class).create().get();
        service.onMessageReceived(new RemoteMessage.Builder("sender@fcm").addData("data",
                "{\"title\":\"Clip\",\"body\":\"Watch it\",\"landing_type\":\"ONLINE_VIDEO_URL\",\"landing_value\":\"/sdcard/Movies/clip.mp4\"}").build());
        poll(() -> notifications.size() > 0);
        // getSavedIntent returns the intent wrapped by the notification's pending intent, so the
        // tap can be replayed directly.
        Intent tap = shadowOf(notifications.getAllNotifications().get(0).contentIntent).getSavedIntent();
        Robolectric.buildActivity(NoInternetConnectionActivity.class, tap).setup();
        // The data holder is static, so its first entry reflects the tapped route. Uri.parse of a
        // bare path gives a URI with no scheme.
        assertEquals(Uri.parse("/sdcard/Movies/clip.mp4"), ExoPlayerDataHolder.getVideoList().get(0).uri);
    }
}
