// Stand-in for the game hosts named by the bundled game catalogues (asset.*.example: the game zips
// and the shared script zip; play.*.example: the pages of online play), which can't be had: a small
// local server that serves a folder of games.
package gameserver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import fi.iki.elonen.NanoHTTPD;

/**
 * Serves the games under a root folder, one sub-folder per game (its id, e.g. root/crowdrunner/index.html;
 * the shared script under root/common). GET /gameszip/NAME.zip answers a zip of root/NAME with its files
 * at the top, as the app's unzip expects; any other GET answers the file at that path under root (a folder
 * answers its index.html). The app reaches it through the setting that holds the game catalogue, the remote
 * config value "game_screen_json_data_new_16_may_24": pointCatalogHere gives the catalogue text to put there.
 */
public class GameServer extends NanoHTTPD {
    public static final String CATALOG_KEY = "game_screen_json_data_new_16_may_24";
    private static final Pattern GAME_HOST = Pattern.compile("https?://(?:asset|play)\\.[a-z0-9-]+\\.example");
    private static final Pattern ZIP = Pattern.compile("^/gameszip/([^/]+)\\.zip$");

    private final File root;

    /**
     * Port 0 takes a free port; getBaseUrl gives the address the catalogue is pointed at.
     */
    public GameServer(File root, int port) {
        super("localhost", port);
        this.root = root;
    }

    public String getBaseUrl() {
        return "http://localhost:" + getListeningPort();
    }

    /**
     * The catalogue text with each game host replaced by this server's address, paths kept.
     */
    public String pointCatalogHere(String catalogJson) {
        return GAME_HOST.matcher(catalogJson).replaceAll(Matcher.quoteReplacement(getBaseUrl()));
    }

    @Override
    public Response serve(IHTTPSession session) {
        if (session.getMethod() != Method.GET) {
            return newFixedLengthResponse(Response.Status.METHOD_NOT_ALLOWED, "text/plain", "GET only");
        }
        String uri = session.getUri();
        try {
            Matcher zip = ZIP.matcher(uri);
            if (zip.matches()) {
                File folder = inside(zip.group(1));
                if (folder == null || !folder.isDirectory()) return notFound();
                byte[] bytes = zipOf(folder);
                return newFixedLengthResponse(Response.Status.OK, "application/zip", new java.io.ByteArrayInputStream(bytes), bytes.length);
            }
            File file = inside(uri);
            if (file != null && file.isDirectory()) file = new File(file, "index.html");
            if (file == null || !file.isFile()) return notFound();
            return newFixedLengthResponse(Response.Status.OK, mimeOf(file.getName()), new FileInputStream(file), file.length());
        } catch (IOException e) {
            return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, "text/plain", String.valueOf(e.getMessage()));
        }
    }

    private Response notFound() {
        return newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "Not found");
    }

    /**
     * The file at path under root, or null when the path leaves root.
     */
    private File inside(String path) throws IOException {
        File base = root.getCanonicalFile();
        File file = new File(base, path).getCanonicalFile();
        return file.getPath().startsWith(base.getPath() + File.separator) ? file : null;
    }

    private static byte[] zipOf(File folder) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            add(out, folder, "");
        }
        return bytes.toByteArray();
    }

    private static void add(ZipOutputStream out, File dir, String prefix) throws IOException {
        File[] children = dir.listFiles();
        if (children == null) return;
        java.util.Arrays.sort(children);
        for (File child : children) {
            String name = prefix + child.getName();
            if (child.isDirectory()) {
                out.putNextEntry(new ZipEntry(name + "/"));
                out.closeEntry();
                add(out, child, name + "/");
            } else {
                out.putNextEntry(new ZipEntry(name));
                try (InputStream in = new FileInputStream(child)) {
                    in.transferTo(out);
                }
                out.closeEntry();
            }
        }
    }

    private static String mimeOf(String name) {
        String lower = name.toLowerCase();
        if (lower.endsWith(".html") || lower.endsWith(".htm")) return "text/html";
        if (lower.endsWith(".js")) return "application/javascript";
        if (lower.endsWith(".css")) return "text/css";
        if (lower.endsWith(".json")) return "application/json";
        if (lower.endsWith(".png")) return "image/png";
        if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) return "image/jpeg";
        if (lower.endsWith(".wasm")) return "application/wasm";
        return "application/octet-stream";
    }
}
