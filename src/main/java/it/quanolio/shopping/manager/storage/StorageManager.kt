/*
 * Wraps SharedPreferences behind IStorageManager, storing objects as Gson JSON strings and
 * primitives directly under caller-chosen keys. Every write opens an editor and calls apply, which
 * updates memory at once and writes to disk asynchronously. Object reads return null when the key
 * is absent or its JSON cannot be parsed, logging the parse error.
 */
package it.quanolio.shopping.manager.storage

import android.content.SharedPreferences

import com.google.gson.Gson

import timber.log.Timber

import java.lang.reflect.Type

class StorageManager(private val sharedPreferences: SharedPreferences, private val gson: Gson) : IStorageManager {

    override fun <T> saveObject(key: String, value: T) {
        val editor = sharedPreferences.edit()
        editor.putString(key, gson.toJson(value))
        editor.apply()
    }

    override fun <T> getObject(key: String, clazz: Class<T>): T? {
        val temp = sharedPreferences.getString(key, null)
        return if (temp != null) {
            try {
                gson.fromJson(temp, clazz)
            } catch (e: Exception) {
                Timber.d(e, "getObject: ")
                null
            }
        } else {
            null
        }
    }

    /**
     * Use this overload for generic types such as a TypeToken list type; the result is cast to T
     * unchecked.
     */
    override fun <T> getObject(key: String, type: Type): T? {
        val temp = sharedPreferences.getString(key, null)
        return if (temp != null) {
            try {
                gson.fromJson<T>(temp, type)
            } catch (e: Exception) {
                Timber.d(e, "getObject: ")
                null
            }

        } else {
            null
        }
    }

    override fun saveString(key: String, value: String) {
        val editor = sharedPreferences.edit()
        editor.putString(key, value)
        editor.apply()
    }

    override fun getString(key: String, defaultValue: String): String {
        // The elvis keeps the result non-null even if the platform call returns null.
        return sharedPreferences.getString(key, defaultValue) ?: defaultValue
    }

    override fun saveBoolean(key: String, value: Boolean) {
        val editor = sharedPreferences.edit()
        editor.putBoolean(key, value)
        editor.apply()
    }

    override fun getBoolean(key: String, default: Boolean): Boolean {
        return sharedPreferences.getBoolean(key, default)
    }

    override fun saveInt(key: String, value: Int) {
        val editor = sharedPreferences.edit()
        editor.putInt(key, value)
        editor.apply()
    }

    /**
     * A key stored with another type makes SharedPreferences throw ClassCastException rather than
     * return the default.
     */
    override fun getInt(key: String, default: Int): Int {
        return sharedPreferences.getInt(key, default)
    }

    override operator fun contains(key: String): Boolean {
        return sharedPreferences.contains(key)
    }

    override fun clearKey(key: String) {
        val editor = sharedPreferences.edit()
        editor.remove(key)
        editor.apply()
    }
}
