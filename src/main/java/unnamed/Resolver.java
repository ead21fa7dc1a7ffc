package unnamed;

/**
 * 解析接口
 *
 * @param <T> 结果类型
 */
public interface Resolver<T> {

    /**
     * 解析数据
     *
     * @param data 数据
     * @return 解析结果
     */
    T resolve(Object data, ValueAdapter<T> adapter);
}
