/*
 * Abstract base for collision shapes built on JBox2D types. Each subclass fixes its ShapeType at
 * construction and implements point tests, ray casts, bounding-box and mass computation, overlap
 * tests and cloning. The radius field is public and mutable. Methods taking an index work per
 * child, and getChildCount gives the number of children.
 */
package unnamed;

import org.jbox2d.collision.shapes.ShapeType;
import org.jbox2d.common.Transform;
import org.jbox2d.common.Vec2;

public abstract class PhysicsShape {
  public float radius;

    public float getRadius() {
        return this.radius;
    }

    public void setRadius(float newRadius) {
        this.radius = newRadius;
    }

    public ShapeType getType() {
        return this.type;
    }

  public abstract int getChildCount();
    /**
     * Final and assigned once in the constructor, so a shape's type never changes after creation.
     */
    public final ShapeType type;

    public PhysicsShape(ShapeType argumentShapeType) {
        this.type = argumentShapeType;
    }

    @Override
    public abstract PhysicsShape clone();

    public abstract boolean testPoint(Transform transform, Vec2 vec2);

    public abstract float raycast(Transform transform, Vec2 vec2,int index,Vec2 vec3);

    public abstract void computeAABB(BoundingBox bound, Transform xf, int index);

    public abstract void computeMass(zz5 massData, float density);

      public abstract boolean testOverlap(ShapeGeometry shapeGeometry, MotionState motionState, Transform transform, int index);

}
