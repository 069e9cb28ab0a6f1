package com.example.asd_cleaner.cleaner.recommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import com.example.asd_cleaner.cleaner.data.MediaItem;
import com.example.asd_cleaner.cleaner.data.MediaSection;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmartRecommendationsTest {
    private static final long MB = 1024L * 1024L;
    private static final RecSettings SETTINGS = new RecSettings(100, 1);

    private static MediaItem.Image photo(String name, long size, String date) {
        return new MediaItem.Image(Uri.parse("file:///WhatsApp/" + name), "", size, false, date, name, 0L);
    }

    private static String daysAgo(int days) {
        return new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).format(new Date(System.currentTimeMillis() - days * 86_400_000L));
    }

    private static List<Recommendation> recommend(List<MediaItem.Image> main, List<MediaItem.Image> sent) {
        Map<String, List<MediaItem.Image>> folders = new HashMap<>();
        folders.put("Main", main);
        folders.put("Sent", sent);
        return SmartRecommendations.INSTANCE.buildRecommendations(Collections.singletonList(new MediaSection.PhotoSection(folders)), SETTINGS);
    }

    @Test
    public void onlyPhotosStrictlyOverOneMegabyteCountAsLargeFromBothFolders() {
        List<Recommendation> recs = recommend(
                Arrays.asList(photo("a.jpg", MB, daysAgo(1)), photo("b.jpg", MB + 1, daysAgo(1))),
                Collections.singletonList(photo("c.jpg", 3 * MB, daysAgo(1))));
        assertEquals(Collections.singletonList(new Recommendation(RecKind.LARGE_PHOTOS, 2, 4 * MB + 1)), recs);
    }

    @Test
    public void onlySentItemsOlderThanThirtyDaysCountAsOldSentMedia() {
        List<Recommendation> recs = recommend(
                Collections.singletonList(photo("old-received.jpg", 10, daysAgo(90))),
                Arrays.asList(photo("old.jpg", 10, daysAgo(31)), photo("recent.jpg", 10, daysAgo(29)), photo("undated.jpg", 10, "Unknown")));
        assertEquals(Collections.singletonList(new Recommendation(RecKind.OLD_SENT_MEDIA, 1, 10)), recs);
    }

    @Test
    public void nothingToCleanGivesNoCards() {
        assertTrue(SmartRecommendations.INSTANCE.buildRecommendations(Collections.emptyList(), SETTINGS).isEmpty());
    }
}
