/*
 * Stand-in for the outside wiki library's FilterContext (not served by any registry here): the
 * parameters that the filters of one rendering share. An unknown key gives null.
 */
package jp.co.nulab.loom.filter;

import java.util.HashMap;
import java.util.Map;

public class FilterContext {

    private final Map<String, Object> params = new HashMap<>();

    public Object getParam(String key) {
        return params.get(key);
    }

    public void setParam(String key, Object value) {
        params.put(key, value);
    }
}
