/*
 * Converts between objects and JSON through Hutool's JSONUtil, adds checks for input it rejects,
 * and wraps a field list into braces.
 */
package xy.spirit.utils;

import cn.hutool.json.JSONUtil;

import xy.spirit.exception.SystemException;

public class JsonUtils {

    private JsonUtils() {
        ;
    }

    /**
     * 转换为json
     *
     * @param obj 对象
     * @return json
     */
    public static String toJson(Object obj) {
        // Boxed Integer, Double, Float and Long throw; any other type, null included, goes to
        // JSONUtil.
        if (!(obj instanceof Integer) && !(obj instanceof Double) && !(obj instanceof Float)
                && !(obj instanceof Long)) {
            return JSONUtil.toJsonStr(obj);
        }
        throw new SystemException("数字类型无法转json");
    }

    /**
     * 转换为对象
     *
     * @param json   String
     * @param tClass 泛型类型
     * @return Class<T>
     */
    public static <T> T toBean(String json, Class<T> tClass) {
        // An empty input is rejected before parsing.
        if (json.equals("")) {
            throw new SystemException("空字符串无法转为对象");
        }
        return JSONUtil.toBean(json, tClass);
    }

    /**
     * 获取json（对应toJson）
     *
     * @param json 字符串的json
     * @return json
     */
    public static String getJsonFormat(String json) {
        if (null == json || json.equals("")) {
            return "{}";
        } else {
            // A trailing comma is dropped with REMOVE_LAST_CHAT, which matches the final
            // character, so "a":1, becomes {"a":1}; null or empty input gives {}.
            if (json.charAt(json.length() - 1) == ',') {
                json = json.replaceAll(SpiritConstants.REMOVE_LAST_CHAT, "");
            }
            return '{' + json + '}';
        }
    }

}
