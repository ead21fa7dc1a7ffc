/*
 * Mutable per-session record whose accessors, equals, hashCode and toString come from Lombok; only
 * active is volatile, for cross-thread visibility.
 */
package unnamed;

import lombok.Data;

/**
 * 广告会话状态
 */
@Data
public class SessionState {
    private long timestamp;
    private long duration;
    private int index;
    private int level;
    private String title;
    private AdBidResult profile;
    private volatile boolean active;
    private boolean enabled;
    private boolean visible;
    private int count;
}
