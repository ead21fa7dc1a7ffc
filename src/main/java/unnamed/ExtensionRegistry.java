/*
 * Maps protobuf-lite generated extensions by their containing type's default instance and field
 * number, so findExtension can look them up. Instances made by newInstance or the public
 * constructor use a mutable HashMap, while the shared empty registry is backed by an immutable
 * empty map.
 */
package unnamed;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import kotlin.reflect.jvm.internal.impl.protobuf.GeneratedMessageLite;

public class ExtensionRegistry {
    private static volatile boolean eagerInitialized;
    /**
     * Shared empty registry: because its map is Collections.emptyMap, add on it throws
     * UnsupportedOperationException and every lookup returns null.
     */
    private static final ExtensionRegistry EMPTY = new ExtensionRegistry(true);
    private final Map<ObjectIntPair, GeneratedMessageLite.GeneratedExtension<?, ?>> extensionsByKey;

    public static ExtensionRegistry newInstance() {
        return new ExtensionRegistry();
    }

    public static ExtensionRegistry getEmptyRegistry() {
        return EMPTY;
    }

    public final void add(GeneratedMessageLite.GeneratedExtension<?, ?> extension) {
        // A later extension with the same containing instance and number replaces the earlier one.
        this.extensionsByKey.put(new ObjectIntPair(extension.getContainingTypeDefaultInstance(), extension.getNumber()), extension);
    }

    public <ContainingType extends Message2> GeneratedMessageLite.GeneratedExtension<ContainingType, ?> findExtension(ContainingType localTable, int fieldId) {
        // A lookup matches only when localTable is the very same object that add used as the
        // containing default instance, since keys compare by identity. A missing key yields null,
        // and the cast is unchecked.
        return (GeneratedMessageLite.GeneratedExtension<ContainingType, ?>) this.extensionsByKey.get(new ObjectIntPair(localTable, fieldId));
    }

    public ExtensionRegistry() {
        this.extensionsByKey = new HashMap<>();
    }

    private ExtensionRegistry(boolean ignored) {
        this.extensionsByKey = Collections.emptyMap();
    }

    // Key matching the object by identity together with a number.
    public static final class ObjectIntPair {
        private final Object object;
        private final int number;

        public ObjectIntPair(Object object, int number) {
            this.object = object;
            this.number = number;
        }

        @Override
        public boolean equals(Object obj) {
            if (!(obj instanceof ObjectIntPair)) {
                return false;
            } else {
                ObjectIntPair other = (ObjectIntPair)obj;
                return this.object == other.object && this.number == other.number;
            }
        }

        @Override
        public int hashCode() {
            // Multiplies the identity hash by 65535 and adds the number, so identity hash 3 and
            // number 5 give 196610. Int overflow wraps, and equals still decides which keys match.
            return System.identityHashCode(this.object) * '\uffff' + this.number;
        }
    }
}
