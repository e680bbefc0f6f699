// Stand-in for the game server.
package org.bukkit.block

import org.bukkit.*
import org.bukkit.inventory.ItemStack

enum class BlockFace { NORTH, EAST, SOUTH, WEST, UP, DOWN }

class Block(val world: World, val x: Int, val y: Int, val z: Int) {
    val type get() = if (listOf(x, y, z) in world.broken) Material.AIR else if (y <= 0) Material.BEDROCK else Material.STONE
    val location get() = Location(x.toDouble(), y.toDouble(), z.toDouble())
    fun getRelative(dx: Int, dy: Int, dz: Int) = Block(world, x + dx, y + dy, z + dz)

    /**
     * Ignores the tool and drops nothing, unlike Bukkit, which drops items for that tool.
     */
    fun breakNaturally(tool: ItemStack?): Boolean {
        if (type.isAir) return false
        println("Broke $type at $x $y $z")
        return world.broken.add(listOf(x, y, z))
    }
}
