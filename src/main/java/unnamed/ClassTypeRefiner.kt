/*
 * Defines a hook that turns a computed type into a refined one for a given class id; the nested
 * object returns the computed type unchanged and ignores the id.
 */
package unnamed

/**
 * 根据类标识对计算得到的 [KotlinType2] 进行转换的接口。
 */
interface ClassTypeRefiner {
    fun refineType(
            classId: ClassId,
            computedType: KotlinType2
    ): KotlinType2

    /**
     * 原样返回计算得到的类型
     */
    object IdentityRefiner : ClassTypeRefiner {
        override fun refineType(
                classId: ClassId,
                computedType: KotlinType2
        ): KotlinType2 {
            return computedType
        }
    }
}
