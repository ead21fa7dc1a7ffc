package unnamed;

import org.jetbrains.annotations.Nullable;

public interface ConstantProperty extends ClassifierDescriptorWithTypeParameters {

    /**
     * true如果这是常量属性。
     *
     * @return true如果这是常量属性。
     */
    boolean isConst();

    /**
     * 返回编译时初始化器，如果没有，则返回null。
     *
     * @return 编译时初始化器，如果没有，则返回null。
     */
    @Nullable
    ConstantValue<?> getCompileTimeInitializer();

    /**
     * true如果此属性是expect属性；false如果不是，或者如果actual的存在尚不明确。
     *
     * @return true如果此属性是expect属性；false如果不是，或者如果actual的存在尚不明确。
     */
    boolean isExpect();

    /**
     * 返回true如果此属性是actual variable
     *
     * @return 返回true如果此属性是actual variable
     */
    boolean isActual();
}
