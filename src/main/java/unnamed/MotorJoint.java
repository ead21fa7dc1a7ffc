/*
 * Holds motor joint settings between two bodies: a linear and an angular offset, force and torque
 * limits, and a correction factor. initialize fills both offsets from the bodies' current state.
 */
package unnamed;

import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.joints.JointType;

public class MotorJoint extends JointRecord {
  public final Vec2 linearOffset;
  public float angularOffset;
  public float maxForce;
  public float maxTorque;
  public float correctionFactor;

  public MotorJoint() {
    super(JointType.MOTOR);
    this.linearOffset = new Vec2();
    this.angularOffset = 0;
    // Defaults are zero offsets, limits of 1 for both force and torque, and a correction factor of
    // 0.3.
    this.maxForce = 1;
    this.maxTorque = 1;
    this.correctionFactor = 0.3f;
  }

  public void initialize(Body body1, Body body2) {
    this.nodeA = body1;
    this.nodeB = body2;

    Vec2 xB = body2.getPosition();
    // Body2's position is passed through nodeA's getLocalPointToOut, which writes the result into
    // linearOffset.
    nodeA.getLocalPointToOut(xB, this.linearOffset);

    float angleA = nodeA.getAngle();
    float angleB = nodeB.getAngle();
    // Angle of B minus angle of A, e.g. A at 0.5 rad and B at 1.2 rad gives 0.7.
    this.angularOffset = angleB - angleA;
  }
}
