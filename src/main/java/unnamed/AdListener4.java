package unnamed;

/**
 * An {@link AdListener} for one load request of a position; a class, so that its users can extend it and call
 * the defaults they override.
 */
public abstract class AdListener4 implements AdListener {
}
