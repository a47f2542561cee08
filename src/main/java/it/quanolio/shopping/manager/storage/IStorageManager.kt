/*
 * Contract for key-value storage; objects go through JSON and come back by class or by generic
 * Type.
 */
package it.quanolio.shopping.manager.storage

import java.lang.reflect.Type

/**
 * Key-value storage of strings, numbers, flags and objects kept as JSON.
 */
interface IStorageManager {
    fun <T> saveObject(key: String, value: T)
    /**
     * The Type overload below lets generic types, such as lists, be read back.
     */
    fun <T> getObject(key: String, clazz: Class<T>): T?
    fun <T> getObject(key: String, type: Type): T?
    fun saveString(key: String, value: String)
    fun getString(key: String, defaultValue: String): String
    fun saveBoolean(key: String, value: Boolean)
    fun getBoolean(key: String, default: Boolean): Boolean
    fun saveInt(key: String, value: Int)
    fun getInt(key: String, default: Int): Int
    /**
     * An operator, so callers can write key in storage.
     */
    operator fun contains(key: String): Boolean
    fun clearKey(key: String)
}
