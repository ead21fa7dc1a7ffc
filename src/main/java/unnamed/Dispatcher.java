package unnamed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Collects statistics entries by name and hands them to its {@link StatConfig} as one batch on {@link #flush()}.
 * A batch stays in flight until an answer comes ({@link #dispatch}); a flush before that sends it again with
 * the entries added since.
 */
public final class Dispatcher {
    private final StatConfig config;
    private JSONObject pending = new JSONObject();
    private JSONObject inFlight;

    public Dispatcher(StatConfig config) {
        this.config = config;
    }

    public synchronized void addEntry(String name, JSONObject json) {
        if (name == null || json == null) {
            return;
        }
        try {
            pending.accumulate(name, json);
        } catch (JSONException ignored) {
            // a name org.json refuses is dropped
        }
    }

    public void flush() {
        JSONObject batch;
        synchronized (this) {
            if (inFlight != null) {
                try {
                    inFlight = new JSONObject(inFlight.toString());
                } catch (JSONException ignored) {
                    // the batch in flight is kept as it is
                }
                for (java.util.Iterator<String> it = pending.keys(); it.hasNext(); ) {
                    String name = it.next();
                    try {
                        Object value = pending.get(name);
                        if (value instanceof JSONArray) {
                            JSONArray entries = (JSONArray) value;
                            for (int i = 0; i < entries.length(); i++) {
                                inFlight.accumulate(name, entries.get(i));
                            }
                        } else {
                            inFlight.accumulate(name, value);
                        }
                    } catch (JSONException ignored) {
                        // kept out of the batch
                    }
                }
            } else if (pending.length() > 0) {
                inFlight = pending;
            } else {
                return;
            }
            pending = new JSONObject();
            batch = inFlight;
        }
        config.upload(batch);
    }

    public synchronized void reset() {
        pending = new JSONObject();
        inFlight = null;
    }

    /** The server answered the batch in flight: it is delivered. */
    public synchronized void dispatch(JSONObject response) {
        inFlight = null;
    }
}
