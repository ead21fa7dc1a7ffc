package unnamed;

/** The same SDK core as {@link AppCore}, under the name some of its callers use. */
public final class AppContext extends AppCore {
    private AppContext() {
    }
}
