package unnamed

import kotlinx.serialization.descriptors.SerialDescriptor

/**
 * 序列描述符包装器
 * 这是一个自定义的SerialDescriptor实现，可以自定义serialName
 */
// 委托所有其他方法给原始描述符
internal class SerialDescriptorWrapper(
    override val serialName: String,
    original: SerialDescriptor
) : SerialDescriptor by original
