package unnamed;

import org.jbox2d.collision.Manifold;
import org.jbox2d.common.Transform;

/**
 * Contact between two fixtures that evaluates the collision through the
 * solver obtained from the solver provider, using a reusable
 * {@link ContactSolver2} instance.
 *
 * @see Fixture
 * @see Transform
 */
public class ContactSolverAdapter extends BaseContactListener
{
    // Reused for every evaluation of this contact
    private final ContactSolver2 contactSolver = new ContactSolver2();

    /**
     * Constructs a new ContactSolverAdapter with a reference to the given {@link PhysicsWorld} world.
     *
     * @param world The {@link PhysicsWorld} instance passed to the base class.
     */
    public ContactSolverAdapter(PhysicsWorld world)
    {
        super(world);
    }

    /**
     * Computes the contact between two fixtures by filling the reusable
     * {@link ContactSolver2} from the registry and delegating the
     * collision resolution to the solver.
     *
     * @param manifold the manifold receiving the contact points
     * @param xfA      the transformation of the first fixture
     * @param xfB      the transformation of the second fixture
     */
    @Override
    public void computeContact(Manifold manifold, Transform xfA, Transform xfB)
    {
        // Fill the reusable solver instance for the current index
        ((ContactRegistry) world.getRegistry()).register(contactSolver, contact);

        // Use the solver from the provider to resolve the contact between the two fixtures
        solverProvider.getSolver().solve(manifold, contactSolver, xfA, (BodyRef) bodyHolder.getBody(), xfB);
    }

    /**
     * Adds a pair of fixtures by delegating to the base class.
     *
     * @param aProxy   the first fixture
     * @param indexA   the index for the first fixture
     * @param bProxy   the second fixture
     * @param indexB   the index for the second fixture
     */
    @Override
    public void addPair(Fixture aProxy, int indexA, Fixture bProxy, int indexB)
    {
        // Call the superclass method to add the pair of fixtures
        super.addPair(aProxy, indexA, bProxy, indexB);
    }
}
