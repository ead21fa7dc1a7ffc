/*
 * Pairs ConstantProperty with an isAvailable check that answers a yes/no question.
 */
package unnamed;

public interface AvailabilityCheck extends ConstantProperty {
    boolean isAvailable();
}
