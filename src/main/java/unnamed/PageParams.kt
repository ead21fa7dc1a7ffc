package unnamed

import org.json.JSONObject

/** A request body built from key and value pairs. */
class PageParams(vararg pairs: Pair<String, Any?>) : JSONObject() {
    init {
        pairs.forEach { (key, value) -> put(key, value) }
    }
}
