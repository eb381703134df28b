// Stand-in for the maker's library class com.ralreza.library.storage.SharedPres, on SharedPreferences.
package com.ralreza.library.storage;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPres {
    private final SharedPreferences prefs;

    public SharedPres(Context context) {
        prefs = context.getSharedPreferences("shared_pres", Context.MODE_PRIVATE);
    }

    public long getLong(String key, long def) {
        return prefs.getLong(key, def);
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public boolean getBoolean(String key, boolean def) {
        return prefs.getBoolean(key, def);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }
}
