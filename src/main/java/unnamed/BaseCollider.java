/*
 * Collides fixture pairs: collideShapes forwards both fixtures at index 0 to the inherited
 * routine, and collide passes the manifold, both transforms and each fixture's contact data to the
 * solver.
 */
package unnamed;

import org.jbox2d.collision.Manifold;
import org.jbox2d.common.Transform;

public class BaseCollider extends BaseContactListener{
    public BaseCollider(PhysicsWorld world) {
        super(world);
    }

    @Override
    public void collide(Manifold reactor, Transform collisionA, Transform collisionB) {
        collisionFunction.getSolver().solve(reactor, (ContactSolverData) fixtureA.getContactData(), collisionA, (ContactSolverData) fixtureB.getContactData(), collisionB);
    }

    // 两个夹具都以索引 0 传入
    public void collideShapes(Fixture one, Fixture two) {
        super.collideFixtures(one, 0, two, 0);
    }
}
