/*
 * Predicate deciding whether a keyed JSON object meets some condition.
 */
package unnamed;

import org.json.JSONObject;

public interface JsonFilter {

    boolean matches(String key, JSONObject value);
}
