/*
 * Marker interface that adds no members to SpecBase.
 */
package unnamed;

public interface ExtendedSpec extends SpecBase {
    // marker
}
