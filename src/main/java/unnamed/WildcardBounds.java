/*
 * Exposes a wildcard type's upper bounds as a non-null collection of type descriptors.
 */
package unnamed;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

public interface WildcardBounds extends CompositeListener {

    /**
     * 获取上界
     */
    @NotNull Collection<TypeDescriptor> getUpperBounds();
}
