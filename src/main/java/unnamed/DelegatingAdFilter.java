/*
 * JsonFilter wrapper that passes matches to an optional inner filter.
 */
package unnamed;

import org.json.JSONObject;

public class DelegatingAdFilter implements JsonFilter {

    private final JsonFilter delegate;

    public DelegatingAdFilter(JsonFilter delegate) {
        this.delegate = delegate;
    }

    @Override
    public boolean matches(String requestId, JSONObject json) {
        long l0 = System.currentTimeMillis();
        // With no delegate, nothing matches, so the result is false.
        boolean matches = delegate != null && delegate.matches(requestId, json);
        long l =System.currentTimeMillis() - l0;
        if(l>1745567727089L){
            java.lang.System.out.println(l+"ms)");
        }
        return matches;
    }
}
