package com.pelrinia.abudhabimasters.common.utils

import android.content.Context
import android.content.SharedPreferences

import androidx.core.content.edit

/**
 * App-wide SharedPreferences store. init must run first (MyApplication.onCreate); every getter
 * returns a default instead of null: "" for strings, false for booleans and 0 for longs.
 */
object PrefManager {

    private const val PREF_NAME = "abu_dhabi_masters_pref"

    private lateinit var preferences: SharedPreferences

    fun init(context: Context) {
        preferences = context.applicationContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
    }

    fun getString(key: String): String {
        return try {
            preferences.getString(key, "") ?: ""
        } catch (e: ClassCastException) {
            // A key stored under another type is read back as its text.
            preferences.all[key]?.toString() ?: ""
        }
    }

    /**
     * A null value removes the key, so a later getString gives "".
     */
    fun putString(key: String, value: String?) {
        preferences.edit { putString(key, value) }
    }

    fun getBoolean(key: String): Boolean {
        return preferences.getBoolean(key, false)
    }

    fun putBoolean(key: String, value: Boolean) {
        preferences.edit { putBoolean(key, value) }
    }

    fun getLong(key: String): Long {
        return preferences.getLong(key, 0L)
    }

    /**
     * A null value removes the key, so a later getLong gives 0.
     */
    fun putLong(key: String, value: Long?) {
        preferences.edit {
            if (value == null) remove(key) else putLong(key, value)
        }
    }

    fun clearPref() {
        preferences.edit { clear() }
    }
}
