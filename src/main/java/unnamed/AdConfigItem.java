package unnamed;

/**
 * One ad network as its initializer registers it with {@link AdSourceManager}: its ids, the class that initializes
 * the network (an AdConfig), the factory that makes its loaders (an AdLoaderFactory3) and the version code of its adapter module
 * (platformId, checked against AdVersion).
 */
public class AdConfigItem {
    public String name;
    public String sourceName;
    public String appId;
    public String appKey;
    public Class<?> adapterClass;
    public Class<?> loaderClass;
    public int platformId;
    public String targetName;
}
