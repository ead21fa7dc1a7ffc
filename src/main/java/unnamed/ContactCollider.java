/*
 * Forwards each collision callback's manifold, transforms and both fixtures' user data to the
 * shared solver instance; collideBodies passes a fixture pair on to the inherited collideFixtures.
 */
package unnamed;

import org.jbox2d.collision.Manifold;
import org.jbox2d.common.Transform;

public class ContactCollider extends BaseContactListener {
    public ContactCollider(PhysicsWorld physicsWorld) {
        super(physicsWorld);
    }

    @Override
    public void collide(Manifold manifold, Transform transform, Transform transform1) {
        // Both casts throw ClassCastException if a fixture's user data is of another type.
        contactSolver.getInstance().solve(manifold,
                (BodyRef) fixtureA.getUserData(), transform,
                (ContactSolverData) fixtureB.getUserData(), transform1);
    }

    public void collideBodies(Fixture a, Fixture b) {
        super.collideFixtures(a, 0,b,0);
    }
}
