// Stand-in for SnappyDB, whose engine is a native Android library that can't load on the JVM.
// Each key is one file under the app's files folder, its value written with Kryo.
package com.snappydb

import android.content.Context

import com.esotericsoftware.kryo.Kryo
import com.esotericsoftware.kryo.io.Input
import com.esotericsoftware.kryo.io.Output
import com.esotericsoftware.kryo.util.DefaultInstantiatorStrategy

import java.io.File
import java.net.URLEncoder

import org.objenesis.strategy.StdInstantiatorStrategy

class SnappydbException(message: String) : Exception(message)

/**
 * DB here is a class over one folder, with one file per key. In SnappyDB, DB is an interface, and
 * DBFactory.open gives an implementation of it.
 */
class DB(private val folder: File) {
    private val kryo = Kryo().apply {
        isRegistrationRequired = false
        instantiatorStrategy = DefaultInstantiatorStrategy(StdInstantiatorStrategy())
        classLoader = DB::class.java.classLoader
    }

    private fun file(key: String) = File(folder, URLEncoder.encode(key, "UTF-8"))

    @Synchronized
    fun put(key: String, value: Any) {
        folder.mkdirs()
        Output(file(key).outputStream()).use { kryo.writeClassAndObject(it, value) }
    }

    fun exists(key: String) = file(key).exists()

    @Synchronized
    fun <T> getObject(key: String, type: Class<T>): T {
        if (!exists(key)) throw SnappydbException("Key not found: $key")
        return type.cast(Input(file(key).inputStream()).use { kryo.readClassAndObject(it) })
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> getObjectArray(key: String, type: Class<T>): Array<T> {
        val stored = getObject(key, Array<Any?>::class.java)
        val array = java.lang.reflect.Array.newInstance(type, stored.size) as Array<T>
        stored.forEachIndexed { index, value -> array[index] = type.cast(value) }
        return array
    }
}

object DBFactory {
    fun open(context: Context, name: String) = DB(File(context.filesDir, name))
}
