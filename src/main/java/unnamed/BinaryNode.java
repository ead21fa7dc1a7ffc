package unnamed;

/**
 * 二叉树节点类
 */
public class BinaryNode {

    /** 节点承载的物体 */
    public Body payload = null;
    /** 节点信息  */
    public NodeInfo meta = null;

    /** 左子节点 */
    public BinaryNode left = null;
    /** 右子节点 */
    public BinaryNode right = null;

}
