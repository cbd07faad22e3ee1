package cn.shumaguo.net.http;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in: the HTTP library's request parameters (form fields, in the order they were put).
 */
public class AjaxParams {
    public final Map<String, String> fields = new LinkedHashMap<>();

    public void put(String key, String value) {
        fields.put(key, value);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> field : fields.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(field.getKey()).append('=').append(field.getValue());
        }
        return sb.toString();
    }
}
