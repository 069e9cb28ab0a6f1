// Stand-in for the YouTube Data API v3 (youtube.googleapis.com), which can't be had: a small local server that
// answers the list endpoints the app's YouTube client calls (videos, search, playlists, playlistItems,
// videoCategories, i18nRegions) from the catalogue it is given. Point the app at it with the
// "youtube_api_root_url" setting (YtubeUtils.API_ROOT_URL_KEY) set to getRootUrl().
package youtubeapi;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import fi.iki.elonen.NanoHTTPD;

/**
 * The catalogue is one JSON object holding arrays of API resources in their wire form:
 * "videos" (youtube#video), "playlists" (youtube#playlist), "playlistItems" (youtube#playlistItem),
 * "videoCategories" (youtube#videoCategory) and "i18nRegions" (youtube#i18nRegion). Each request
 * filters the matching array by its query parameters and pages it with maxResults / pageToken,
 * where a page token is the index of the page's first item.
 */
public class YouTubeApiServer extends NanoHTTPD {
    private static final String PREFIX = "/youtube/v3/";
    private static final int DEFAULT_PAGE = 5;

    private final Gson gson = new Gson();
    private final JsonObject catalogue;

    /**
     * Port 0 takes a free port.
     */
    public YouTubeApiServer(int port, JsonObject catalogue) {
        super("localhost", port);
        this.catalogue = catalogue;
    }

    /** Root URL for the client's setRootUrl (the client appends "youtube/v3/"). */
    public String getRootUrl() {
        return "http://localhost:" + getListeningPort() + "/";
    }

    @Override
    public Response serve(IHTTPSession session) {
        String uri = session.getUri();
        if (session.getMethod() != Method.GET || !uri.startsWith(PREFIX)) {
            return error(Response.Status.NOT_FOUND, "Not found");
        }
        Map<String, List<String>> params = session.getParameters();
        String resource = uri.substring(PREFIX.length());
        List<JsonObject> found;
        String kind;
        switch (resource) {
            case "videos":
                found = videos(params);
                kind = "youtube#videoListResponse";
                break;
            case "search":
                found = search(params);
                kind = "youtube#searchListResponse";
                break;
            case "playlists":
                found = filter("playlists", params, "id", "channelId");
                kind = "youtube#playlistListResponse";
                break;
            case "playlistItems":
                found = filter("playlistItems", params, "id", "playlistId");
                kind = "youtube#playlistItemListResponse";
                break;
            case "videoCategories":
                found = filter("videoCategories", params, "id", null);
                kind = "youtube#videoCategoryListResponse";
                break;
            case "i18nRegions":
                found = filter("i18nRegions", params, null, null);
                kind = "youtube#i18nRegionListResponse";
                break;
            default:
                return error(Response.Status.NOT_FOUND, "Unknown resource " + resource);
        }
        return newFixedLengthResponse(Response.Status.OK, "application/json; charset=UTF-8", gson.toJson(page(kind, found, params)));
    }

    private List<JsonObject> videos(Map<String, List<String>> params) {
        List<JsonObject> result = filter("videos", params, "id", null);
        String category = first(params, "videoCategoryId");
        if (category == null) return result;
        List<JsonObject> inCategory = new ArrayList<>();
        for (JsonObject video : result) {
            if (category.equals(snippetString(video, "categoryId"))) inCategory.add(video);
        }
        return inCategory;
    }

    /**
     * Search results point at catalogue videos: the query words must all appear in the title or
     * description, a related search returns the other videos of the same category, and
     * eventType=live keeps the videos whose liveBroadcastContent is "live".
     */
    private List<JsonObject> search(Map<String, List<String>> params) {
        String query = first(params, "q");
        String related = first(params, "relatedToVideoId");
        String eventType = first(params, "eventType");
        String relatedCategory = null;
        if (related != null) {
            for (JsonObject video : items("videos")) {
                if (related.equals(idOf(video))) relatedCategory = snippetString(video, "categoryId");
            }
        }
        List<JsonObject> results = new ArrayList<>();
        for (JsonObject video : items("videos")) {
            String id = idOf(video);
            if (related != null && (related.equals(id) || relatedCategory == null
                    || !relatedCategory.equals(snippetString(video, "categoryId")))) continue;
            if (eventType != null && !eventType.equals(snippetString(video, "liveBroadcastContent"))) continue;
            if (query != null && !matches(video, query)) continue;
            JsonObject resultId = new JsonObject();
            resultId.addProperty("kind", "youtube#video");
            resultId.addProperty("videoId", id);
            JsonObject result = new JsonObject();
            result.addProperty("kind", "youtube#searchResult");
            result.add("id", resultId);
            if (video.has("snippet")) result.add("snippet", video.get("snippet"));
            results.add(result);
        }
        return results;
    }

    private boolean matches(JsonObject video, String query) {
        String text = (snippetString(video, "title") + " " + snippetString(video, "description")).toLowerCase(Locale.ROOT);
        for (String word : query.toLowerCase(Locale.ROOT).split("\\s+")) {
            if (!word.isEmpty() && !text.contains(word)) return false;
        }
        return true;
    }

    /**
     * Keeps the items whose id is in the comma-separated idParam, and whose snippet field
     * snippetField equals the parameter of the same name; an absent parameter does not filter.
     */
    private List<JsonObject> filter(String name, Map<String, List<String>> params, String idParam, String snippetField) {
        String ids = idParam == null ? null : first(params, idParam);
        Set<String> wanted = ids == null ? null : new HashSet<>(Arrays.asList(ids.split(",")));
        String snippetValue = snippetField == null ? null : first(params, snippetField);
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject item : items(name)) {
            if (wanted != null && !wanted.contains(idOf(item))) continue;
            if (snippetValue != null && !snippetValue.equals(snippetString(item, snippetField))) continue;
            result.add(item);
        }
        return result;
    }

    private JsonObject page(String kind, List<JsonObject> found, Map<String, List<String>> params) {
        int size = DEFAULT_PAGE;
        int start = 0;
        try {
            String max = first(params, "maxResults");
            if (max != null) size = Math.max(1, Integer.parseInt(max));
            String token = first(params, "pageToken");
            if (token != null) start = Math.max(0, Integer.parseInt(token));
        } catch (NumberFormatException ignored) {
        }
        JsonArray items = new JsonArray();
        int end = Math.min(found.size(), start + size);
        for (int i = start; i < end; i++) items.add(found.get(i));
        JsonObject response = new JsonObject();
        response.addProperty("kind", kind);
        response.add("items", items);
        JsonObject pageInfo = new JsonObject();
        pageInfo.addProperty("totalResults", found.size());
        pageInfo.addProperty("resultsPerPage", size);
        response.add("pageInfo", pageInfo);
        if (end < found.size()) response.addProperty("nextPageToken", String.valueOf(end));
        if (start > 0) response.addProperty("prevPageToken", String.valueOf(Math.max(0, start - size)));
        return response;
    }

    private List<JsonObject> items(String name) {
        List<JsonObject> list = new ArrayList<>();
        JsonElement element = catalogue.get(name);
        if (element != null && element.isJsonArray()) {
            for (JsonElement item : element.getAsJsonArray()) {
                if (item.isJsonObject()) list.add(item.getAsJsonObject());
            }
        }
        return list;
    }

    private static String idOf(JsonObject item) {
        JsonElement id = item.get("id");
        if (id == null || id.isJsonNull()) return null;
        if (id.isJsonPrimitive()) return id.getAsString();
        JsonObject idObject = id.getAsJsonObject();
        return idObject.has("videoId") ? idObject.get("videoId").getAsString() : null;
    }

    private static String snippetString(JsonObject item, String field) {
        JsonElement snippet = item.get("snippet");
        if (snippet == null || !snippet.isJsonObject()) return null;
        JsonElement value = snippet.getAsJsonObject().get(field);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static String first(Map<String, List<String>> params, String name) {
        List<String> values = params.get(name);
        return values == null || values.isEmpty() || values.get(0).isEmpty() ? null : values.get(0);
    }

    private Response error(Response.Status status, String message) {
        JsonObject body = new JsonObject();
        JsonObject error = new JsonObject();
        error.addProperty("code", status.getRequestStatus());
        error.addProperty("message", message);
        body.add("error", error);
        return newFixedLengthResponse(status, "application/json; charset=UTF-8", gson.toJson(body));
    }
}
