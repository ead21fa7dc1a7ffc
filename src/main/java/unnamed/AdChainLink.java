/*
 * An ad chain node that says whether it chains and may point onward.
 */
package unnamed;

import org.jetbrains.annotations.Nullable;

public interface AdChainLink extends AdChainNode {
    /**
     * 是否支持链式
     */
    boolean isChainable();

    /**
     * 下一个节点
     */
    @Nullable
    AdChainNode getNext();
}
