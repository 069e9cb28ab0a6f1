/*
 * Builds a search URL by appending one "/name-value" path segment to the base path for each field
 * that holds a value. Setters return the builder so calls can be chained. buildUrl always emits
 * segments in one fixed order, whatever order the setters were called in.
 */
package com.quararia.opensubtitlesandroid

import java.net.URLEncoder

class OpenSubtitlesUrlBuilder(private val basePath: String = BASE_URL) {
    private var episode: Int? = null
    private var imdbId: String? = null
    private var movieBytesSize: Long? = null
    private var movieHash: String? = null
    private var query: String? = null
    private var season: Int? = null
    private var subLanguageId: String? = null
    private var tag: String? = null

    fun setQuery(query: String): OpenSubtitlesUrlBuilder {
        // Form encoding turns spaces into plus signs, so "star wars" is stored as "star+wars"; the
        // language id below is stored unencoded.
        this.query = URLEncoder.encode(query, "utf-8")
        return this
    }

    fun setSubLanguageId(subLanguageId: String): OpenSubtitlesUrlBuilder {
        this.subLanguageId = subLanguageId
        return this
    }

    /**
     * With query "matrix" and language "eng" this gives
     * ".../search/query-matrix/sublanguageid-eng"; with nothing set it returns the base path
     * unchanged.
     */
    fun buildUrl(): String {
        var url = basePath
        this.episode?.let { url += "/episode-$it" }
        this.imdbId?.let { url += "/imdbid-$it" }
        this.movieBytesSize?.let { url += "/moviebytesize-$it" }
        this.movieHash?.let { url += "/moviehash-$it" }
        this.query?.let { url += "/query-$it" }
        this.season?.let { url += "/season-$it" }
        this.subLanguageId?.let { url += "/sublanguageid-$it" }
        this.tag?.let { url += "/tag-$it" }
        return url
    }

    companion object {
        private const val BASE_URL = "https://rest.opensubtitles.org/search"
    }
}
