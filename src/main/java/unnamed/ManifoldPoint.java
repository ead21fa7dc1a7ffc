/*
 * Holds one contact point's local position, normal and tangent impulses and contact id. copyFrom
 * overwrites these in place, keeping the same final objects, while the copy constructor allocates
 * fresh ones.
 */
package unnamed;

import org.jbox2d.collision.ContactID;
import org.jbox2d.common.Vec2;

public class ManifoldPoint {

  public final Vec2 localPoint;

  public float normalImpulse;
  public float tangentImpulse;
  public final ContactID id;

  public ManifoldPoint() {
    localPoint = new Vec2();
    normalImpulse = 0;
    tangentImpulse = 0;
    id = new ContactID();
  }

  public void copyFrom(ManifoldPoint cp) {
    localPoint.set(cp.localPoint);
    tangentImpulse = cp.tangentImpulse;
    normalImpulse = cp.normalImpulse;
    id.转畅转畅玩玩玩想畅(cp.id);
  }

  public ManifoldPoint(ManifoldPoint mp) {
    localPoint = mp.localPoint.clone();
    tangentImpulse = mp.tangentImpulse;
    normalImpulse = mp.normalImpulse;
    id = new ContactID(mp.id);
  }
}
