/*
 * Tests the public API as a second plugin sees it, with the test plugin "other" loaded next to
 * xJumPads on one shared TestServer. The server, its folder and the op player Alex are set up once
 * in @BeforeAll, so every test shares pad state and OtherPlugin's static fields. Each test
 * therefore uses its own pad names and coordinates, and resets any listener setting it changes.
 * Output is read through TestServer.run, which returns only what was printed since the previous
 * call, so a test may call run() with no lines to drop earlier output.
 */
package jn.willfrydev.xjumpads;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import jn.willfrydev.xjumpads.manager.DirectionType;
import jn.willfrydev.xjumpads.manager.JumpPad;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.util.Vector;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import other.OtherPlugin;

// One server for the class: the API is kept in a static field once asked for
class ApiTest {

    @TempDir
    static Path dir;
    static TestServer s;

    @BeforeAll
    static void start() throws Exception {
        // The "other" plugin loads after the built xJumPads, so its onEnable can already fetch the
        // API.
        s = new TestServer(dir, "other");
        // Alex is op, which the "jp set" and "jp remove" lines in later tests need.
        s.run("join Alex op");
    }

    private static Location at(double x, double y, double z) {
        return new Location(Bukkit.getWorld("world"), x, y, z);
    }

    @Test
    void anotherPluginGetsTheApiOfTheEnabledPlugin() {
        assertNotNull(OtherPlugin.api);
        assertSame(xJumPads.getApi(), OtherPlugin.api);
    }

    @Test
    void createAndRemoveSaveAndPadsWorkLikeCommandOnes() throws Exception {
        // Arguments are name, location, power 1.5, direction UP and angle 0.
        JumpPad pad = OtherPlugin.api.createJumpPad("apiPad", at(10, 64, 10), 1.5, DirectionType.UP, 0);
        assertEquals("apiPad", pad.getName());
        // Names clash regardless of case, so this second create returns null even at another
        // block.
        assertNull(OtherPlugin.api.createJumpPad("APIPAD", at(11, 64, 10), 1, DirectionType.UP, 0));
        // Creating through the API writes data/jumppads.yml at once, as the command does.
        assertTrue(Files.readString(s.data("data/jumppads.yml")).contains("apiPad:"));
        // An UP pad of power 1.5 gives the velocity (0, 1.5, 0) when Alex steps into its block.
        assertTrue(s.run("move Alex 10.5 64 10.5").contains("Alex velocity 0.0 1.5 0.0\n"));
        // Removal matches the name in any case; it returns true once and false when nothing is
        // left to remove.
        assertTrue(OtherPlugin.api.removeJumpPad("APIpad"));
        assertFalse(OtherPlugin.api.removeJumpPad("apiPad"));
        assertFalse(Files.readString(s.data("data/jumppads.yml")).contains("apiPad:"));
    }

    @Test
    void padsAreFoundByNameInAnyCaseOrByAnyPlaceInTheirBlock() {
        JumpPad pad = OtherPlugin.api.createJumpPad("Finder", at(20, 64, 20), 1, DirectionType.FORWARD, 0);
        assertSame(pad, OtherPlugin.api.getJumpPad("fINDER"));
        // 20.9, 64.99 and 20.1 all fall inside block 20, 64, 20, so the lookup finds the pad.
        assertSame(pad, OtherPlugin.api.getJumpPadAt(at(20.9, 64.99, 20.1)));
        // x 21 is already the next block, so no pad is found.
        assertNull(OtherPlugin.api.getJumpPadAt(at(21, 64, 20)));
        assertTrue(OtherPlugin.api.getAllJumpPads().contains(pad));
        // The returned collection is a read-only view, so clearing it throws.
        assertThrows(UnsupportedOperationException.class, () -> OtherPlugin.api.getAllJumpPads().clear());
    }

    @Test
    void eventsReachTheOtherPluginWithTheirCreatorOrRemover() {
        s.run();
        OtherPlugin.api.createJumpPad("e1", at(40, 64, 40), 1, DirectionType.UP, 0);
        // A pad made through the API has no creator, which OtherPlugin prints as "none".
        assertEquals("Other: created e1 by none\n", s.run());
        s.run("move Alex 30.5 64 30.5");
        // The event line comes before the plugin's reply, so the event fires before the
        // confirmation is sent.
        assertEquals("Other: created e2 by Alex\n[Alex] [xJumPads] JumpPad e2 created.\n", s.run("as Alex jp set e2 1 up"));
        assertEquals("Other: removed e2 by console\n[xJumPads] JumpPad e2 removed.\n", s.run("jp remove e2"));
        s.run("as Alex jp set e3 1 up");
        // Alex stands at 30.5, 64, 30.5, so e3 is in block 30, 64, 30, and breaking it counts as
        // removal by Alex.
        assertTrue(s.run("break Alex 30 64 30").startsWith("Other: removed e3 by Alex\n"));
        s.run("as Alex jp set e4 1 up");
        assertTrue(s.run("as Alex jp remove e4").startsWith("Other: removed e4 by Alex\n"));
        OtherPlugin.api.removeJumpPad("e1");
        assertEquals("Other: removed e1 by none\n", s.run());
    }

    @Test
    void aListenerMayCancelOrChangeTheLaunch() {
        OtherPlugin.api.createJumpPad("launcher", at(50, 64, 50), 1, DirectionType.UP, 0);
        // Alex first steps off, so the next move is a fresh step onto the pad.
        s.run("move Alex 60 64 60");
        OtherPlugin.cancelLaunch = true;
        // The cancelled launch prints nothing at all.
        assertEquals("", s.run("move Alex 50 64 50"));
        OtherPlugin.cancelLaunch = false;
        OtherPlugin.launchVelocity = new Vector(1, 2, 3);
        // The listener's vector replaces the one the pad would give.
        assertTrue(s.run("move Alex 60 64 60", "move Alex 50 64 50").startsWith("Alex velocity 1.0 2.0 3.0\n"));
        OtherPlugin.launchVelocity = null;
    }
}
