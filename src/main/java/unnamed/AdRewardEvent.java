package unnamed;

/** A reward beyond the video's own (a network's extra reward), as a reward loader passes it to its caller. */
public class AdRewardEvent {
    public final long time = System.currentTimeMillis();
}
