package com.ralreza.prototype.base;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralreza.prototype.data.proto.UserProto;

/**
 * The app's own settings: the first-launch flag, and the login state and gender of the kept user.
 */
public class PreferenceStore {

    private final SharedPreferences prefs;
    private final ConfigStore configStore;

    public PreferenceStore(Context context, ConfigStore configStore) {
        this.prefs = context.getSharedPreferences("preference_store", Context.MODE_PRIVATE);
        this.configStore = configStore;
    }

    public boolean isFirstLaunch() {
        return prefs.getBoolean("first_launch", true);
    }

    public void setFirstLaunch(boolean firstLaunch) {
        prefs.edit().putBoolean("first_launch", firstLaunch).apply();
    }

    public boolean isLoggedIn() {
        return configStore.getUser() != null;
    }

    public int getGender() {
        UserProto.User user = configStore.getUser();
        return user == null ? 0 : user.getGender();
    }
}
