/*
 * Runs collision for one contact between a child edge of fixture A's shape and fixture B's shape.
 * solveContact casts fixture A's shape to ContactRegistry and copies the edge at the inherited
 * indexA into the reused contactSolver. It then passes that edge, both transforms, fixture B's
 * shape and the manifold to the pool's collide call.
 */
package unnamed;

import org.jbox2d.collision.Manifold;
import org.jbox2d.common.Transform;

public class ContactPoint extends BaseContactListener {

    /**
     * One instance is reused across every solveContact call on this object rather than allocated
     * per contact.
     */
    private final ContactSolver2 contactSolver = new ContactSolver2();

    public ContactPoint(PhysicsWorld physicsWorld) {
        super(physicsWorld);
    }

    @Override
    public void solveContact(Manifold manifold, Transform transform, Transform transform2) {
        ContactRegistry contactRegistry = (ContactRegistry) fixtureA.getShape();
        contactRegistry.getChildEdge(contactSolver, indexA);
        pool.getCollision().collide(
                manifold,
                contactSolver,
                transform,
                (ContactSolverData) fixtureB.getShape(),
                transform2
        );
    }

    @Override
    public void copyContactFields(Fixture a, int i1, Fixture b, int i2) {
        super.copyContactFields(a, i1, b, i2);
    }
}
