/*
 * Describes a body whose transform, awake state, limits, bounds, pose, center, extents, position,
 * velocities, translation and scale can be set and read through jbox2d Vec2 and Mat22 values.
 * Implementations decide how each setter affects the body.
 */
package unnamed;

import org.jbox2d.common.Mat22;
import org.jbox2d.common.Vec2;

public interface PhysicsBody {
    void setTransform(Mat22 transform);

    void setAwake(boolean tf);

    void setLimits(Vec2 lower, Vec2 upper);

    void setBounds(Vec2 vec, Vec2 v2);

    /**
     * Sets position and angle in one call, taking the angle as theta.
     */
    void setPose(float x, float y, float theta);

    void setCenter(Vec2 v);

    void setExtents(Vec2 vec, Vec2 v2);

    void setPosition(Vec2 argVertex);

    void setVelocities(Vec2 vec, Vec2 v2);

    void setTranslation(float x1, float y1);

    void setScale(float x, float y);

    
    Vec2 getPosition();

    Mat22 getTransform();

    
    boolean isAwake();

    Vec2 getSize();
}
