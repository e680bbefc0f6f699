/*
 * Adds a single craftable God Pickaxe that mines a 3x3 plane and is tied to a numbered era.
 * onEnable loads the craft count and era from config and registers a recipe whose result is
 * stamped with a marker byte and the current era. onCraft enforces a configurable craft cap, and
 * the reset command bumps the era, zeroes the count and re-registers the recipe. Picks stamped
 * with an older era are deleted when clicked in an inventory and get no area mining. onBlockBreak
 * uses breakingBlocks to mark a player while its extra breaks run.
 */
package me.yourname.godpickaxe;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.kyori.adventure.text.minimessage.MiniMessage;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.plugin.java.JavaPlugin;
import org.jetbrains.annotations.NotNull;

public class GodPickaxe extends JavaPlugin implements Listener, CommandExecutor, TabCompleter {

    /**
     * Presence of this key alone marks an item as a God Pickaxe; its byte value is never read.
     */
    private final NamespacedKey GOD_KEY = new NamespacedKey(this, "is_god_pick");
    /**
     * Holds the era an item was crafted in; items lacking it read as -1 in the checks below.
     */
    private final NamespacedKey VERSION_KEY = new NamespacedKey(this, "reset_version");
    private final MiniMessage mm = MiniMessage.miniMessage();
    /**
     * Holds the UUID of each player whose 3x3 loop is running, so any break event handled for them
     * meanwhile returns early.
     */
    private final Set<UUID> breakingBlocks = new HashSet<>();

    /**
     * Both counters mirror the config keys internal.crafted-count and internal.reset-version and
     * are saved on every change.
     */
    private int craftedCount = 0;
    private int resetVersion = 0;

    @Override
    public void onEnable() {
        saveDefaultConfig();
        // These must load before registerGodRecipe, because createGodPickaxe stamps the current
        // resetVersion into the recipe result.
        this.craftedCount = getConfig().getInt("internal.crafted-count", 0);
        this.resetVersion = getConfig().getInt("internal.reset-version", 0);
        registerGodRecipe();
        getServer().getPluginManager().registerEvents(this, this);
        getCommand("godpickaxe").setExecutor(this);
    }

    private void registerGodRecipe() {
        NamespacedKey key = new NamespacedKey(this, "god_pickaxe_recipe");
        // Removing by the same key first lets a reset replace the old recipe instead of adding a
        // second one.
        getServer().removeRecipe(key);
        ShapedRecipe recipe = new ShapedRecipe(key, createGodPickaxe());
        recipe.shape("IBI", " R ", " R ");
        recipe.setIngredient('I', Material.NETHERITE_INGOT);
        recipe.setIngredient('B', Material.NETHERITE_BLOCK);
        recipe.setIngredient('R', Material.BLAZE_ROD);
        getServer().addRecipe(recipe);
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, String[] args) {
        if (args.length > 0 && args[0].equalsIgnoreCase("reset")) {
            // Bumping the era before re-registering gives new crafts the new number, while
            // existing picks keep the old one and fail the era checks.
            resetVersion++;
            craftedCount = 0;
            getConfig().set("internal.crafted-count", 0);
            getConfig().set("internal.reset-version", resetVersion);
            saveConfig();
            registerGodRecipe();
            sender.sendMessage(mm.deserialize("<red><b>FORGE RESET.</b> All old picks are now dust."));
            return true;
        }
        sender.sendMessage(mm.deserialize("<gold>GodPickaxe | Era #" + resetVersion + " | Crafts: " + craftedCount));
        return true;
    }

    @Override
    public List<String> onTabComplete(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {
        // Offers "reset" only for the first argument.
        return args.length == 1 ? List.of("reset") : List.of();
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onInventoryClick(InventoryClickEvent event) {
        ItemStack item = event.getCurrentItem();
        if (!isGodPick(item)) return;

        // INTERCEPT: Ender Chest
        if (event.getInventory().getType() == org.bukkit.event.inventory.InventoryType.ENDER_CHEST) {
            event.setCancelled(true);
            event.getWhoClicked().sendMessage(mm.deserialize("<red>\u2718 You cannot store this in an Ender Chest!"));
            if (event.getWhoClicked() instanceof Player p) p.playSound(p.getLocation(), Sound.BLOCK_NOTE_BLOCK_BASS, 1f, 0.5f);
            return;
        }

        // Example: a pick crafted in era 2 clicked after one reset, with resetVersion now 3, has
        // its slot cleared and the click cancelled.
        int itemVer = item.getItemMeta().getPersistentDataContainer().getOrDefault(VERSION_KEY, PersistentDataType.INTEGER, -1);
        if (itemVer != resetVersion) {
            event.setCurrentItem(null);
            event.setCancelled(true);
            if (event.getWhoClicked() instanceof Player p) p.playSound(p.getLocation(), Sound.BLOCK_SAND_BREAK, 1f, 0.5f);
        }
    }

    @EventHandler(ignoreCancelled = true)
    public void onBlockBreak(BlockBreakEvent event) {
        Player player = event.getPlayer();
        ItemStack item = player.getInventory().getItemInMainHand();

        // Returns early when the player's loop is already running, the held item is not a God
        // Pickaxe, or its era is stale.
        if (breakingBlocks.contains(player.getUniqueId()) || !isGodPick(item) || item.getItemMeta().getPersistentDataContainer().getOrDefault(VERSION_KEY, PersistentDataType.INTEGER, -1) != resetVersion) return;

        // A null face means no block was targeted within 5 blocks, so the plane cannot be chosen.
        BlockFace face = player.getTargetBlockFace(5);
        if (face == null) return;

        breakingBlocks.add(player.getUniqueId());

        // The axis matching the targeted face is held at 0. Looking UP, y stays 0 and x and z each
        // run from -1 to 1, giving 9 blocks on the horizontal plane around the broken block.
        for (int x = -1; x <= 1; x++) {
            for (int y = -1; y <= 1; y++) {
                for (int z = -1; z <= 1; z++) {
                    Block target;
                    if (face == BlockFace.UP || face == BlockFace.DOWN) {
                        if (y != 0) continue;
                        target = event.getBlock().getRelative(x, 0, z);
                    } else if (face == BlockFace.EAST || face == BlockFace.WEST) {
                        if (x != 0) continue;
                        target = event.getBlock().getRelative(0, y, z);
                    } else {
                        if (z != 0) continue;
                        target = event.getBlock().getRelative(x, y, 0);
                    }

                    // Air and bedrock are skipped without costing durability.
                    if (target.getType().isAir() || target.getType() == Material.BEDROCK) continue;

                    ItemMeta meta = item.getItemMeta();
                    if (meta instanceof Damageable damageable) {
                        // Each block costs exactly one point of damage.
                        damageable.setDamage(damageable.getDamage() + 1);
                        item.setItemMeta(damageable);
                        // Once damage reaches the material's maximum, the pick is removed from the
                        // hand. The guard is cleared before the last block breaks and the method
                        // returns, leaving the rest of the plane intact.
                        if (damageable.getDamage() >= item.getType().getMaxDurability()) {
                            player.getInventory().setItemInMainHand(null);
                            player.playSound(player.getLocation(), Sound.ENTITY_ITEM_BREAK, 1f, 1f);
                            breakingBlocks.remove(player.getUniqueId());
                            target.breakNaturally(item);
                            return;
                        }
                    }
                    target.getWorld().spawnParticle(Particle.CLOUD, target.getLocation().add(0.5, 0.5, 0.5), 2, 0.1, 0.1, 0.1, 0.01);
                    target.breakNaturally(item);
                }
            }
        }
        // Clears the guard so this player's next break can trigger another 3x3.
        breakingBlocks.remove(player.getUniqueId());
    }

    @EventHandler(ignoreCancelled = true)
    public void onCraft(CraftItemEvent event) {
        if (!isGodPick(event.getInventory().getResult())) return;
        // Example: with max-picks at 3 (the default) and three crafts recorded, the craft is
        // cancelled. With two recorded, it goes ahead and the count becomes 3.
        if (craftedCount >= getConfig().getInt("max-picks", 3)) {
            event.setCancelled(true);
            event.getWhoClicked().sendMessage(mm.deserialize("<red>Forge limit reached!"));
            return;
        }
        // The count is saved immediately so the cap holds across restarts.
        craftedCount++;
        getConfig().set("internal.crafted-count", craftedCount);
        saveConfig();
        ((Player)event.getWhoClicked()).playSound(event.getWhoClicked().getLocation(), Sound.BLOCK_ANVIL_USE, 1f, 1f);
    }

    /**
     * The era appears in the lore for display and in VERSION_KEY for the checks.
     */
    private ItemStack createGodPickaxe() {
        ItemStack item = new ItemStack(Material.NETHERITE_PICKAXE);
        ItemMeta meta = item.getItemMeta();
        meta.displayName(mm.deserialize("<italic:false><bold><gradient:gold:yellow>GOD PICKAXE</gradient></bold></italic>"));
        meta.lore(java.util.Arrays.asList(mm.deserialize("<gray>3x3 Mining Ability"), mm.deserialize("<red>Breakable | Era #" + resetVersion)));
        meta.getPersistentDataContainer().set(GOD_KEY, PersistentDataType.BYTE, (byte)1);
        meta.getPersistentDataContainer().set(VERSION_KEY, PersistentDataType.INTEGER, resetVersion);
        item.setItemMeta(meta);
        return item;
    }

    private boolean isGodPick(ItemStack item) {
        // Tests only for GOD_KEY, so picks from every era match and the era check is done
        // separately.
        return item != null && item.hasItemMeta() && item.getItemMeta().getPersistentDataContainer().has(GOD_KEY, PersistentDataType.BYTE);
    }
}
