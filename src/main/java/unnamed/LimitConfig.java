package unnamed;

/** A limit read from config: whether it is on, and for how long it holds (ConfigParser.parseLimits). */
public class LimitConfig {
    public boolean enabled;
    public long duration;
}
