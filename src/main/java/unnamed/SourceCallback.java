package unnamed;

/**
 * Declares no members of its own, only extending CallbackBase.
 */
public interface SourceCallback extends CallbackBase {
}
