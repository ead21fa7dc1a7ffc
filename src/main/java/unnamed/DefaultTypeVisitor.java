/*
 * Gives every visit method a default that forwards to a more general method and ends in
 * visitDefault, which returns null. A subclass overrides only the cases it cares about, and
 * unhandled kinds yield null. Because of the forwarding, overriding an intermediate method also
 * changes the outcome for the kinds routed through it.
 */
package unnamed;

public class DefaultTypeVisitor<R, D> implements DescriptorVisitor<R, D> {

    @Override
    public R visitClassDescriptor(KotlinClassDescriptor descriptor, D data) {
        return visitDefault(descriptor, data);
    }


    /**
     * Value parameters are routed through visitConstantProperty, so overriding that method also
     * covers them and property descriptors.
     */
    @Override
    public R visitValueParameter(ValueParameter descriptor, D data) {
        return visitConstantProperty(descriptor, data);
    }

    @Override
    public R visitTypeAliasDescriptor(TypeAliasDescriptor descriptor, D data) {
        return visitDefault(descriptor, data);
    }

    @Override
    public R visitAdEventListener(AdEventListener descriptor, D data) {
        return visitDefault(descriptor, data);
    }

    @Override
    public R visitTypeParameterDescriptor(TypeParameterDescriptor descriptor, D data) {
        return visitDefault(descriptor, data);
    }

    /**
     * Functions, loader markers and property getters all go through visitDeclarationDescriptor, so
     * one override there covers all three.
     */
    @Override
    public R visitFunctionDescriptor(FunctionDescriptor descriptor, D data) {
        return visitDeclarationDescriptor(descriptor, data);
    }


    @Override
    public R visitTypedValue(TypedValue descriptor, D data) {
        return visitDefault(descriptor, data);
    }


    @Override
    public R visitPropertyDescriptor(PropertyDescriptor descriptor, D data) {
        return visitConstantProperty(descriptor, data);
    }


    @Override
    public R visitDeclarationDescriptor(DeclarationDescriptor descriptor, D data) {
        return visitDefault(descriptor, data);
    }


    @Override
    public R visitAdLoaderMarker(AdLoaderMarker descriptor, D data) {
        return visitDeclarationDescriptor(descriptor, data);
    }


    @Override
    public R visitConstructorDescriptor(ConstructorDescriptor descriptor, D data) {
        return visitDefault(descriptor, data);
    }


    /**
     * Not part of the interface, but it is the shared step for value parameters and property
     * descriptors before visitDefault.
     */
    public R visitConstantProperty(ConstantProperty descriptor, D data) {
        return visitDefault(descriptor, data);

    }


    @Override
    public R visitPropertyGetterDescriptor(PropertyGetterDescriptor descriptor, D data) {
        return visitDeclarationDescriptor(descriptor, data);

    }

    @Override
    public R visitModuleDescriptor(ModuleDescriptor descriptor, D data) {
        return visitDefault(descriptor, data);

    }


    /**
     * The final fallback for every kind; it returns null unless a subclass overrides it.
     */
    public R visitDefault(AdSpec descriptor, D data) {
        return null;
    }
}
