/*
 * Declares an abstract class that extends AbstractSetParent and also implements SetContract.
 */
package unnamed

abstract class AbstractSetBase : AbstractSetParent(), SetContract
