package unnamed;

import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * {@link CallableMember} 接口定义了可调用成员（如方法和构造函数）的核心属性和行为。
 * 该接口继承自 {@link AdSpecProvider}、{@link Named} 和 {@link Substitutable} 接口。
 */
public interface CallableMember extends AdSpecProvider, Named, Substitutable<unnamed.CallableMember> {

    /**
     * 返回callable成员的返回类型。
     *
     * @return 返回callable成员的返回类型。
     */
    @Nullable
    KotlinType getReturnType();

    /**
     * Returns the list of type parameters of this callable.
     *
     * @return 返回此可调用项的类型参数列表。
     */
    @NotNull
    List<TypeParameterDescriptor> getTypeParameters();

    /**
     * Returns the original version of this callable.
     *
     * @return 返回可调用成员的原始版本。
     */
    @NotNull
    unnamed.CallableMember getOriginal();

    /**
     * 返回分派接收者参数；不存在时返回null。
     *
     * @return 返回调用者接收者参数。
     */
    @Nullable
    TypedValue getDispatchReceiverParameter();

    /**
     * 返回此可调用项所覆盖的可调用项集合。
     *
     * @return 返回被覆盖的可调用项集合。
     */
    @NotNull
    Collection<? extends unnamed.CallableMember> getOverriddenDescriptors();

    /**
     * 返回指定visitor访问当前callable成员的结果。
     *
     * @param visitor 访问者实例。
     * @return 返回访问当前callable成员的结果，可能为null。
     */
    @Nullable
    <V> V visit(unnamed.CallableMember.Visitor<V> visitor);

    /**
     * 返回true,如果这个callable member被声明为外部
     *
     * @return 如果callable member被声明为外部，则返回true；否则返回false。
     */
    boolean isExternal();

    /**
     * 返回该可调用项的值参数列表。
     *
     * @return 返回值参数列表。
     */
    @NotNull
    List<ValueParameter> getValueParameters();

    /**
     * The extension receiver parameter if this callable is an extension.
     *
     * @return 如果此callable member是扩展, 则就是扩展接收者参数
     */
    @Nullable
    TypedValue getExtensionReceiverParameter();

    /**
     * Visitor interface for callable member descriptors.
     *
     * @param <V> visitor return type
     */
    public interface Visitor<V> {
    }
}
