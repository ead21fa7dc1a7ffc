package unnamed;

/**
 * The Kuaishou module's name for a network's loader factory ({@link AdLoaderFactory3}): one factory type, two names.
 */
public interface AdLoaderProvider extends AdLoaderFactory3 {
}
