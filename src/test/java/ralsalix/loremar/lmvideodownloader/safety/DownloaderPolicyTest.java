/*
 * Checks DownloaderPolicy and SafeSearch through their static methods. In these cases downloads
 * need a listed site, subdomains included, and a look-alike host is expected to fail. A blocked
 * media host refuses even an allowed page. Google and Bing search addresses gain a safe-search
 * parameter once, and null means there is nothing to rewrite.
 */
package ralsalix.loremar.lmvideodownloader.safety;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DownloaderPolicyTest {

    @Test
    public void downloadsAreAllowedOnlyFromListedSitesAndTheirSubdomains() {
        assertTrue(DownloaderPolicy.isDownloadAllowed("https://www.instagram.com/reel/1/", "https://cdn.example/v.mp4"));
        assertTrue(DownloaderPolicy.isDownloadAllowed("https://m.facebook.com/watch/", null));
        // notinstagram.com ends with the text "instagram.com" but is not a subdomain of it, and it
        // is expected to be refused.
        assertFalse(DownloaderPolicy.isDownloadAllowed("https://notinstagram.com/reel/1/", null));
        assertFalse(DownloaderPolicy.isDownloadAllowed("https://example.org/clip", null));
    }

    @Test
    public void blockedSitesAndAdultHostsAreRefusedEvenThroughTheMediaLink() {
        // The page is on an allowed site, but the media link's host is expected to be blocked, so
        // the whole call must return false.
        assertFalse(DownloaderPolicy.isDownloadAllowed("https://www.instagram.com/reel/1/", "https://rr1.googlevideo.com/v.mp4"));
        assertTrue(DownloaderPolicy.isBlocked("https://m.youtube.com/watch?v=1"));
        assertTrue(DownloaderPolicy.isBlocked("https://free-xxx-clips.example/"));
        assertFalse(DownloaderPolicy.isBlocked("https://www.pexels.com/videos/"));
        assertFalse(DownloaderPolicy.isPageBlocked("https://example.org/"));
    }

    @Test
    public void searchesAreRewrittenToTheirSafeVariantOnce() {
        assertEquals("https://www.google.com/search?q=cats&safe=active", SafeSearch.safeSearchRedirect("https://www.google.com/search?q=cats"));
        // An address that already carries safe=active comes back as null, so a redirect is not
        // applied a second time.
        assertNull(SafeSearch.safeSearchRedirect("https://www.google.com/search?q=cats&safe=active"));
        assertEquals("https://www.bing.com/videos/search?q=cats&adlt=strict", SafeSearch.safeSearchRedirect("https://www.bing.com/videos/search?q=cats"));
        assertNull(SafeSearch.safeSearchRedirect("https://www.pexels.com/search/cats/"));
        // buildSearchUrl is expected to encode the space as %20, not +.
        assertEquals("https://www.google.com/search?q=funny%20cats&safe=active", SafeSearch.buildSearchUrl("funny cats"));
    }
}
