/*
 * Checks that the hot-apps screen lists the apps from the cp_data config entry. Tapping a promoted
 * app that is not installed must start an ACTION_VIEW intent for its app_url. The config
 * repository is shared static state, so the test sets the snapshot before building the activity,
 * and the @After hook swaps in an empty one.
 */
package com.ixrovel.themelibrary.hotapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import com.ixrovel.themelibrary.remoteconfig.ConfigRepository;
import com.ixrovel.themelibrary.remoteconfig.ConfigSnapshot;
import java.util.Collections;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HotAppActivityTest {

    @After
    public void forgetConfig() {
        ConfigRepository.setSnapshot(new ConfigSnapshot(Collections.emptyMap(), 0L, "test"));
    }

    /**
     * Depth-first walk that returns the first RecyclerView currently shown, or null when the tree
     * holds none.
     */
    private static RecyclerView firstList(View v) {
        // The isShown check skips lists that are hidden themselves or sit under a hidden parent,
        // so the tap goes to the list on screen.
        if (v instanceof RecyclerView && v.isShown()) return (RecyclerView) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            RecyclerView found = firstList(((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** Hot apps: the promoted apps are listed, and tapping one that isn't installed opens its store link. */
    @Test
    public void promotedAppNotInstalledOpensItsStoreLink() {
        ConfigRepository.setSnapshot(new ConfigSnapshot(Collections.singletonMap("cp_data",
                "{\"status\":1,\"data\":[{\"app_name\":\"Sky Notes\",\"package_name\":\"com.example.skynotes\","
                        + "\"app_url\":\"https://store.example/skynotes\",\"icon_url\":\"\"}]}"), 0L, "test"));
        HotAppActivity activity = Robolectric.buildActivity(HotAppActivity.class).setup().get();
        // Runs the work queued on the main thread so that rows posted after setup are bound before
        // the list is searched.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView apps = firstList(activity.findViewById(android.R.id.content));
        // Position 0 is the only row, because cp_data holds one app.
        apps.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://store.example/skynotes", store.getDataString());
    }
}
