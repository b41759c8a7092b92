/*
 * Wraps one private SharedPreferences file as a process-wide singleton for reading and writing
 * typed values. init must run with a Context before getInstance, which throws until then. The
 * preferences and a single shared editor live in static fields. Every save puts one value and
 * commits it at once. Every load returns a fixed default (0, empty string or false) when the key
 * is absent, unless its overload takes a default.
 */
package com.eb.baselibrary.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public class PreferenceManager {
    public static final String PREFERENCE_NAME = "mika_user";
    private static PreferenceManager mPreferenceManager;

    private static SharedPreferences mSharedPreferences;

    /**
     * One editor is reused for all writes; each save method commits right after its put, so no
     * change is left pending between calls.
     */
    private static SharedPreferences.Editor editor;



    public PreferenceManager(Context context) {

        mSharedPreferences = context.getSharedPreferences(PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        editor = mSharedPreferences.edit();
    }

    /**
     * 初始化
     *
     * @param context
     */
    public static synchronized void init(Context context) {
        // Only the first call creates the instance; later calls with another Context change
        // nothing.
        if (mPreferenceManager == null) {
            mPreferenceManager = new PreferenceManager(context);
        }
    }

    /**
     *
     * 实例化
     *
     * @return
     */
    public synchronized static PreferenceManager getInstance() {
        if (mPreferenceManager == null) {
            throw new RuntimeException("please init first!");
        }
        return mPreferenceManager;
    }

    /**
     * 获取xml全部消息
     *
     * @return Map<String,?>
     */
    public Map<String, ?> getAllData() {

        // Returns every stored key with its value, as held by SharedPreferences.
        return mSharedPreferences.getAll();
    }

    /**
     *
     * 保存相關信息
     *
     * @param key
     * @param value
     *
     */
    public void spSaveString(String key, String value) {
        editor.putString(key, value);
        // commit writes synchronously and returns whether it succeeded; that result is dropped
        // here, as it is in every save method.
        editor.commit();
    }
    public void spSaveFloat(String key, float value) {
        editor.putFloat(key, value);
        editor.commit();
    }
    public float spLoadFloat(String key) {
        return mSharedPreferences.getFloat(key, 0);
    }
    /**
     *
     * 保存長整數
     *
     * @param key
     * @param value
     *
     */
    public void spSaveLong(String key, long value) {
        editor.putLong(key, value);
        editor.commit();
    }
    public long spLoadLong(String key) {
        return mSharedPreferences.getLong(key, 0);
    }
    /**
     *
     * 獲得字符串
     *
     * @param key
     * @return
     *
     */
    public String spLoadString(String key) {
        return mSharedPreferences.getString(key, "");
    }

    /**
     *
     * 獲得字符串
     *
     * @param key
     * @return
     *
     */
    public String spLoadString(String key, String def) {
        return mSharedPreferences.getString(key, def);
    }

    /**
     *
     * 保存布爾值
     *
     * @param key
     * @param value
     *
     */
    public void spSaveBoolean(String key, Boolean value) {
        // value is unboxed when passed to putBoolean, so it must not be null.
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     *
     * 獲得布爾值
     *
     * @param key
     * @return
     *
     */
    public Boolean spLoadBoolean(String key) {
        return mSharedPreferences.getBoolean(key, false);
    }


    /**
     *
     * 獲得布爾值
     *
     * @param key
     * @return
     *
     */
    public Boolean spLoadBoolean(String key, boolean defaultValue) {
        return mSharedPreferences.getBoolean(key, defaultValue);
    }

    /**
     *
     * 保存數值
     *
     * @param key
     * @param value
     *
     */
    public void spSaveInt(String key, int value) {
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     *
     * 獲得數值
     *
     * @param key
     * @return
     *
     */
    public int spLoadInt(String key) {
        return mSharedPreferences.getInt(key, 0);
    }

    /**
     *
     * 獲得數值
     *
     * @param key
     * @return
     *
     */
    public int spLoadInt(String key, int defaultValue) {
        return mSharedPreferences.getInt(key, defaultValue);
    }

    /**
     *
     * 清除
     *
     */
    public void clear() {
        // Removes every key in the mika_user file, not only the keys written by one caller.
        editor.clear();
        editor.commit();
    }

}
