package unnamed;

import org.jetbrains.annotations.NotNull;

/**
 * 有名字接口
 */
public interface NamedItem2 extends InfoHolder {

    /**
     * 获取名字
     */
    @NotNull String getName();
}
