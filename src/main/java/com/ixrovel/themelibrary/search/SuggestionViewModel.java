package com.ixrovel.themelibrary.search;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

/**
 * Search-as-you-type suggestions: the raw suggestion response (a JSON array text) for the last
 * query, from {@link SuggestionRepository}.
 */
public class SuggestionViewModel extends ViewModel {

    private final SuggestionRepository repository = SuggestionRepository.getInstance();

    /** Suggestions of the latest fetched query. */
    @SuppressWarnings("unchecked")
    public LiveData<String> getSuggestions() {
        return (LiveData<String>) repository.suggestions;
    }

    public void fetchSuggestions(String query) {
        if (query == null || query.trim().isEmpty()) return;
        repository.fetchSuggestions(query);
    }
}
