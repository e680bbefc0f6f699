// Stand-in for the game server.
package org.bukkit.inventory.meta

import net.kyori.adventure.text.Component
import org.bukkit.persistence.PersistentDataContainer

open class ItemMeta {
    var name: Component? = null
    var lines: List<Component>? = null
    val persistentDataContainer = PersistentDataContainer()
    fun displayName(name: Component?) { this.name = name }
    fun lore(lore: List<Component>?) { lines = lore }
}

/**
 * In Bukkit this is an interface that not every item meta implements.
 */
class Damageable : ItemMeta() {
    var damage = 0
    fun copy() = Damageable().also { it.name = name; it.lines = lines; it.persistentDataContainer.map += persistentDataContainer.map; it.damage = damage }
}
