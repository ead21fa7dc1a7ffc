package unnamed;

import com.talratra.guang.statistics.cache.repository.Stat;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends statistics events to the app's server: one POST of {"events":[{sessionId, eventName, content, time}]}
 * to the path {@link #PATH} on the server that the setting `wallpaper.server` names (the app's server setting).
 * Without a server, or on an HTTP error or a non-zero "code" in the answer, the write fails and the caller keeps
 * the events.
 */
public final class StatWriter {
    public static final String PATH = "stat/events";
    static final String SERVER_PROPERTY = "wallpaper.server";
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();

    /** Where a batch goes instead of the app's server; null: post it to the server. */
    private final StatConfig config;

    public StatWriter() {
        this(null);
    }

    /** A writer that hands each batch ({"events":[…]}) to the config's upload. */
    public StatWriter(StatConfig config) {
        this.config = config;
    }

    /** Sends the events; true when the server took them. Blocks: call it off the main thread. */
    public boolean write(List<Stat> stats) {
        if (stats == null || stats.isEmpty()) {
            return true;
        }
        String host = System.getProperty(SERVER_PROPERTY, "").trim();
        if (host.isEmpty() && config == null) {
            return false;
        }
        try {
            JSONArray events = new JSONArray();
            for (Stat stat : stats) {
                events.put(new JSONObject()
                        .put("sessionId", stat.sessionId)
                        .put("eventName", stat.eventName)
                        .put("content", stat.content == null ? new JSONObject() : new JSONObject(stat.content))
                        .put("time", stat.statCacheTime));
            }
            String body = new JSONObject().put("events", events).toString();
            if (config != null) {
                config.upload(new JSONObject().put("events", events));
                return true;
            }
            Request request = new Request.Builder()
                    .url((host.endsWith("/") ? host : host + "/") + PATH)
                    .post(RequestBody.create(body, JSON))
                    .build();
            try (Response response = client.newCall(request).execute()) {
                if (!response.isSuccessful() || response.body() == null) {
                    return false;
                }
                String answer = response.body().string();
                return answer.isEmpty() || new JSONObject(answer).optInt("code", 0) == 0;
            }
        } catch (IOException | JSONException | IllegalArgumentException e) {
            return false;
        }
    }
}
