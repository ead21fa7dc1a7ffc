/*
 * Binary tree node with a payload and metadata, starting with all fields null.
 */
package unnamed;

public class TreeNode {
	public BaseContactListener payload;
	public NodeMeta meta;
	/**
	 * Child links are public and set by callers directly.
	 */
	public TreeNode left;	
	public TreeNode right;

    public TreeNode() {
		this.payload = null;
		this.meta = null;
		this.left = null;
		this.right = null;
	}	
}
