/*
 * Describes a type parameter: its name, upper bounds, variance and whether it is reified.
 */
package unnamed

import kotlin.SinceKotlin
import kotlin.reflect.KVariance

@SinceKotlin("1.1")
public interface TypeParameter : Classifier {
    val name: String
    val upperBounds: List<TypeBound>
    val variance: KVariance
    val isReified: Boolean
}
