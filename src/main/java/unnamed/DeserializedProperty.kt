/*
 * Describes a property read from serialized metadata: the constructor hands the descriptor flags
 * to PropertyDescriptorBase and keeps the protobuf record, name resolver, type table and version
 * requirement table beside them. Its external flag is read again from the proto flags, and copy
 * builds a new object of the same class so a copied property keeps those tables.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.Modality
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf

class DeserializedProperty(
    containingDeclaration: AdSpec,
    sourceElement: SourceElement?,
    annotations: Annotations,
    modality: Modality,
    visibility: DescriptorVisibility,
    isVar: Boolean,
    name: Name,
    kind: CallableMemberDescriptor.Kind,
    isLateInit: Boolean,
    isConst: Boolean,
    isExpect: Boolean,
    isActual: Boolean,
    isExternal: Boolean,
    override val proto: ProtoBuf.Property,
    override val nameResolver: NameResolver,
    override val typeTable: NullableTypeTable,
    val versionRequirementTable: VersionRequirementTable,
    override val containerSource: NamedItem2?
) : PropertyDescriptorBase(
    containingDeclaration,
    sourceElement,
    annotations,
    modality,
    visibility,
    isVar,
    name,
    kind,
    InfoHolder,
    isLateInit,
    isConst,
    isExternal,
    false,
    isExpect,
    isActual
), DeserializedPropertyInfo {
    /**
     * Reads the external bit from proto.flags through ProtoFlags.isExternalProperty instead of
     * using the isExternal constructor argument; the !! throws if that getter yields null.
     */
    override fun isExternal(): Boolean {
        return ProtoFlags.isExternalProperty.get(proto.flags)!!
    }

    override fun copy(
        newOwner: AdSpec,
        newModality: Modality,
        newVisibility: DescriptorVisibility,
        sourceElement: SourceElement?,
        kind: CallableMemberDescriptor.Kind,
        newName: Name,
        source: InfoHolder
    ): PropertyDescriptorBase {
        // Arguments without a new value come from this instance's members, so isExternal here is
        // the override above, read from proto.flags.
        return DeserializedProperty(
            newOwner,
            sourceElement,
            annotations,
            newModality,
            newVisibility,
            isVar,
            newName,
            kind,
            isLateInit,
            isConst,
            isExpect,
            isActual,
            isExternal,
            proto,
            nameResolver,
            typeTable,
            versionRequirementTable,
            containerSource
        )
    }
}
