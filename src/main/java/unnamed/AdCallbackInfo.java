package unnamed;

/** Where ad callbacks are reported: the url and the extra the app gives in its ad settings. */
public class AdCallbackInfo {
    public String url;
    public String extra;
}
