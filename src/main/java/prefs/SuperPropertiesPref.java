/*
 * Keeps a JSONObject preference stored as its JSON text, with an empty object as the default.
 */
package prefs;

import android.content.SharedPreferences;

import java.util.concurrent.Future;

import org.json.JSONException;
import org.json.JSONObject;

public class SuperPropertiesPref extends PrefItem<JSONObject> {
    public SuperPropertiesPref(Future<SharedPreferences> prefFuture) {
        super(prefFuture, "superProperties");
    }

    @Override
    JSONObject createDefault() {
        return new JSONObject();
    }

    /**
     * @param editor    SharedPreferences.Editor
     * @param object   JSONObject
     */
    @Override
    void saveValue(SharedPreferences.Editor editor, JSONObject object) {
        // A null object is stored as null instead of text.
        editor.putString(this.key, object == null ? null : object.toString());
        editor.apply();
    }

    /**
     * 读取属性
     *
     * @param prefs  SharedPreferences
     */
    @Override
    void loadValue(SharedPreferences prefs) {
        String superProperties = prefs.getString(this.key, null);
        if (superProperties == null) {
            // A missing key writes the empty object back, so later loads find and parse "{}".
            setValue(createDefault());
        } else {
            try {
                this.value = new JSONObject(superProperties);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
