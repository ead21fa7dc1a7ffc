/*
 * Wraps a protobuf type table so that every type at or past firstNullable is rebuilt as nullable;
 * for example, with firstNullable 2 over four types, indexes 2 and 3 change. Without that field
 * the list is kept as is.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf

class NullableTypeTable(typeTable: ProtoBuf.TypeTable) {

    private val types: List<ProtoBuf.Type> = typeTable.typeList.run {
        if (typeTable.hasFirstNullable()) {
            val firstNullable = typeTable.firstNullable
            mapIndexed { index, type ->
                if (index >= firstNullable) type.toBuilder().setNullable(true).build()
                else type
            }
        }
        else this
    }

    fun getType(index: Int): ProtoBuf.Type = types[index]
}
