// Stand-in for the game server.
package org.bukkit.configuration.file

class FileConfiguration(val map: MutableMap<String, Any?>) {
    private fun section(path: String) = path.split('.').dropLast(1).fold(map) { m, k -> m.getOrPut(k) { LinkedHashMap<String, Any?>() } as MutableMap<String, Any?> }
    /**
     * Only Int values count here, while Bukkit converts any number.
     */
    fun getInt(path: String, def: Int) = section(path)[path.substringAfterLast('.')] as? Int ?: def
    fun set(path: String, value: Any?) { section(path)[path.substringAfterLast('.')] = value }
}
