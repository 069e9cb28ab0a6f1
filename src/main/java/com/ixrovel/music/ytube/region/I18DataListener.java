/*
 * Callback that receives the region list response once it has been fetched.
 */
package com.ixrovel.music.ytube.region;

import com.google.api.services.youtube.model.I18nRegionListResponse;

public interface I18DataListener {
    void fetchedCountryCode(I18nRegionListResponse listResponse);
}
