/*
 * Inflates the rename-bookmark layout through its generated binding and checks that each binding
 * field is the same view found by the matching R id. It also checks that the layout's resource
 * name and one id number match, so a mismatch between the build's R classes and the packaged
 * resources fails here.
 */
package com.velvodor.fenster.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import androidx.test.core.app.ApplicationProvider;
import com.velvodor.fenster.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Fails when the resource pipeline breaks: aapt's R ids, resources.ap_ and our layout must agree. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RenameBookmarkBindingTest {

    @Test
    public void inflatedLayoutHasItsViewsUnderTheGeneratedIds() {
        // The views need a theme to inflate, so the plain application context is wrapped with the
        // video player's AppTheme.
        Context context = new ContextThemeWrapper(ApplicationProvider.getApplicationContext(),
                com.ixrovel.music.videoplayer.R.style.AppTheme);
        RenameBookmarkBinding binding = RenameBookmarkBinding.inflate(LayoutInflater.from(context));

        // assertSame, not assertEquals: the binding must hold the very view instances that the id
        // lookup finds.
        assertSame(binding.renameBookmarkEditText, binding.getRoot().findViewById(R.id.edit_text_rename_bookmark));
        assertSame(binding.negativeButton, binding.getRoot().findViewById(R.id.negative_rename_bookmark));
        assertSame(binding.positiveButton, binding.getRoot().findViewById(R.id.positive_rename_bookmark));
        assertEquals("rename_bookmark", context.getResources().getResourceEntryName(R.layout.rename_bookmark));
        // values/public.xml keeps the number that the R classes under src/main/java give it
        assertEquals(2131363356, R.id.edit_text_rename_bookmark);
    }
}
