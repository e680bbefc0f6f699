// Stand-in for the game server.
package org.bukkit.persistence

import org.bukkit.NamespacedKey

class PersistentDataType<T> {
    companion object {
        @JvmField val BYTE = PersistentDataType<Byte>()
        @JvmField val INTEGER = PersistentDataType<Int>()
    }
}

class PersistentDataContainer {
    val map = HashMap<NamespacedKey, Any?>()
    fun <T> set(key: NamespacedKey, type: PersistentDataType<T>, value: T) { map[key] = value }
    /**
     * Ignores the type, while Bukkit's has also checks the stored type.
     */
    fun <T> has(key: NamespacedKey, type: PersistentDataType<T>) = key in map
    fun <T> getOrDefault(key: NamespacedKey, type: PersistentDataType<T>, default: T) = map[key] as T? ?: default
}
