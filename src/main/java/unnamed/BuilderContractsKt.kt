/*
 * Declares a private, inline-only contract builder that takes a builder lambda and has an empty
 * body, so a call to it does nothing at run time.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.SinceKotlin
import kotlin.contracts.ExperimentalContracts
import kotlin.internal.ContractsDsl
import kotlin.internal.InlineOnly

@SinceKotlin(version = "1.3")
@ExperimentalContracts
@ContractsDsl
@InlineOnly
private inline fun builderContract(builder: Lambda1<in ContractBuilder, UnitValue>) {
}
