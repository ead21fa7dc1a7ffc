/*
 * Generic store where objects of type E are taken with pop and returned with push.
 */
package unnamed;

public interface ContactPool<E> {
	E pop();
	void push(E contact);
}
