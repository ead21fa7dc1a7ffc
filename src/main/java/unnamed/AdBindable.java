package unnamed;

/** A loader that shows its ad through a network's AdController: the factory binds the controller and its request. */
public interface AdBindable {
    void initAd(AdController adController, AdCallback adCallback);
}
