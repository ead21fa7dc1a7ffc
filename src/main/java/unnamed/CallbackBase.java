package unnamed;

/** The common parent of the ad framework's marker interfaces (AdSdkBridge, AdPlacementMarker …); it declares nothing. */
public interface CallbackBase {
}
