/*
 * Drives each /jp sub-command through console lines on a fresh TestServer in the test's own
 * folder. Each test compares exact replies, checks the pad through the plugin's manager, and reads
 * data/jumppads.yml back from disk. A player's replies are printed behind "[Name]", while the
 * console's replies are printed bare. Some tests rewrite config.yml or messages.yml in the data
 * folder and then reload or restart, so that the plugin reads the changed text.
 */
package jn.willfrydev.xjumpads;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import jn.willfrydev.xjumpads.manager.DirectionType;
import jn.willfrydev.xjumpads.manager.JumpPad;

import org.bukkit.Location;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CommandsTest {

    /**
     * A new folder for each test, so each server starts with no pads and with the jar's config
     * files.
     */
    @TempDir
    Path dir;

    /**
     * Takes pairs: each even slot is a line to run and the next slot is its reply without the
     * trailing newline. For example, ("jp fly", "[xJumPads] Unknown…") runs "jp fly" and expects
     * that text plus "\n". The array must have an even length, and the line run is the failure
     * message.
     */
    private void assertReplies(TestServer s, String... lineThenReply) {
        for (int i = 0; i < lineThenReply.length; i += 2) {
            assertEquals(lineThenReply[i + 1] + "\n", s.run(lineThenReply[i]), lineThenReply[i]);
        }
    }

    private YamlConfiguration savedPads(TestServer s) {
        // Reads the file again on each call, so it shows the last save; a missing file gives an
        // empty configuration.
        return YamlConfiguration.loadConfiguration(s.data("data/jumppads.yml").toFile());
    }

    @Test
    void enablesAndAnswersHelpByNameOrAlias() throws Exception {
        TestServer s = new TestServer(dir);
        // The first run() returns what was printed while the plugin enabled in the constructor.
        assertEquals("[xJumPads] Enabled with 0 JumpPads.\n", s.run());
        String help = s.run("jp help");
        assertTrue(help.startsWith("----- xJumPads -----\n/jp set <name> <power>"), help);
        assertEquals(8, help.lines().count());
        // A bare "jp" and the "xjumppads" alias answer with the same help text.
        assertEquals(help, s.run("jp"));
        assertEquals(help, s.run("xjumppads help"));
        assertReplies(s, "jp fly", "[xJumPads] Unknown sub-command. Use /jp help.");
    }

    @Test
    void setCreatesAPadAtThePlayersBlockAndSavesIt() throws Exception {
        TestServer s = new TestServer(dir);
        // From 3.2, 64.9, -1.5 the block is 3, 64, -2, because -1.5 floors to -2.
        s.run("join Alex op", "move Alex 3.2 64.9 -1.5");
        assertReplies(s, "as Alex jp set pad1 1.5 custom 0.7", "[Alex] [xJumPads] JumpPad pad1 created.");
        JumpPad pad = xJumPads.getInstance().getJumpPadManager().getJumpPad("pad1");
        assertEquals(new Location(pad.getLocation().getWorld(), 3, 64, -2), pad.getLocation());
        assertEquals(DirectionType.CUSTOM, pad.getDirectionType());
        assertEquals(0.7, pad.getAngle());
        assertEquals(1.5, savedPads(s).getDouble("pads.pad1.power"));
    }

    @Test
    void setRefusesWhatItChecks() throws Exception {
        TestServer s = new TestServer(dir);
        // Bob is not op; Alex makes pad1 so that the last line below can hit a duplicate.
        s.run("join Alex op", "join Bob", "as Alex jp set pad1 1 up");
        // Checks run in order: console sender, permission, argument count, power number,
        // direction, missing custom angle, angle number, then name clash in any case. The number
        // and direction errors come without the [xJumPads] prefix.
        assertReplies(s,
                "jp set a 1 up", "[xJumPads] Only players can use this command.",
                "as Bob jp set a 1 up", "[Bob] [xJumPads] You do not have permission to do that.",
                "as Alex jp set a 1", "[Alex] [xJumPads] Usage: /jp set <name> <power> <forward|up|custom> [angle]",
                "as Alex jp set a x up", "[Alex] The power must be a number.",
                "as Alex jp set a 1 sideways", "[Alex] Invalid direction. Options: forward, up, custom.",
                "as Alex jp set a 1 custom", "[Alex] Usage: /jp set <name> <power> custom <angle>",
                "as Alex jp set a 1 custom x", "[Alex] The angle must be a number.",
                "as Alex jp set PAD1 1 up", "[Alex] [xJumPads] A JumpPad named PAD1 already exists.");
        // None of the refused lines made a pad, so pad1 is still the only one.
        assertEquals(1, xJumPads.getInstance().getJumpPadManager().getAllJumpPads().size());
    }

    @Test
    void removeDeletesThePadAndSaves() throws Exception {
        TestServer s = new TestServer(dir);
        s.run("join Alex op", "join Bob", "as Alex jp set pad1 1 up");
        // The reply echoes the name as typed (PAD1), and once the pad is gone the lower-case name
        // is no longer found.
        assertReplies(s,
                "as Bob jp remove pad1", "[Bob] [xJumPads] You do not have permission to do that.",
                "jp remove", "[xJumPads] Usage: /jp remove <name>",
                "jp remove nope", "[xJumPads] No JumpPad named nope was found.",
                "jp remove PAD1", "[xJumPads] JumpPad PAD1 removed.",
                "jp remove pad1", "[xJumPads] No JumpPad named pad1 was found.");
        // The pad's section is gone from the saved file.
        assertEquals(null, savedPads(s).getConfigurationSection("pads.pad1"));
    }

    @Test
    void listShowsEachPadOrThatThereAreNone() throws Exception {
        TestServer s = new TestServer(dir);
        s.run("join Alex op", "join Bob");
        // The empty list has its own message, which differs from the empty menu's text used in the
        // reload test.
        assertReplies(s, "jp list", "[xJumPads] There are no JumpPads yet.",
                "as Bob jp list", "[Bob] [xJumPads] You do not have permission to do that.");
        // From -0.5, 70, 2.5 the block is -1, 70, 2, which the list shows.
        s.run("move Alex -0.5 70 2.5", "as Alex jp set pad1 1 up");
        assertReplies(s, "jp list", "----- JumpPads -----\npad1 at -1 70 2");
    }

    @Test
    void particleAndAnimationAreSetAndSaved() throws Exception {
        TestServer s = new TestServer(dir);
        s.run("join Alex op", "join Bob", "as Alex jp set pad1 1 up");
        // Particle and animation names are taken in any case and echoed in upper case; "DEFAULT"
        // is a valid particle, so that line reaches the missing-pad check.
        assertReplies(s,
                "jp particle pad1 flame", "Successfully set particle FLAME for JumpPad pad1",
                "jp particle pad1 sparkles", "Invalid particle name.",
                "jp particle nope DEFAULT", "[xJumPads] No JumpPad named nope was found.",
                "jp particle pad1", "Usage: /jp particle <name> <particle>",
                "as Bob jp particle pad1 FLAME", "[Bob] [xJumPads] You do not have permission to do that.",
                "jp animation pad1 spin", "Successfully set animation SPIN for JumpPad pad1",
                "jp animation nope SPIN", "[xJumPads] No JumpPad named nope was found.",
                "jp animation pad1", "Usage: /jp animation <name> <DEFAULT|LEVITATION|SPIN|SMASH>",
                "as Bob jp animation pad1 SPIN", "[Bob] [xJumPads] You do not have permission to do that.");
        // The saved values are the upper-case names.
        assertEquals("FLAME", savedPads(s).getString("pads.pad1.particle"));
        assertEquals("SPIN", savedPads(s).getString("pads.pad1.animation"));
    }

    @Test
    void reloadReadsTheFilesAgain() throws Exception {
        TestServer s = new TestServer(dir);
        s.run("join Alex op", "join Bob", "as Alex jp set pad1 1 up");
        // Both edits go to the data folder while the server runs, so they only take effect at the
        // reload below.
        TestServer.edit(dir, "messages.yml", "There are no JumpPads to show.", "Nothing here.");
        // After this change Bob's permission is enough for listing, which shows the reload re-read
        // config.yml.
        TestServer.edit(dir, "config.yml", "list: xjumppads.list", "list: xjumppads.use");
        assertReplies(s, "as Bob jp reload", "[Bob] [xJumPads] You do not have permission to do that.",
                "jp reload", "[xJumPads] Configuration and messages reloaded.",
                "as Bob jp list", "[Bob] ----- JumpPads -----\n[Bob] pad1 at 0 64 0",
                "jp remove pad1", "[xJumPads] JumpPad pad1 removed.",
                "as Alex jp menu", "[Alex] [xJumPads] Nothing here.");
    }

    @Test
    void tabCompletesEachWord() throws Exception {
        TestServer s = new TestServer(dir);
        // Alex starts at block 0, 64, 0 for pad1, then moves to 5, 64, 5 for Pad2.
        s.run("join Alex op", "as Alex jp set pad1 1 up", "move Alex 5 64 5", "as Alex jp set Pad2 1 up");
        // An empty last word offers every option, and a prefix filters them in any case: "re"
        // gives remove and reload, while "p" and "PAD" both give pad1 and Pad2. Particles list the
        // enum names followed by DEFAULT. Directions are offered for the fourth word, and nothing
        // is offered at the power.
        assertReplies(s,
                "tab Alex jp ", "set remove list reload help menu particle animation",
                "tab Alex jp re", "remove reload",
                "tab Alex jp remove p", "pad1 Pad2",
                "tab Alex jp animation PAD", "pad1 Pad2",
                "tab Alex jp particle pad1 ", "CLOUD ENCHANTMENT_TABLE FLAME HEART NOTE PORTAL SMOKE_NORMAL VILLAGER_HAPPY DEFAULT",
                "tab Alex jp particle pad1 de", "DEFAULT",
                "tab Alex jp animation pad1 ", "DEFAULT LEVITATION SPIN SMASH",
                "tab Alex jp set pad3 1 ", "forward up custom",
                "tab Alex jp set pad3 ", "");
    }

    @Test
    void padsSurviveARestartWithEveryField() throws Exception {
        TestServer s = new TestServer(dir);
        // Far lands in block 7, 65, -4 from 7.5, 65, -3.5; the lower-case "far" still reaches it.
        s.run("join Alex op", "move Alex 7.5 65 -3.5", "as Alex jp set Far 2.5 custom 0.8", "jp particle far HEART", "jp animation far SMASH");
        // The server is stopped before a second one is started on the same folder, which must load
        // the pad from the saved file.
        s.server.stop();
        assertTrue(Files.readString(s.data("data/jumppads.yml")).contains("Far:"));
        assertEquals("[xJumPads] Enabled with 1 JumpPads.\n", new TestServer(dir).run());
        JumpPad pad = xJumPads.getInstance().getJumpPadManager().getJumpPad("far");
        // The lookup ignores case, but the stored name keeps its casing.
        assertEquals("Far", pad.getName());
        assertEquals(new Location(pad.getLocation().getWorld(), 7, 65, -4), pad.getLocation());
        assertEquals(2.5, pad.getPower());
        assertEquals(DirectionType.CUSTOM, pad.getDirectionType());
        assertEquals(0.8, pad.getAngle());
        assertEquals("HEART", pad.getParticle());
        assertEquals("SMASH", pad.getAnimation());
    }
}
