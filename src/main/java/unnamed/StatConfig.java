package unnamed;

import org.json.JSONObject;

/** Where a batch of statistics goes: the key that names the batch, and the upload of one batch to the server. */
public interface StatConfig {
    String getKey();

    void upload(JSONObject batch);
}
