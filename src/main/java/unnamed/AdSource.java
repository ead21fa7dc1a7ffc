package unnamed;

/** An ad source (one SDK platform's config); AdConfig is the implementation. */
public interface AdSource {
    String getName();
}
