// Stand-in for the game server.
package org.bukkit.event

/**
 * Bukkit also has LOWEST, LOW, HIGH and MONITOR.
 */
enum class EventPriority { NORMAL, HIGHEST }

@Retention(AnnotationRetention.RUNTIME)
annotation class EventHandler(val priority: EventPriority = EventPriority.NORMAL, val ignoreCancelled: Boolean = false)

interface Listener
open class Event { var isCancelled = false }
