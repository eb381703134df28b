package com.ralreza.prototype.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.Nullable;
import android.util.Base64;

import com.ralreza.news.yingchunkx.R;
import com.ralreza.prototype.data.proto.ConfigProto;
import com.ralreza.prototype.data.proto.ShareProtos;
import com.ralreza.prototype.data.proto.UserProto;

import java.util.HashSet;
import java.util.Set;

/**
 * The app's state from the server: the app config and the dynamic data (held in memory, loaded at each start),
 * the logged-in user (kept across starts), the chosen share tag and the web resources that answered 404.
 */
public class ConfigStore {

    private static final String KEY_USER = "user";
    private static final String KEY_ERROR_RES = "error_res";

    private final SharedPreferences prefs;
    /** The base_url setting: web pages' base when the config names none. */
    final String baseUrl;
    private ConfigProto.AppConfig appConfig;
    private ConfigProto.DynamicData dynamicData = ConfigProto.DynamicData.getDefaultInstance();
    private ShareProtos.ShareItem.ShareItemTag shareItemTag;

    public ConfigStore(Context context) {
        prefs = context.getSharedPreferences("config_store", Context.MODE_PRIVATE);
        baseUrl = context.getString(R.string.base_url);
    }

    @Nullable
    public ConfigProto.AppConfig getAppConfig() {
        return appConfig;
    }

    public void saveAppConfig(ConfigProto.AppConfig config) {
        appConfig = config;
    }

    public ConfigProto.DynamicData getDynamicData() {
        return dynamicData;
    }

    public void saveDynamicData(ConfigProto.DynamicData data) {
        dynamicData = data;
    }

    @Nullable
    public UserProto.User getUser() {
        byte[] bytes = getNewUserBytes();
        try {
            return bytes == null ? null : UserProto.User.parseFrom(bytes);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The logged-in user as the server sent it, or null.
     */
    @Nullable
    public byte[] getNewUserBytes() {
        String saved = prefs.getString(KEY_USER, null);
        return saved == null ? null : Base64.decode(saved, Base64.NO_WRAP);
    }

    /**
     * Keeps the user, or logs out with null.
     */
    public void saveUser(@Nullable UserProto.User user) {
        if (user == null) {
            prefs.edit().remove(KEY_USER).apply();
        } else {
            prefs.edit().putString(KEY_USER, Base64.encodeToString(user.toByteArray(), Base64.NO_WRAP)).apply();
        }
    }

    public void saveShareItemTag(ShareProtos.ShareItem.ShareItemTag tag) {
        shareItemTag = tag;
    }

    public boolean isErrorRes(String url) {
        return prefs.getStringSet(KEY_ERROR_RES, new HashSet<String>()).contains(url);
    }

    public void addErrorRes(String url) {
        Set<String> urls = new HashSet<>(prefs.getStringSet(KEY_ERROR_RES, new HashSet<String>()));
        urls.add(url);
        prefs.edit().putStringSet(KEY_ERROR_RES, urls).apply();
    }
}
