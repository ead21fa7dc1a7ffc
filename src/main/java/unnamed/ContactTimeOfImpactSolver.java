/*
 * Computes a collision fraction for one entry of the contact list during a swept motion. It asks
 * that entry's fixture for a time of impact, blends the sweep's position and velocity at that
 * time, and hands the point to the solver; with no impact, it returns the sweep's angle.
 */
package unnamed;

import org.jbox2d.common.Vec2;

/**
 * 连续碰撞的碰撞时间求解器
 */
public class ContactTimeOfImpactSolver implements ContactSolverCallback {

    public ContactListHolder contacts;
    public ContactSolver solver;

    /**
     * These scratch objects are reused on every call, so results from one call are overwritten by
     * the next.
     */
    private final ShapeGeometry toiOutput = new ShapeGeometry();
    private final Vec2 tempCenter = new Vec2();
    private final Vec2 blendedCenter = new Vec2();

    @Override
    public float computeFraction(MotionState sweep, int index) {
        // The entry at index must be a ContactEdge, or the cast throws ClassCastException.
        ContactEdge edge = (ContactEdge) contacts.get(index);
        Fixture fixture = edge.fixture;
        int childIndex = edge.childIndex;

        if(fixture.computeTimeOfImpact(toiOutput, sweep, childIndex)) {
            float t = toiOutput.fraction;

            // 按比例 t 在两点之间插值
            tempCenter.set(sweep.velocity).mulLocal(t);
            // Gives position*(1-t) + velocity*t; with t=0.25, position (4,0) and velocity (8,0),
            // the point is (3,0)+(2,0) = (5,0).
            blendedCenter.set(sweep.position).mulLocal(1 - t).addLocal(tempCenter);
            return solver.computeFraction(fixture, blendedCenter, toiOutput.shape, t);
        }

        // Without an impact, the sweep's angle field is returned unchanged.
        return sweep.angle;
    }
}
