/*
 * Interface extending ns4 that declares no members of its own.
 */
package unnamed;

public interface ps4 extends ns4 {
}
