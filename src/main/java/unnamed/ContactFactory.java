/*
 * Creates a Contact for a pair of fixtures in a World and later destroys it.
 */
package unnamed;

public interface ContactFactory {
	Contact createContact(World world, Fixture fixtureA, Fixture fixtureB);

	void destroyContact(World world, Contact contact);
}
