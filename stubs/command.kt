// Stand-in for the game server.
package org.bukkit.command

import net.kyori.adventure.text.Component

interface CommandSender { fun sendMessage(message: Component) }
interface CommandExecutor { fun onCommand(sender: CommandSender, command: Command, label: String, args: Array<String>): Boolean }
interface TabCompleter { fun onTabComplete(sender: CommandSender, command: Command, label: String, args: Array<String>): List<String>? }
/**
 * Bukkit keeps the executor on PluginCommand, not Command.
 */
class Command(val name: String) { var executor: CommandExecutor? = null }
