package json;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds a small JSON object, such as the user's lock settings, without checked exceptions.
 */
public class JsonBuilder {

    private final JSONObject object = new JSONObject();

    public JsonBuilder put(String key, int value) {
        try {
            object.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public JsonBuilder putInt(String key, int value) {
        return put(key, value);
    }

    @Override
    public String toString() {
        return object.toString();
    }
}
