// Stand-in for the game server.
package org.bukkit.entity

import net.kyori.adventure.text.Component
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer
import org.bukkit.*
import org.bukkit.block.BlockFace
import org.bukkit.command.CommandSender
import org.bukkit.inventory.PlayerInventory
import java.util.UUID

open class HumanEntity : CommandSender {
    val location = Location(0.0, 0.0, 0.0)
    override fun sendMessage(message: Component) = println(PlainTextComponentSerializer.plainText().serialize(message))
}

class Player : HumanEntity() {
    val uniqueId = UUID.randomUUID()
    val inventory = PlayerInventory()
    var face: BlockFace? = null
    /**
     * Ignores maxDistance and gaze and returns the face from the last break line.
     */
    fun getTargetBlockFace(maxDistance: Int) = face
    fun playSound(location: Location, sound: Sound, volume: Float, pitch: Float) = println("Sound $sound")
}
