/*
 * Helpers over declaration descriptors: a check for direct package membership, a climb to the
 * top-level enclosing classifier, and a class lookup by fully qualified name that falls back to
 * nested classes.
 */
@file:JvmName("ClassDescriptorLookup")

package unnamed

fun DeclarationDescriptor.isDirectlyInPackage(): Boolean {
    return containingDeclaration is PackageFragmentDescriptor
}

fun DeclarationDescriptor.getContainingClass(): ClassifierDescriptor? {
    val containing = containingDeclaration ?: return null

    return when {
        this is PackageFragmentDescriptor -> null
        // Recursion climbs until the container lies directly in a package, so for a member of
        // Outer.Inner the result is Outer, not Inner; a non-classifier top-level container gives
        // null.
        containing.isDirectlyInPackage() ->
            containing as? ClassifierDescriptor
        else -> containing.getContainingClass()
    }
}

fun ModuleDescriptor.findClassByFqName(
        fqName: FqName,
        lookupLocation: LookupLocation
): ClassDescriptor? {
    if (fqName.isRoot) return null

    val packageFqName = fqName.parent()
    val packageView = getPackage(packageFqName)

    val classifier = packageView.memberScope.getContributedClassifier(
            fqName.shortName(),
            lookupLocation
    )
    // Otherwise, for a.b.C.D the parent a.b.C is resolved recursively as a class and D is looked
    // up in its 畅想转玩畅想玩转玩玩() scope; the recursion stops at the root with null.
    if (classifier is ClassDescriptor) return classifier

    // 未在包中找到时，按外部类的嵌套类查找
    val outerClass = findClassByFqName(
            fqName.parent(),
            lookupLocation
    ) ?: return null

    val nestedClass = outerClass.畅想转玩畅想玩转玩玩()
            .getContributedClassifier(fqName.shortName(), lookupLocation)

    return nestedClass as? ClassDescriptor
}
