package unnamed;

import java.util.ArrayList;
import java.util.List;

/** The ad networks the app's ad config brings along (AdConfig4's delegates), looked up by network name. */
public final class SourceRegistry {

    private SourceRegistry() {
    }

    public static List<AdDelegate> getAll() {
        List<AdDelegate> all = new ArrayList<>();
        List<AdDelegate> delegates = AppCore.getAppConfig().getDelegates();
        if (delegates != null) {
            for (AdDelegate delegate : delegates) {
                if (delegate != null) {
                    all.add(delegate);
                }
            }
        }
        return all;
    }

    /** The delegate whose network name matches (case aside), or null. */
    public static AdDelegate find(String name) {
        if (name == null) {
            return null;
        }
        for (AdDelegate delegate : getAll()) {
            if (name.equalsIgnoreCase(delegate.getSourceName())) {
                return delegate;
            }
        }
        return null;
    }
}
