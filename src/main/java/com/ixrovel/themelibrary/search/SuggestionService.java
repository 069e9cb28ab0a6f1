package com.ixrovel.themelibrary.search;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/** Search suggestions as raw text ("firefox" client: a JSON array). */
public interface SuggestionService {
    @GET("complete/search")
    Call<String> getSuggestions(@Query("client") String client,
                                @Query("output") String format,
                                @Query("hl") String language,
                                @Query("q") String query);
}
