// Stand-in for the game server.
package org.bukkit.plugin.java

import org.bukkit.Server
import org.bukkit.configuration.file.FileConfiguration
import org.yaml.snakeyaml.Yaml
import java.io.File

abstract class JavaPlugin {
    val server = Server.loading!!
    val name = server.plugin["name"] as String
    private val file = File("plugins/$name/config.yml")
    /**
     * Throws if the file is missing, while Bukkit falls back to the jar defaults.
     */
    val config by lazy { FileConfiguration(Yaml().load(file.readText())) }

    open fun onEnable() {}
    fun getCommand(name: String) = server.commands[name]
    fun saveConfig() = file.writeText(Yaml().dump(config.map))

    fun saveDefaultConfig() {
        if (file.exists()) return
        file.parentFile.mkdirs()
        file.writeBytes(javaClass.getResource("/config.yml")!!.readBytes())
    }
}
