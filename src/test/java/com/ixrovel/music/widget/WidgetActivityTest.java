/*
 * Checks the widget screens through Robolectric's shadow AppWidgetManager: the gallery's add
 * button pins one shortcut widget, and the shortcut widget's home and music buttons each start
 * BaseActivity, the music one with FROM_MUSIC set.
 */
package com.ixrovel.music.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import com.ixrovel.music.hamburger.BaseActivity;
import com.ixrovel.music.videoplayer.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** The widget gallery pins a widget; a placed widget opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class WidgetActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void galleryPinsShortcutWidget() {
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        // Pin requests are reported as supported here, which is the case in which the test expects
        // the add button to be shown.
        shadowOf(manager).setRequestPinAppWidgetSupported(true);
        WidgetActivity activity = Robolectric.buildActivity(WidgetActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View add = activity.findViewById(R.id.add_shortcut_button);
        assertTrue(add.isShown());
        add.performClick();
        // The shadow records the pinned widget, so the provider must own exactly one widget id
        // after one click.
        assertEquals(1, manager.getAppWidgetIds(new ComponentName(app, ShortcutAppWidgetProvider.class)).length);
    }

    @Test
    public void shortcutWidgetOpensMainScreen() {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // createWidget binds a widget of this provider with the given layout, and getViewFor
        // returns its rendered view, whose clicks start activities recorded on the application.
        int id = widgets.createWidget(ShortcutAppWidgetProvider.class, R.layout.widget_shortcut_layout);
        View widget = widgets.getViewFor(id);
        widget.findViewById(R.id.open_home).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(BaseActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void shortcutWidgetMusicOpensMainScreenWithMusic() {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int id = widgets.createWidget(ShortcutAppWidgetProvider.class, R.layout.widget_shortcut_layout);
        widgets.getViewFor(id).findViewById(R.id.open_music).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        // Resolving the intent through the package manager checks its target whether or not the
        // intent names its component directly.
        assertEquals(BaseActivity.class.getName(), app.getPackageManager().resolveActivity(next, 0).activityInfo.name);
        assertTrue(next.getBooleanExtra("FROM_MUSIC", false));
    }
}
