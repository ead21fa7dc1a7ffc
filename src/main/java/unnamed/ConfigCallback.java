package unnamed;

/** What a {@link ContextConfigurer} is handed with the context to prepare. */
public interface ConfigCallback {
}
