package unnamed;

import org.jbox2d.dynamics.joints.JointType;

/**
 * Holds the details of a joint connection between two bodies
 * in the physics world.
 */
public class JointRecord {
    // The type of the joint being held in the record
    public JointType jointType;

    // The user data associated with the joint
    public Object userData;

    // The first body of the joint
    public Body nodeA;

    // The second body of the joint
    public Body nodeB;

    // Boolean option of the joint, false by default
    public boolean flag;

    /**
     * Constructs a new JointRecord.
     *
     * @param type The type of joint this record represents.
     */
    public JointRecord(JointType type) {
        // Initialize the joint type and other properties
        jointType = type;

        // User data initialized to null
        userData = null;

        // No bodies set initially
        nodeA = null;
        nodeB = null;

        // Flag is off initially
        flag = false;
    }
}
