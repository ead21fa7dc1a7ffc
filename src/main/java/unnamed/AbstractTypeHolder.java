/*
 * Declares an abstract class that implements ClassifierDescriptor and adds no members.
 */
package unnamed;

public abstract class AbstractTypeHolder implements ClassifierDescriptor {

}
