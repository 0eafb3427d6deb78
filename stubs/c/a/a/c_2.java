// Stand-in for the obfuscated JSON library the push client was built against (not served by any
// registry), handing on to org.json: a JSON object.
package c.a.a;

import org.json.JSONException;
import org.json.JSONObject;

public class c_2 {

    private final JSONObject json;

    public c_2() {
        json = new JSONObject();
    }

    public c_2(String text) throws b_2 {
        try {
            json = new JSONObject(text);
        } catch (JSONException e) {
            throw new b_2(e.getMessage());
        }
    }

    private c_2(JSONObject json) {
        this.json = json;
    }

    // Puts a value, a c_2 as a nested object.
    public c_2 a(String key, Object value) throws b_2 {
        try {
            json.put(key, value instanceof c_2 ? ((c_2) value).json : value);
            return this;
        } catch (JSONException e) {
            throw new b_2(e.getMessage());
        }
    }

    // The nested object.
    public c_2 a(String key) throws b_2 {
        try {
            return new c_2(json.getJSONObject(key));
        } catch (JSONException e) {
            throw new b_2(e.getMessage());
        }
    }

    // The text value.
    public String b(String key) throws b_2 {
        try {
            return json.getString(key);
        } catch (JSONException e) {
            throw new b_2(e.getMessage());
        }
    }

    // The value, or null.
    public Object c(String key) {
        return json.opt(key);
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
