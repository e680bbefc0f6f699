// Stand-in for the game server.
package org.bukkit.event.inventory

import org.bukkit.entity.HumanEntity
import org.bukkit.event.Event
import org.bukkit.inventory.*

enum class InventoryType { CHEST, ENDER_CHEST, WORKBENCH }

/**
 * Here currentItem is the held item, not the clicked slot's item.
 */
open class InventoryClickEvent(val whoClicked: HumanEntity, open val inventory: Inventory, var currentItem: ItemStack?) : Event()
class CraftItemEvent(whoClicked: HumanEntity, override val inventory: CraftingInventory) : InventoryClickEvent(whoClicked, inventory, inventory.result)
