/*
 * Declares a contract for a container of BoundingBox elements addressed by int index, with
 * attaching to an EntityGroup, placing an element at a Vec2 position, listener and callback
 * binding, and size, height, scale and level accessors.
 */
package unnamed;

import org.jbox2d.common.Vec2;

public interface EntityContainer {
    int getCount();

    int indexOf(BoundingBox boundingBox, Object obj);

    void attach(EntityGroup entityGroup, BoundingBox boundingBox);

    Object getValue(int i);

    float getScale();

    void setLevel(int i);

    void bind(ContactSolverCallback contactSolverCallback, MotionState motionState);

    boolean placeAt(int i, BoundingBox boundingBox, Vec2 vec2);

    BoundingBox getElement(int i);

    void setListener(EntityListener entityListener);

    int getHeight();

    int getSize();
}
