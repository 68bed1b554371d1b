/*
 * Stand-in for the station's servers, which can't be reached here: the now-playing feed
 * (https://nowplaying.example/nowplaying/station) and the API of radio-backend.example and
 * radio.example (songsdetails.php, toplastweek.php, insert_like.php). stubs/hosts points those
 * names at 127.0.0.1, where this server answers on ports 80 and 443 (TLS with stubs/station.p12).
 * Songs, first plays and earlier likes come from stubs/station.json; new likes live in memory.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StationServer {
    private static final char[] PASSWORD = "station".toCharArray();
    private static final long DAY = TimeUnit.DAYS.toMillis(1);

    private static boolean listening;
    private static final Map<String, JSONObject> songs = new LinkedHashMap<>();
    private static final List<String> plays = new ArrayList<>();
    private static final List<Like> likes = new ArrayList<>();

    private static class Like {
        final String user, song;
        final long time;

        Like(String user, String song, long time) {
            this.user = user;
            this.song = song;
            this.time = time;
        }
    }

    /** Loads stubs/station.json afresh and, the first time, starts listening. */
    public static synchronized void start() throws Exception {
        JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/station.json")), StandardCharsets.UTF_8));
        songs.clear();
        plays.clear();
        likes.clear();
        JSONArray list = data.getJSONArray("songs");
        for (int i = 0; i < list.length(); i++) {
            songs.put(list.getJSONObject(i).getString("id"), list.getJSONObject(i));
        }
        list = data.getJSONArray("plays");
        for (int i = 0; i < list.length(); i++) {
            plays.add(list.getString(i));
        }
        list = data.getJSONArray("likes");
        long now = System.currentTimeMillis();
        for (int i = 0; i < list.length(); i++) {
            JSONObject like = list.getJSONObject(i);
            likes.add(new Like(like.getString("user"), like.getString("song"), now - like.getInt("days_ago") * DAY));
        }
        if (listening) return;

        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream("stubs/station.p12")) {
            keyStore.load(in, PASSWORD);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, PASSWORD);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), null, null);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        for (HttpServer server : new HttpServer[]{http, https}) {
            server.createContext("/", new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    serve(exchange);
                }
            });
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
        }
        listening = true;
    }

    /** Puts the song after the one on air, in the data file's order, on air. */
    public static synchronized void nextSong() {
        List<String> ids = new ArrayList<>(songs.keySet());
        plays.add(0, ids.get((ids.indexOf(plays.get(0)) + 1) % ids.size()));
    }

    private static void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        String type = "application/json";
        try {
            if (path.startsWith("/img/")) {
                body = Files.readAllBytes(Paths.get("stubs/img", Paths.get(path).getFileName().toString()));
                type = "image/png";
            } else {
                Map<String, String> form = form(new String(readAll(exchange), StandardCharsets.UTF_8));
                synchronized (StationServer.class) {
                    if (path.equals("/nowplaying/station")) body = nowPlaying().toString().getBytes(StandardCharsets.UTF_8);
                    else if (path.equals("/api/songsdetails.php")) body = songsDetails(form).toString().getBytes(StandardCharsets.UTF_8);
                    else if (path.equals("/api/toplastweek.php")) body = topLastWeek().toString().getBytes(StandardCharsets.UTF_8);
                    else if (path.endsWith("/insert_like.php")) body = insertLike(form).toString().getBytes(StandardCharsets.UTF_8);
                    else body = null;
                }
            }
        } catch (NoSuchFileException e) {
            body = null;
        } catch (JSONException e) {
            throw new IOException(e);
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    private static JSONArray nowPlaying() throws JSONException {
        JSONArray feed = new JSONArray();
        for (String id : plays) {
            JSONObject song = songs.get(id);
            feed.put(new JSONObject().put("_id", id).put("artist", song.getString("artist"))
                    .put("song", song.getString("name")).put("cover", song.getString("image")));
        }
        return feed;
    }

    /** songs is a JSON object of index to song name: each song known by that name, once, in index order. */
    private static JSONObject songsDetails(Map<String, String> form) throws JSONException {
        JSONObject names = new JSONObject(form.containsKey("songs") ? form.get("songs") : "{}");
        String user = String.valueOf(form.get("user_id"));
        JSONArray details = new JSONArray();
        List<String> listed = new ArrayList<>();
        for (int i = 0; names.has(String.valueOf(i)); i++) {
            for (JSONObject song : songs.values()) {
                String id = song.getString("id");
                if (song.getString("name").equalsIgnoreCase(names.getString(String.valueOf(i))) && !listed.contains(id)) {
                    listed.add(id);
                    int count = 0;
                    boolean byUser = false;
                    for (Like like : likes) {
                        if (like.song.equals(id)) {
                            count++;
                            byUser |= like.user.equals(user);
                        }
                    }
                    details.put(new JSONObject().put("song_id", id).put("song_name", song.getString("name"))
                            .put("twitter_id", song.getString("twitter_id")).put("artist_name", song.getString("artist"))
                            .put("artist_image", song.getString("artist_image")).put("soundcloud_id", song.getString("soundcloud_id"))
                            .put("likes", String.valueOf(count)).put("islikesbyyou", byUser ? "1" : "0")
                            .put("song_image", song.getString("image")));
                }
            }
        }
        return result(details);
    }

    /** The songs liked in the last 7 days, most likes first, then the most recently liked. */
    private static JSONObject topLastWeek() throws JSONException {
        long since = System.currentTimeMillis() - 7 * DAY;
        final Map<String, Integer> counts = new HashMap<>();
        final Map<String, Long> latest = new HashMap<>();
        for (Like like : likes) {
            if (like.time >= since) {
                counts.put(like.song, counts.containsKey(like.song) ? counts.get(like.song) + 1 : 1);
                latest.put(like.song, Math.max(like.time, latest.containsKey(like.song) ? latest.get(like.song) : 0));
            }
        }
        List<String> ids = new ArrayList<>(counts.keySet());
        ids.sort((a, b) -> counts.get(a).equals(counts.get(b)) ? latest.get(b).compareTo(latest.get(a)) : counts.get(b) - counts.get(a));
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        JSONArray details = new JSONArray();
        for (String id : ids) {
            JSONObject song = songs.get(id);
            details.put(new JSONObject().put("cover_image", song.getString("image")).put("artist_name", song.getString("artist"))
                    .put("song_name", song.getString("name")).put("album_name", song.getString("album"))
                    .put("date", format.format(new Date(latest.get(id)))).put("artist_image", song.getString("artist_image"))
                    .put("twitter_id", song.getString("twitter_id")).put("soundcloud_id", song.getString("soundcloud_id"))
                    .put("total_likes", String.valueOf(counts.get(id))));
        }
        return result(details);
    }

    /** Records the like once per user and song; a song not known yet is added from the fields sent. */
    private static JSONObject insertLike(Map<String, String> form) throws JSONException {
        String id = form.get("songid");
        if (id == null || id.isEmpty()) return new JSONObject().put("Result", "False");
        if (!songs.containsKey(id)) {
            songs.put(id, new JSONObject().put("id", id).put("name", form.get("songname")).put("artist", form.get("artistname"))
                    .put("album", form.get("albumname")).put("image", form.get("songimage"))
                    .put("artist_image", form.get("artistimage")).put("twitter_id", form.get("twitter_id"))
                    .put("soundcloud_id", form.get("soundcloud_id")));
        }
        String user = String.valueOf(form.get("userid"));
        for (Like like : likes) {
            if (like.song.equals(id) && like.user.equals(user)) return new JSONObject().put("Result", "True");
        }
        likes.add(new Like(user, id, System.currentTimeMillis()));
        return new JSONObject().put("Result", "True");
    }

    private static JSONObject result(JSONArray details) throws JSONException {
        return details.length() == 0 ? new JSONObject().put("Result", "False")
                : new JSONObject().put("Result", "True").put("Alldetails", details);
    }

    private static Map<String, String> form(String body) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int at = pair.indexOf('=');
            if (at > 0) {
                form.put(URLDecoder.decode(pair.substring(0, at), "UTF-8"), URLDecoder.decode(pair.substring(at + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static byte[] readAll(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = exchange.getRequestBody().read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }
}
