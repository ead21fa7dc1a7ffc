/*
 * Property read through two receivers, thisRef and receiver. It is also a two-argument function,
 * and its getter has that same function shape.
 */
package unnamed

import kotlin.SinceKotlin

interface TwoReceiverProperty<D, E, out V> : BaseProperty<V>, TwoArgFunction<D, E, V> {
    /**
     * Getter of a two-receiver property.
     */
    public interface Getter<D, E, out V> : BaseProperty.Getter<V>, TwoArgFunction<D, E, V>
    public val getter: Getter<D, E, V>
    public operator fun get(thisRef: D, receiver: E): V

    @SinceKotlin("1.1")
    public fun getDelegate(thisRef: D, receiver: E): Any?
}
