package com.example.asd_cleaner.cleaner.data.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import com.example.asd_cleaner.R;
import com.example.asd_cleaner.cleaner.data.send_receive.SendReceiverViewPagerFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.Supplier;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class WhatsAppCleanerActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final File media = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media");

    @Before
    public void setUp() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        shadowOf(app.getPackageManager()).installPackage(whatsApp);
        image(new File(media, "WhatsApp Images/IMG-20240101-WA0001.jpg"));
        image(new File(media, "WhatsApp Images/IMG-20240102-WA0002.jpg"));
        image(new File(media, "WhatsApp Images/Sent/IMG-20240103-WA0003.jpg"));
    }

    private static void image(File f) throws Exception {
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    @Test
    public void receivedPhotosAreSelectedAndDeletedTogether() {
        WhatsAppCleanerActivity cleaner = Robolectric.buildActivity(WhatsAppCleanerActivity.class).setup().get();
        String photos = app.getString(com.ixrovel.themelibrary.R.string.photos);
        TextView title = waitFor(() -> cleaner.findViewById(R.id.tvCategoryTitle));
        assertEquals(photos, title.getText().toString());
        deleteReceivedPhotos(cleaner);
        assertFalse(new File(media, "WhatsApp Images/IMG-20240102-WA0002.jpg").exists());
        assertTrue(new File(media, "WhatsApp Images/Sent/IMG-20240103-WA0003.jpg").exists());
    }

    @Test
    public void largePhotoRecommendationOpensThePhotoPages() throws Exception {
        File big = new File(media, "WhatsApp Images/IMG-20240104-WA0004.png");
        Bitmap noise = Bitmap.createBitmap(700, 700, Bitmap.Config.ARGB_8888);
        java.util.Random r = new java.util.Random(1);
        for (int y = 0; y < 700; y++) for (int x = 0; x < 700; x++) noise.setPixel(x, y, r.nextInt());
        try (FileOutputStream out = new FileOutputStream(big)) { noise.compress(Bitmap.CompressFormat.PNG, 100, out); }
        assertTrue(big.length() > 1024 * 1024);

        WhatsAppCleanerActivity cleaner = Robolectric.buildActivity(WhatsAppCleanerActivity.class).setup().get();
        waitFor(() -> {
            View all = cleaner.findViewById(R.id.recSeeAll);
            return all != null && all.isShown() ? all : null;
        }).performClick();
        RecyclerView cards = waitFor(() -> {
            RecyclerView rv = cleaner.findViewById(R.id.recGrid);
            return rv != null && rv.getChildCount() > 0 ? rv : null;
        });
        assertEquals(1, cards.getAdapter().getItemCount());
        assertEquals(app.getString(com.ixrovel.themelibrary.R.string.rec_large_photos), ((TextView) cards.getChildAt(0).findViewById(R.id.recTitle)).getText().toString());
        cards.getChildAt(0).performClick();
        assertNotNull(waitFor(() -> cleaner.findViewById(R.id.selectAllCheckBox)));
    }

    @Test
    public void receivedPhotosOpenWhenOneHasNoDate() {
        assertTrue(new File(media, "WhatsApp Images/IMG-20240101-WA0001.jpg").setLastModified(0));
        WhatsAppCleanerActivity cleaner = Robolectric.buildActivity(WhatsAppCleanerActivity.class).setup().get();
        View showAll = waitFor(() -> cleaner.findViewById(R.id.ShowAllButton));
        showAll.performClick();
        String expected = "2 " + app.getString(com.ixrovel.themelibrary.R.string.photos);
        assertNotNull(waitFor(() -> {
            TextView count = cleaner.findViewById(R.id.countTxt);
            return count != null && expected.contentEquals(count.getText()) ? count : null;
        }));
    }

    @Test
    public void photoPagesAreTheShownOnesAfterRecreation() {
        ActivityController<WhatsAppCleanerActivity> controller = Robolectric.buildActivity(WhatsAppCleanerActivity.class).setup();
        View showAll = waitFor(() -> controller.get().findViewById(R.id.ShowAllButton));
        showAll.performClick();
        waitFor(() -> controller.get().findViewById(R.id.selectAllCheckBox));
        controller.recreate();
        WhatsAppCleanerActivity cleaner = controller.get();
        SendReceiverViewPagerFragment pager = waitFor(() -> {
            for (Fragment f : cleaner.getSupportFragmentManager().getFragments()) {
                if (f instanceof SendReceiverViewPagerFragment && f.getView() != null) return (SendReceiverViewPagerFragment) f;
            }
            return null;
        });
        Fragment received = waitFor(() -> pager.getChildFragmentManager().findFragmentByTag("f0"));
        assertSame(received, pager.getPagerAdapter().getFragment(0));
    }

    @Test
    public void homeSectionsOpenAfterRecreation() {
        ActivityController<WhatsAppCleanerActivity> controller = Robolectric.buildActivity(WhatsAppCleanerActivity.class).setup();
        waitFor(() -> controller.get().findViewById(R.id.ShowAllButton));
        controller.recreate();
        WhatsAppCleanerActivity cleaner = controller.get();
        View showAll = waitFor(() -> cleaner.findViewById(R.id.ShowAllButton));
        showAll.performClick();
        assertNotNull(waitFor(() -> cleaner.findViewById(R.id.selectAllCheckBox)));
    }

    @Test
    public void homePhotoSizeFollowsDeletedReceivedPhotos() {
        WhatsAppCleanerActivity cleaner = Robolectric.buildActivity(WhatsAppCleanerActivity.class).setup().get();
        TextView size = waitFor(() -> cleaner.findViewById(R.id.tvCategorySize));
        String before = size.getText().toString();
        deleteReceivedPhotos(cleaner);
        waitFor(() -> {
            if (cleaner.getSupportFragmentManager().getBackStackEntryCount() > 0) cleaner.onBackPressed();
            return cleaner.getSupportFragmentManager().getBackStackEntryCount() == 0 ? true : null;
        });
        assertNotNull(waitFor(() -> {
            TextView now = cleaner.findViewById(R.id.tvCategorySize);
            return now != null && !before.equals(now.getText().toString()) ? now : null;
        }));
    }

    /** Opens the received photos, selects them all and confirms the delete, then waits until the first photo is gone. */
    private void deleteReceivedPhotos(WhatsAppCleanerActivity cleaner) {
        cleaner.findViewById(R.id.ShowAllButton).performClick();
        View received = waitFor(() -> cleaner.findViewById(R.id.selectAllCheckBox));
        received.performClick();
        cleaner.findViewById(R.id.deleteImg).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.delete).performClick();
        waitFor(() -> new File(media, "WhatsApp Images/IMG-20240101-WA0001.jpg").exists() ? null : true);
    }

    private static <T> T waitFor(Supplier<T> what) {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            T t = what.get();
            if (t != null) return t;
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
        throw new AssertionError("not shown");
    }
}
