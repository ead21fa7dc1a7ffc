/*
 * Joins the DeclarationDescriptor2 and Notifier contracts into one type without adding members.
 */
package unnamed;

public interface CompositeListener extends DeclarationDescriptor2, Notifier {

}
