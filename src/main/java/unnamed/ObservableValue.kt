/*
 * Property delegate that lets subclasses veto or react to each write: setValue passes old and new
 * values to beforeChange, stores only when it returns true, then calls afterChange.
 */
package unnamed

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * 委托类，被关注属性只要修改就会触发监听
 **/
abstract class ObservableValue<V>(initialValue: V) : ReadWriteProperty<Any?, V> {
    private var value = initialValue
    override fun getValue(thisRef: Any?, property: KProperty<*>): V {
        return value
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: V) {
        val oldValue = this.value
        // A false result keeps the old value and skips afterChange.
        if (!beforeChange(property, oldValue, value)) {
            return
        }
        this.value = value
        afterChange(property, oldValue, value)
    }

    open fun beforeChange(property: KProperty<*>, oldValue: V, newValue: V):
            Boolean {
        return true
    }

    open fun afterChange(property: KProperty<*>, oldValue: V, newValue: V) {}
}
