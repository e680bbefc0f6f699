// Stand-in for the game server; Server.main is the console start.
package org.bukkit

import org.bukkit.block.*
import org.bukkit.command.*
import org.bukkit.entity.*
import org.bukkit.event.*
import org.bukkit.event.block.*
import org.bukkit.event.inventory.*
import org.bukkit.inventory.*
import org.bukkit.inventory.meta.*
import org.bukkit.plugin.java.JavaPlugin
import org.yaml.snakeyaml.Yaml

enum class Material(val maxDurability: Int = 0) { AIR, STONE, BEDROCK, NETHERITE_INGOT, NETHERITE_BLOCK, BLAZE_ROD, NETHERITE_PICKAXE(2031); val isAir get() = this == AIR }
enum class Particle { CLOUD }
enum class Sound { BLOCK_NOTE_BLOCK_BASS, BLOCK_SAND_BREAK, ENTITY_ITEM_BREAK, BLOCK_ANVIL_USE }

data class NamespacedKey(val namespace: String, val key: String) {
    constructor(plugin: JavaPlugin, key: String) : this(plugin.name.lowercase(), key)
}

class Location(val x: Double, val y: Double, val z: Double) {
    fun add(x: Double, y: Double, z: Double) = Location(this.x + x, this.y + y, this.z + z)
}

class World {
    val broken = HashSet<List<Int>>()
    /**
     * The body is empty, so nothing appears, while Bukkit spawns the particles in the world.
     */
    fun spawnParticle(particle: Particle, location: Location, count: Int, dx: Double, dy: Double, dz: Double, speed: Double) {}
}

class Server {
    val plugin: Map<String, Any> = Yaml().load(javaClass.getResourceAsStream("/plugin.yml"))
    val commands = (plugin["commands"] as Map<String, *>).keys.associateWith { Command(it) }
    val pluginManager get() = this
    private val recipes = HashMap<NamespacedKey, ShapedRecipe>()
    private val handlers = ArrayList<Triple<Listener, java.lang.reflect.Method, EventHandler>>()
    private val player = Player()
    private val world = World()

    init {
        loading = this
        (Class.forName(plugin["main"] as String).getConstructor().newInstance() as JavaPlugin).onEnable()
    }

    fun registerEvents(listener: Listener, plugin: JavaPlugin) {
        for (m in listener.javaClass.methods) m.getAnnotation(EventHandler::class.java)?.let { handlers += Triple(listener, m, it) }
        handlers.sortBy { it.third.priority }
    }

    private fun <E : Event> call(event: E) = event.also {
        for ((l, m, h) in handlers) if (m.parameterTypes[0].isInstance(it) && !(h.ignoreCancelled && it.isCancelled)) m.invoke(l, it)
    }

    fun addRecipe(recipe: ShapedRecipe) { recipes[recipe.key] = recipe }
    fun removeRecipe(key: NamespacedKey) { recipes.remove(key) }

    fun run(line: String) {
        val w = line.trim().split(Regex("\\s+"))
        val hand = player.inventory
        when (w[0]) {
            "tab" -> commands.getValue(w[1]).let { println((it.executor as TabCompleter).onTabComplete(player, it, it.name, w.drop(2).toTypedArray())) }
            "craft" -> {
                val r = recipes.values.find { it.matches(w.drop(1).map(Material::valueOf)) } ?: return println("No recipe.")
                if (!call(CraftItemEvent(player, CraftingInventory(r.result))).isCancelled) hand.itemInMainHand = r.result.clone()
            }
            "hand" -> hand.itemInMainHand?.let { i ->
                val m = i.getItemMeta() as Damageable
                println("${i.type}, damage ${m.damage}")
                (listOfNotNull(m.name) + m.lines.orEmpty()).forEach(player::sendMessage)
            } ?: println("empty")
            "click" -> hand.itemInMainHand = call(InventoryClickEvent(player, Inventory(InventoryType.valueOf(w[1])), hand.itemInMainHand)).currentItem
            "break" -> {
                val b = Block(world, w[1].toInt(), w[2].toInt(), w[3].toInt())
                player.face = BlockFace.valueOf(w[4])
                // Unlike the game server, nothing here wears down the held tool when the block
                // breaks.
                if (!call(BlockBreakEvent(b, player)).isCancelled) b.breakNaturally(hand.itemInMainHand)
            }
            else -> commands[w[0].removePrefix("/")]?.takeIf { line.startsWith("/") }?.let { it.executor!!.onCommand(player, it, it.name, w.drop(1).toTypedArray()) }
                ?: println("Unknown command.")
        }
    }

    companion object {
        var loading: Server? = null

        @JvmStatic
        fun main(args: Array<String>) {
            val server = Server()
            generateSequence(::readLine).forEach { runCatching { server.run(it) }.onFailure { println("Bad line: $it") } }
        }
    }
}
