/*
 * Lets callers build a JSON object in one chained expression.
 */
package org.cocos2dx.javascript.wrapper.js;

import org.json.JSONException;
import org.json.JSONObject;

public class Json {

    public static class ObjectBuilder {
        private final JSONObject object = new JSONObject();

        public ObjectBuilder put(String key, Object value) {
            try {
                object.put(key, value);
            } catch (JSONException e) {
                // JSONObject refuses values such as NaN; wrapping the checked exception as an
                // unchecked one lets put chain.
                throw new IllegalArgumentException(e);
            }
            return this;
        }

        public JSONObject build() {
            // Returns the same object, not a copy, so later puts still change it.
            return object;
        }
    }
}
