/*
 * Drives the plugin through the stub server's text commands and checks what they print. Before
 * each test the saved config is deleted and a new Server is built, so every test starts from the
 * bundled defaults. Building another Server mid-test, as statusAndResetSurviveRestart does, loads
 * the plugin again from the file the first one saved. run sends System.out to a buffer while its
 * lines play, so messages, sounds and broken blocks come back as one string.
 */
package me.yourname.godpickaxe;

import static org.junit.Assert.*;

import java.io.*;
import java.nio.file.*;
import org.bukkit.Server;
import org.junit.*;

public class GodPickaxeTest {
    /**
     * The nine materials fill the crafting grid row by row, three to a row.
     */
    static final String CRAFT = "craft NETHERITE_INGOT NETHERITE_BLOCK NETHERITE_INGOT AIR BLAZE_ROD AIR AIR BLAZE_ROD AIR";
    Server server;

    @Before
    public void freshConfig() throws IOException {
        Files.deleteIfExists(Path.of("plugins/GodPickaxe/config.yml"));
        server = new Server();
    }

    String run(String... lines) {
        var console = System.out;
        var out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out));
        for (String line : lines) server.run(line);
        System.setOut(console);
        // Strips the break notice so each mined block reads as bare coordinates, such as "0 5 0".
        return out.toString().replace("Broke STONE at ", "");
    }

    @Test
    public void statusAndResetSurviveRestart() {
        assertEquals("GodPickaxe | Era #0 | Crafts: 0\n", run("/godpickaxe"));
        run(CRAFT, "/godpickaxe reset");
        server = new Server();
        assertEquals("GodPickaxe | Era #1 | Crafts: 0\n", run("/godpickaxe"));
    }

    @Test
    public void tabOffersReset() {
        assertEquals("[reset]\n[]\n", run("tab godpickaxe r", "tab godpickaxe reset x"));
    }

    @Test
    public void craftsUpToTheLimit() {
        assertTrue(run(CRAFT, CRAFT, CRAFT, "hand").contains("GOD PICKAXE"));
        assertEquals("Forge limit reached!\n", run(CRAFT));
    }

    @Test
    public void enderChestRefusesAndOldEraTurnsToDust() {
        run(CRAFT);
        assertTrue(run("click ENDER_CHEST", "hand").contains("BASS\nNETHERITE_PICKAXE"));
        assertTrue(run("/godpickaxe reset", "break 0 5 0 UP", "click CHEST", "hand").endsWith("0 5 0\nSound BLOCK_SAND_BREAK\nempty\n"));
    }

    @Test
    public void minesThreeByThreeAcrossTheFace() {
        run(CRAFT);
        assertEquals("-1 5 0\n-1 5 1\n-1 5 2\n0 5 0\n0 5 1\n0 5 2\n1 5 0\n1 5 1\n1 5 2\n", run("break 0 5 1 UP"));
        // Facing EAST spreads the cut over y and z. The stub makes the y 0 row bedrock, which is
        // not printed, so only the six blocks at y 1 and 2 appear.
        assertEquals("0 1 -1\n0 1 0\n0 1 1\n0 2 -1\n0 2 0\n0 2 1\n", run("break 0 1 0 EAST"));
    }

    @Test
    public void wearsOneABlockUntilItBreaks() {
        run("break 0 1 0 UP", CRAFT);
        assertTrue(run("break 0 1 1 UP", "hand").contains("damage 8\n"));
        String out = "";
        for (int y = 2; y < 300 && !out.endsWith("empty\n"); y++) out = run("break 0 " + y + " 0 UP", "hand");
        assertTrue(out.endsWith("ENTITY_ITEM_BREAK\n1 226 -1\nempty\n"));
    }
}
