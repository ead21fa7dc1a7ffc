/*
 * Adds no members to RenderBase; it only gives that contract a second name.
 */
package unnamed;

public interface Renderable extends RenderBase {
}
