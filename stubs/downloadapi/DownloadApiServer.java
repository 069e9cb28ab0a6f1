// Stand-in for the downloader's remote download API (the service behind dl.downloaderapi.ApiService),
// which can't be had: a small local server that answers the same endpoints from the link it is given.
package downloadapi;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import fi.iki.elonen.NanoHTTPD;

/**
 * Answers POST {twitter,snapchat,instagram,facebook,tiktok}/download/... with a JSON body
 * {"url": post link}. It fetches the link: a media file becomes one item, and an HTML page
 * gives one item per og:video / og:image it names. The answer is the list of items the app reads
 * into ApiVideoModel.
 */
public class DownloadApiServer extends NanoHTTPD {
    private static final Pattern ENDPOINT = Pattern.compile("^/(twitter|snapchat|instagram|facebook|tiktok)/download(/[a-z]+)?$");
    private static final Pattern META = Pattern.compile("<meta\\s+[^>]*property=\"og:(video|image)(?::url)?\"[^>]*content=\"([^\"]+)\"", Pattern.CASE_INSENSITIVE);

    private final Gson gson = new Gson();

    /**
     * Port 0 takes a free port; getBaseUrl gives the address to set as the API's base URL.
     */
    public DownloadApiServer(int port) {
        super("localhost", port);
    }

    public String getBaseUrl() {
        return "http://localhost:" + getListeningPort() + "/";
    }

    @Override
    public Response serve(IHTTPSession session) {
        if (session.getMethod() != Method.POST || !ENDPOINT.matcher(session.getUri()).matches()) {
            return newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "Not found");
        }
        try {
            Map<String, String> files = new HashMap<>();
            session.parseBody(files);
            JsonObject body = gson.fromJson(files.get("postData"), JsonObject.class);
            String link = body != null && body.has("url") ? body.get("url").getAsString() : null;
            if (link == null || link.isEmpty()) {
                return newFixedLengthResponse(Response.Status.BAD_REQUEST, "text/plain", "No url");
            }
            return newFixedLengthResponse(Response.Status.OK, "application/json", gson.toJson(itemsOf(link)));
        } catch (Exception e) {
            return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, "text/plain", String.valueOf(e.getMessage()));
        }
    }

    private List<Map<String, Object>> itemsOf(String link) throws Exception {
        List<Map<String, Object>> items = new ArrayList<>();
        HttpURLConnection connection = (HttpURLConnection) new URL(link).openConnection();
        try {
            String type = connection.getContentType() == null ? "" : connection.getContentType().split(";")[0].trim();
            if (type.startsWith("video/") || type.startsWith("image/")) {
                items.add(item(link, type, link));
                return items;
            }
            String page = read(connection.getInputStream());
            String thumb = null;
            Matcher matcher = META.matcher(page);
            List<String[]> media = new ArrayList<>();
            while (matcher.find()) {
                media.add(new String[]{matcher.group(1), matcher.group(2)});
                if ("image".equals(matcher.group(1)) && thumb == null) {
                    thumb = matcher.group(2);
                }
            }
            boolean hasVideo = false;
            for (String[] entry : media) {
                if ("video".equals(entry[0])) {
                    hasVideo = true;
                    items.add(item(entry[1], "video/mp4", thumb));
                }
            }
            if (!hasVideo) {
                for (String[] entry : media) {
                    items.add(item(entry[1], "image/jpeg", entry[1]));
                }
            }
            return items;
        } finally {
            connection.disconnect();
        }
    }

    private static Map<String, Object> item(String url, String contentType, String thumb) {
        Map<String, Object> variant = new LinkedHashMap<>();
        variant.put("bitrate", 0);
        variant.put("content_type", contentType);
        variant.put("url", url);
        variant.put("quality", contentType.startsWith("video/") ? "HD" : "");
        List<Map<String, Object>> variants = new ArrayList<>();
        variants.add(variant);
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("thumb", thumb);
        item.put("type", contentType.startsWith("video/") ? "video" : "photo");
        item.put("variants", variants);
        return item;
    }

    private static String read(InputStream in) throws Exception {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
