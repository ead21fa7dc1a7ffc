/*
 * Read-only delegate: getValue receives the owner and a property reference.
 */
package unnamed

interface PropertyDelegate<T, out Volume> {
    fun getValue(thisRef: T, property: PropertyRef<*>): Volume
}
