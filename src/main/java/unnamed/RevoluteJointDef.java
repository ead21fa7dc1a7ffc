package unnamed;

import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.joints.JointType;

public class RevoluteJointDef extends JointRecord {

    public Vec2 localAnchorA = new Vec2(0.0f, 0.0f);

    public Vec2 localAnchorB = new Vec2(0.0f, 0.0f);
    /**
     * The bodyB angle minus bodyA angle in the reference state.
     */
    public float referenceAngle = 0.0f;
    public float angle = 0.0f;
    public boolean enableLimit = false;
    public float lowerLimit = 0.0f;
    public float upperLimit = 0.0f;
    public boolean enableMotor = false;
    public float maxMotorTorque = 0.0f;

    /**
     * Instantiates a new revolute joint definition.
     */
    public RevoluteJointDef() {
        super(JointType.REVOLUTE);
    }

    /**
     * Initialize the bodies, anchors, and reference angle using a world anchor point.
     */
    public void initialize(Body bA, Body bB, Vec2 anchor) {
        nodeA = bA;
        nodeB = bB;
        bA.toLocalPoint(anchor, localAnchorA);
        bB.toLocalPoint(anchor, localAnchorB);
        referenceAngle = bB.getAngle() - nodeA.getAngle();
    }
}
