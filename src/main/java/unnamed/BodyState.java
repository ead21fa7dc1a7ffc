/*
 * Holds a body's position as a JBox2D vector plus separate float coordinates.
 */
package unnamed;

import org.jbox2d.common.Vec2;

public class BodyState {
    public final Vec2 position = new Vec2();

    public float posX, posY;
}
