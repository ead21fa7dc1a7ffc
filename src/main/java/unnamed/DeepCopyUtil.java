/*
 * Makes deep copies by writing objects through Java serialization into a byte array and reading a
 * new object back with ByteConverter.deserialize. serializeToBytes is the shared step: clone uses
 * it for one object, and deepCloneMap and deepCloneCollection use it for each value or element,
 * adding the copies to a target the caller supplies. Failures are reported through ErrorReporter
 * under TAG and are not thrown.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 深拷贝工具
 * <p>
 * 通过序列化和反序列化实现对象的深拷贝，
 * 包括Map和Collection集合类型的深度拷贝。
 */
public final class DeepCopyUtil {

    /**
     * 日志标签
     */
    private static final String TAG = "za4";

    /**
     * 私有构造函数 - 防止工具类被实例化
     */
    private DeepCopyUtil() {
    }

    /**
     * 对象深度克隆 - 通过序列化和反序列化实现对象深度复制
     *
     * @param data 要克隆的原始对象
     * @param <T>  返回的对象类型
     * @return 克隆后的对象，如果原始对象为null则返回null
     */
    public static <T> T clone(final Serializable data) {
        if (data == null) {
            return null;
        }
        byte[] data_byte = serializeToBytes(data);
        // The cast to T is unchecked, so a type mismatch shows up as a ClassCastException at the
        // caller's assignment, not here.
        return (T) ByteConverter.deserialize(data_byte);
    }

    /**
     * 将可序列化对象转换为字节数组
     *
     * @param serializable 要序列化的对象
     * @return 序列化后的字节数组，转换失败则返回null
     */
    public static byte[] serializeToBytes(final Serializable serializable) {
        if (serializable == null) {
            return null;
        }
        ObjectOutputStream oos = null;
        byte[] data = null;
        // Any exception, including NotSerializableException from a nested field that is not
        // Serializable, is reported, and the method then returns null.
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(baos);
            oos.writeObject(serializable);
            data = baos.toByteArray();
        } catch (Exception e) {
            ErrorReporter.report(TAG, e, "serializableToBytes");
            data = null;
        } finally {
            StreamUtil.closeQuietly(oos);
        }
        return data;
    }

    /**
     * Map集合深度拷贝
     * <p>
     * 对源Map中的所有键值对进行深拷贝，并将结果添加到目标Map
     *
     * @param mapClone   目标Map，用于存储拷贝结果
     * @param mapContent 源Map，包含待拷贝的数据
     * @param <K>        键类型
     * @param <V>        值类型
     * @return 参数有效时返回true，否则返回false
     */
    public static <K, V> boolean deepCloneMap(
            final Map<K, V> mapClone, final Map<K, V> mapContent) {

        // An empty source is treated like a null map: nothing is copied and the method returns
        // false.
        if (mapClone == null || mapContent == null || mapContent.size() <= 0) {
            return false;
        }

        Set<Map.Entry<K, V>> entrys = mapContent.entrySet();
        Iterator<Map.Entry<K, V>> it = entrys.iterator();
        while (it.hasNext()) {
            // The try sits inside the loop. A failing entry, such as a value that fails the
            // Serializable cast, is reported and skipped, and the remaining entries are still
            // copied.
            try {
                Map.Entry<K, V> entry = it.next();
                // Keys are not copied, so the target holds the same key objects as the source.
                K k = entry.getKey();
                byte[] value_byte = serializeToBytes((Serializable) entry.getValue());
                V value = (V) ByteConverter.deserialize(value_byte);
                // A copy that comes back null is not put, so the target can end up with fewer
                // entries than the source.
                if (value != null) {
                    mapClone.put(k, value);
                }
            } catch (Exception e) {
                ErrorReporter.report(TAG, e, "deepClone");
            }
        }
        // True only means the arguments were valid, not that every entry was copied.
        return true;
    }

    /**
     * 集合深度拷贝
     * <p>
     * 对源集合中的所有数据项进行深拷贝，并将结果添加到目标集合
     *
     * @param listClone   目标集合，用于存储拷贝结果
     * @param listContent 源集合，包含待拷贝的数据
     * @param <T>         元素类型
     * @return 参数有效时返回true，否则返回false
     */
    public static <T> boolean deepCloneCollection(
            final Collection<T> listClone, final Collection<T> listContent) {

        if (listClone == null || listContent == null || listContent.size() <= 0) {
            return false;
        }

        Iterator<T> it = listContent.iterator();
        while (it.hasNext()) {
            try {
                // Each element is handled like a map value: a failure is reported and skipped, and
                // a null copy is not added.
                byte[] value_byte = serializeToBytes((Serializable) it.next());
                T value = (T) ByteConverter.deserialize(value_byte);
                if (value != null) {
                    listClone.add(value);
                }
            } catch (Exception e) {
                ErrorReporter.report(TAG, e, "deepClone");
            }
        }
        return true;
    }
}
