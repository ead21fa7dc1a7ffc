/*
 * Narrows DescriptorBase's getSelfRef to a non-null Ref of a LoaderSource type.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public interface LoaderSource extends DescriptorBase {
    @NotNull
    @Override
    Ref<? extends LoaderSource> getSelfRef();
}
