/*
 * Fetches search suggestions over HTTP with Retrofit and publishes each response body as a plain
 * string. A lazily created shared instance holds one MutableLiveData that every fetch writes to,
 * so all callers observe the same stream. Each request sends the query along with fixed client,
 * format and language constants.
 */
package com.ixrovel.themelibrary.search;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.ixrovel.themelibrary.Constants;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class SuggestionRepository {

    private String className = SuggestionRepository.class.getName();

    private static SuggestionRepository instance;

    /**
     * Shared by every fetchSuggestions call, so a newer response overwrites the value seen by
     * observers of an earlier query.
     */
    final MutableLiveData suggestions;

    private SuggestionService service;

    SuggestionRepository() {
        suggestions = new MutableLiveData();

        // The scalars converter makes the response body arrive as a raw String rather than parsed
        // JSON.
        service = new Retrofit.Builder()
                .baseUrl(Constants.SUGGESTION_BASE_URL)
                .addConverterFactory(ScalarsConverterFactory.create())
                .build()
                .create(SuggestionService.class);

    }

    public static SuggestionRepository getInstance() {
        // Lazy creation without synchronization; the first caller builds the instance and every
        // later call returns it.
        if (instance == null) {
            instance = new SuggestionRepository();
        }
        return instance;
    }

    public LiveData fetchSuggestions(String query) {

        Call<String> call = service.getSuggestions(Constants.SUGGESTION_CLIENT, Constants.SUGGESTION_FORMAT, Constants.SUGGESTION_LANGUAGE, query);

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                // A null body, as Retrofit gives for non-success responses, leaves the previous
                // suggestions in place.
                if (response.body() != null) {

                    // setValue needs the main thread, and on Android Retrofit delivers enqueue
                    // callbacks there.
                    suggestions.setValue(response.body());

                }

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
            }
        });
        // Returned before the request completes; results arrive later through the LiveData.
        return suggestions;
    }
}
