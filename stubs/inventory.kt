// Stand-in for the game server.
package org.bukkit.inventory

import org.bukkit.*
import org.bukkit.event.inventory.InventoryType
import org.bukkit.inventory.meta.*

open class Inventory(val type: InventoryType)
class CraftingInventory(val result: ItemStack?) : Inventory(InventoryType.WORKBENCH)
class PlayerInventory { var itemInMainHand: ItemStack? = null }

class ItemStack(val type: Material) {
    private var meta: Damageable? = null
    fun hasItemMeta() = meta != null
    fun getItemMeta(): ItemMeta = meta?.copy() ?: Damageable()
    fun setItemMeta(meta: ItemMeta?) { this.meta = (meta as Damageable?)?.copy() }
    fun clone() = ItemStack(type).also { it.meta = meta }
}

class ShapedRecipe(val key: NamespacedKey, val result: ItemStack) {
    private var rows = ""
    private val ingredients = HashMap<Char, Material>()
    /**
     * Rows are not checked here, while Bukkit requires one to three rows of equal length.
     */
    fun shape(vararg shape: String) { rows = shape.joinToString("") }
    fun setIngredient(key: Char, ingredient: Material) { ingredients[key] = ingredient }
    /**
     * Only the exact order matches, while the game also accepts the mirrored layout.
     */
    fun matches(grid: List<Material>) = grid == rows.map { ingredients[it] ?: Material.AIR }
}
