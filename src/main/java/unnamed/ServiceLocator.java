/*
 * Keeps one service object per class key in a concurrent map. Looking up a class that has no entry
 * first calls AppCore.registerServices, then casts whatever is stored, which gives null if the
 * class is still absent.
 */
package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Finds the services the host app registers for the ad framework, by their interface.
 */
public final class ServiceLocator {
    private static final Map<Class<?>, Object> SERVICES = new ConcurrentHashMap<>();

    static {
        SERVICES.put(AdServiceImpl.class, new AdServiceImpl() {
        });
    }

    private ServiceLocator() {
    }

    public static <T> void register(Class<T> type, T service) {
        SERVICES.put(type, service);
    }

    public static <T> T get(Class<T> type) {
        if (!SERVICES.containsKey(type)) {
            AppCore.registerServices();
        }
        return type.cast(SERVICES.get(type));
    }

    public static <T> T getService(Class<T> type) {
        return get(type);
    }
}
