package app.core;

import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The preferences of PeriodPrefs. Their keys are hidden and all read as the same name, so a value
 * is kept under its key and its type: an int and a boolean of one key no longer overwrite each
 * other, and a read never meets a value of another type.
 */
public class TypedPrefs implements SharedPreferences {

    private static final String[] TYPES = {"#int", "#long", "#float", "#boolean", "#string", "#set"};

    private final SharedPreferences prefs;

    TypedPrefs(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    @Override
    public Map<String, ?> getAll() {
        return prefs.getAll();
    }

    @Override
    public String getString(String key, String defValue) {
        return prefs.getString(key + "#string", defValue);
    }

    @Override
    public Set<String> getStringSet(String key, Set<String> defValues) {
        return prefs.getStringSet(key + "#set", defValues);
    }

    @Override
    public int getInt(String key, int defValue) {
        return prefs.getInt(key + "#int", defValue);
    }

    @Override
    public long getLong(String key, long defValue) {
        return prefs.getLong(key + "#long", defValue);
    }

    @Override
    public float getFloat(String key, float defValue) {
        return prefs.getFloat(key + "#float", defValue);
    }

    @Override
    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key + "#boolean", defValue);
    }

    @Override
    public boolean contains(String key) {
        for (String type : TYPES) {
            if (prefs.contains(key + type)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Editor edit() {
        final Editor editor = prefs.edit();
        return new Editor() {
            @Override
            public Editor putString(String key, String value) {
                editor.putString(key + "#string", value);
                return this;
            }

            @Override
            public Editor putStringSet(String key, Set<String> values) {
                editor.putStringSet(key + "#set", values == null ? null : new HashSet<>(values));
                return this;
            }

            @Override
            public Editor putInt(String key, int value) {
                editor.putInt(key + "#int", value);
                return this;
            }

            @Override
            public Editor putLong(String key, long value) {
                editor.putLong(key + "#long", value);
                return this;
            }

            @Override
            public Editor putFloat(String key, float value) {
                editor.putFloat(key + "#float", value);
                return this;
            }

            @Override
            public Editor putBoolean(String key, boolean value) {
                editor.putBoolean(key + "#boolean", value);
                return this;
            }

            @Override
            public Editor remove(String key) {
                for (String type : TYPES) {
                    editor.remove(key + type);
                }
                return this;
            }

            @Override
            public Editor clear() {
                editor.clear();
                return this;
            }

            @Override
            public boolean commit() {
                return editor.commit();
            }

            @Override
            public void apply() {
                editor.apply();
            }
        };
    }

    @Override
    public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        prefs.registerOnSharedPreferenceChangeListener(listener);
    }

    @Override
    public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        prefs.unregisterOnSharedPreferenceChangeListener(listener);
    }
}
