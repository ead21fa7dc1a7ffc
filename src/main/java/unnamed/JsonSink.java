/*
 * Receiver of keyed JSON entries, with reset and flush lifecycle calls.
 */
package unnamed;

import org.json.JSONObject;

public interface JsonSink {

    void reset();

    void addEntry(String key, JSONObject value);

    void flush();

}
