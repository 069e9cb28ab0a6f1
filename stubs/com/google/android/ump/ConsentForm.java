// Stand-in for the User Messaging Platform SDK (not served): a consent form (none is ever required or shown here).
package com.google.android.ump;

public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
