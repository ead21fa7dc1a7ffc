package unnamed

/**
 * 类型节点
 */
class TypeNode(
    val type: KotlinType,
    val parent: TypeNode?
)
