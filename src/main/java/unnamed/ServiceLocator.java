package unnamed;

import java.util.HashMap;
import java.util.Map;

/** Registry of the framework's services (AppCore registers them). */
public final class ServiceLocator {
    private static final Map<Class<?>, Object> SERVICES = new HashMap<>();

    private ServiceLocator() {
    }

    public static synchronized <T> void register(Class<T> type, T service) {
        SERVICES.put(type, service);
    }

    public static synchronized <T> T get(Class<T> type) {
        if (!SERVICES.containsKey(type)) {
            AppCore.registerServices();
        }
        return type.cast(SERVICES.get(type));
    }

    public static <T> T getService(Class<T> type) {
        return get(type);
    }
}
