package unnamed;

/** The parent of the ad framework's source-listener marker (AdSourceListener); it declares nothing. */
public interface AdEventSource {
}
