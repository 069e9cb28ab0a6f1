/*
 * Rejects null host names and sessions before asking the default HttpsURLConnection verifier, and
 * gives the platform's answer for all other input.
 */
package ralsalix.loremar.lmvideodownloader.utils;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

// Delegates hostname checks to the platform's default verifier.
class UtilsHostnameVerifier implements HostnameVerifier {
    UtilsHostnameVerifier() {
    }

    public boolean verify(String hostname, SSLSession session) {
        if (hostname == null || session == null) {
            return false;
        }
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
}
