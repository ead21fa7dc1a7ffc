/*
 * Holds a body's position, velocity and angle; copyFrom overwrites them in place, keeping the same
 * Vec2 objects.
 */
package unnamed;

import org.jbox2d.common.Vec2;

public class MotionState {
    public final Vec2 position = new Vec2();
    public final Vec2 velocity = new Vec2();
    public float angle = 0;

    public void copyFrom(MotionState motionState) {
        position.set(motionState.position);
        velocity.set(motionState.velocity);
        angle = motionState.angle;
    }
}
