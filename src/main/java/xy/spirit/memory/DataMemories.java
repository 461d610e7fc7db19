/*
 * Keeps a process-wide key-value store in which each value is turned into a JSON string on write
 * and parsed back into a requested class on read or removal. The single instance comes from
 * constructor(), and every method works on its one memoryAssemble, so data set through one caller
 * is visible to all others.
 */
package xy.spirit.memory;

import xy.spirit.assemble.Assemble;
import xy.spirit.assemble.HashAssemble;
import xy.spirit.exception.SystemException;
import xy.spirit.utils.JsonUtils;

public class DataMemories {

    private final Assemble<String, String> memoryAssemble = new HashAssemble<>();

    private static DataMemories dataMemories;

    private DataMemories() {
        ;
    }

    /**
     * Lazily creates the sole instance; synchronized so two first callers cannot each build one.
     */
    public static synchronized DataMemories constructor() {
        if (null == dataMemories) {
            dataMemories = new DataMemories();
        }
        return dataMemories;
    }

    /**
     * 设置内存数据
     *
     * @param key  内存 key
     * @param data 内存数据
     */
    public void setMemoryData(String key, Object data) {
        // Null is rejected here, and JsonUtils.toJson also rejects boxed Integer, Long, Float and
        // Double values.
        if (null == data) {
            throw new SystemException("Data is null, set memory data is Failure");
        }
        String jsonStr = JsonUtils.toJson(data);
        memoryAssemble.put(key, jsonStr);
    }

    /**
     * 获取内存数据
     *
     * @param key    内存 key
     * @param tClass 返回对象类型
     */
    public <T> T getMemoryData(String key, Class<T> tClass) {
        if (null == key) {
            throw new SystemException("Key is null, get memory data is Failure");
        }
        String json = memoryAssemble.get(key);
        // A missing key yields null rather than an exception.
        if (json == null) {
            return null;
        }
        return JsonUtils.toBean(json, tClass);
    }

    /**
     * 移除内存数据并返回
     *
     * @param key 内存 key
     * @return T 泛型
     */
    public <T> T removeMemoryData(String key, Class<T> tClass) {
        // Returns the removed value parsed into tClass, or null when the key was absent.
        String json = memoryAssemble.remove(key);
        if (json == null) {
            return null;
        }
        return JsonUtils.toBean(json, tClass);
    }

    /**
     * 移除内存数据
     *
     * @param key 内存 key
     */
    public void removeMemoryData(String key) {
        memoryAssemble.remove(key);
    }

}
