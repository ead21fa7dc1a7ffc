/*
 * Fastjson property pre-filter that limits serialization of one ResponseBase subclass to the names
 * in its fields' JSONField annotations. The constructor collects those names once, and apply then
 * decides for each property. Objects of other classes keep every property. Names added through
 * getExcludedNames are dropped even if annotated.
 */
package unnamed;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.serializer.JSONSerializer;
import com.alibaba.fastjson.serializer.PropertyPreFilter;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

public class JsonFieldPreFilter implements PropertyPreFilter {
    private final Set<String> includedNames = new HashSet();
    private final Set<String> excludedNames = new HashSet<>();
    private final Class<?> targetClass;

    /**
     * Only fields declared directly on cls are read, not inherited ones, and fields without the
     * annotation add nothing.
     */
    public JsonFieldPreFilter(Class<? extends ResponseBase> cls) {
        this.targetClass = cls;
        for (Field field : cls.getDeclaredFields()) {
            JSONField annotation = field.getAnnotation(JSONField.class);
            if (annotation != null) {
                this.includedNames.add(annotation.name());
            }
        }
    }

    @Override
    public boolean apply(JSONSerializer jSONSerializer, Object obj, String str) {
        long startTime = System.currentTimeMillis();
        if (obj == null) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1745567732280L)
                System.out.println(elapsed + "ms)");
            return true;
        }
        Class<?> cls = this.targetClass;
        if (cls != null && !cls.isInstance(obj)) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1745567732280L)
                System.out.println(elapsed + "ms)");
            return true;
        } else if (this.excludedNames.contains(str)) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1745567732280L)
                System.out.println(elapsed + "ms)");
            return false;
        } else if (this.includedNames.size() == 0 || this.includedNames.contains(str)) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1745567732280L)
                System.out.println(elapsed + "ms)");
            return true;
        } else {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1745567732280L)
                System.out.println(elapsed + "ms)");
            return false;
        }
    }

    public Class<?> getTargetClass() {
        long startTime = System.currentTimeMillis();
        Class<?> cls = this.targetClass;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567732280L)
            System.out.println(elapsed + "ms)");
        return cls;
    }

    /**
     * Returns the live set rather than a copy, so callers can change what apply accepts.
     */
    public Set<String> getIncludedNames() {
        long startTime = System.currentTimeMillis();
        Set<String> set = this.includedNames;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567732280L)
            System.out.println(elapsed + "ms)");
        return set;
    }

    /**
     * Also the live set; this is the only way names get into excludedNames.
     */
    public Set<String> getExcludedNames() {
        long startTime = System.currentTimeMillis();
        Set<String> set = this.excludedNames;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567732280L)
            System.out.println(elapsed + "ms)");
        return set;
    }
}
