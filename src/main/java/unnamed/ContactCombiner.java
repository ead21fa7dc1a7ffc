/*
 * Combines a float for two Vec2 points by an integer method code, given a default value.
 */
package unnamed;

import org.jbox2d.common.Vec2;

public interface ContactCombiner {

    float combine(int method, Vec2 nodeA, Vec2 nodeB, float defaultValue);
}
