/*
 * Declares an empty contract that the concrete subtitle service implements.
 */
package com.quararia.opensubtitlesandroid.services.contracts

interface OpenSubtitlesService {

}
