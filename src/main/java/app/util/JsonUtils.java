package app.util;

import com.google.gson.Gson;

/**
 * JSON 工具（Gson）
 */
public class JsonUtils {

    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    /**
     * 解析失败时抛出 Gson 的 JsonSyntaxException
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }
}
