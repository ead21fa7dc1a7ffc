/*
 * Node with a fixed depth, its own BoundingBox, an arbitrary payload, an order value and public
 * prev, next and parent references; nothing here links nodes, so callers set those references.
 */
package unnamed;

public class ChainNode {

    public final int depth;

    public final BoundingBox holder = new BoundingBox();

    public Object payload;

    public ChainNode prev;
    public ChainNode next;

    public int order;

    public ChainNode parent;

    public ChainNode(int depth) {
        this.depth = depth;
    }

    public Object getPayload() {
        return payload;
    }

    public void setPayload(Object payload) {
        this.payload = payload;
    }
}
