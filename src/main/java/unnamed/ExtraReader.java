package unnamed;

import java.lang.reflect.Field;

/** Reads a field of a network's ad object that its SDK keeps private (its bid or creative info), by name. */
public final class ExtraReader {
    private ExtraReader() {
    }

    /** The value of the named field, looked up from the object's class through its superclasses; null if none. */
    public static Object read(String fieldName, Object target) throws IllegalAccessException {
        for (Class<?> type = target != null ? target.getClass() : null; type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field.get(target);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        return null;
    }
}
