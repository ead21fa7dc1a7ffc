/*
 * Implements TypeConstructor for a type with no parameters, no declaration descriptor and no
 * nullability. Supertypes come from a stored list, and built-ins are looked up through the held
 * ModuleDescriptor.
 */
package unnamed

class IntegerValueType : TypeConstructor {

    private var value: Long = 0L

    private lateinit var supertypeList: ArrayList<KotlinType>

    private lateinit var builtIns: ModuleDescriptor

    override fun getParameters(): List<TypeParameterRef> {
        return emptyList()
    }

    override fun getSupertypes(): Collection<KotlinType> {
        return supertypeList
    }

    override fun toString(): String {
        return "IntegerValueType($value)"
    }

    override fun getBuiltIns(): KotlinBuiltIns {
        return builtIns.getBuiltIns()
    }

    override fun getDeclarationDescriptor(): Nothing? {
        return null
    }

    /**
     * Refinement returns this same instance, so refined and unrefined uses share one constructor.
     */
    override fun refineType(kotlinTypeRefiner: KotlinTypeRefiner): TypeConstructor {
        return this
    }

    override fun isNullable(): Boolean {
        return false
    }
}
