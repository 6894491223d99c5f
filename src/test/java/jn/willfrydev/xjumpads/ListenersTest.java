/*
 * Checks the plugin's listeners and timed tasks: the launch when a player steps onto a pad,
 * animations before the launch, the guard on breaking a pad block, menu clicks, idle particles and
 * the update notice on join. Velocities, sounds, particles and effects appear as printed lines and
 * are compared exactly. Time passes only through "tick" lines, and config edits are written before
 * a reload or before a server starts.
 */
package jn.willfrydev.xjumpads;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import com.sun.net.httpserver.HttpServer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ListenersTest {

    @TempDir
    Path dir;

    /**
     * Builds the printout of one launch: the velocity, then the flap sound and a 50-particle burst
     * at the spot above the pad. For example, launch("Bob", "0.0 1.5 0.0", "0.5 65.0 0.5",
     * "PORTAL") covers the UP pad at block 0, 64, 0.
     */
    private static String launch(String player, String velocity, String above, String particle) {
        return player + " velocity " + velocity + "\nsound ENTITY_ENDER_DRAGON_FLAP at world " + above
                + "\nparticle " + particle + " x50 at world " + above + "\n";
    }

    // Alex (op) sets up at 0 64 0, fwd with FLAME at 3 64 0, cus at 6 64 0; Bob has no op
    private TestServer threePads(Path folder) throws Exception {
        TestServer s = new TestServer(folder);
        // Bob ends at 10, 64, 10, away from every pad, so his next move steps onto one.
        s.run("join Alex op", "join Bob", "as Alex jp set up 1.5 up", "move Alex 3.5 64 0.5", "as Alex jp set fwd 2 forward",
                "jp particle fwd FLAME", "move Alex 6.5 64 0.5", "as Alex jp set cus 2 custom 0.7", "move Bob 10 64 10");
        return s;
    }

    @Test
    void padsLaunchUpForwardOrAtTheirAngle() throws Exception {
        TestServer s = threePads(dir);
        // Facing yaw 90, the forward pad of power 2 gives (-2, 0, 0), and the burst uses the FLAME
        // that was set.
        assertEquals(launch("Bob", "-2.0 0.0 0.0", "3.5 65.0 0.5", "FLAME"), s.run("move Bob 3.5 64 0.5 90 0"));
        // 3.9, 64.5, 0.1 is still block 3, 64, 0, so staying on the pad does not launch again.
        assertEquals("", s.run("move Bob 3.9 64.5 0.1"));
        // At y 65.2 Bob still triggers the pad at y 64. The custom pad's y velocity equals its
        // angle 0.7, and its power 2 goes along yaw 0 to +z; pitch -40 has no effect on the
        // result.
        assertEquals(launch("Bob", "0.0 0.7 2.0", "6.5 65.0 0.5", "PORTAL"), s.run("move Bob 6.5 65.2 0.5 0 -40"));
        assertEquals(launch("Bob", "0.0 1.5 0.0", "0.5 65.0 0.5", "PORTAL"), s.run("move Bob 0.5 64 0.5"));
        // The use permission becomes one that Bob lacks, so after the reload he is no longer
        // launched.
        TestServer.edit(dir, "config.yml", "use: xjumppads.use", "use: xjumppads.admin.set");
        s.run("jp reload", "move Bob 10 64 10");
        assertEquals("", s.run("move Bob 0.5 64 0.5"));
    }

    @Test
    void animationsPlayThenLaunch() throws Exception {
        TestServer s = threePads(dir);
        s.run("jp animation up SPIN", "jp animation fwd SMASH", "jp animation cus LEVITATION");
        // SPIN gives CONFUSION and LEVITATION for 20 ticks and does not launch yet.
        assertEquals("Bob effect CONFUSION 20 ticks, amplifier 1\nBob effect LEVITATION 20 ticks, amplifier 0\n", s.run("move Bob 0.5 64 0.5"));
        // While the animation runs, other pads do nothing, and after 19 ticks there is still no
        // launch.
        assertEquals("", s.run("move Bob 3.5 64 0.5", "move Bob 0.5 65 0.5", "tick 19"));
        // The launch comes on the 20th tick; lines with 15-count particles are removed, since this
        // test leaves them unchecked.
        assertEquals(launch("Bob", "0.0 1.5 0.0", "0.5 65.0 0.5", "PORTAL"), s.run("tick").replaceAll("particle [A-Z_]+ x15 .*\n", ""));
        // SMASH gives JUMP at amplifier 10 for 20 ticks.
        assertEquals("Bob effect JUMP 20 ticks, amplifier 10\n", s.run("move Bob 3.5 64 0.5"));
        assertEquals("Alex effect LEVITATION 20 ticks, amplifier 0\n", s.run("move Alex 6.5 68 0.5", "move Alex 6.5 64 0.5"));
        // Turns on the config block whose enabled line comes before "duration: 20" and shortens
        // its duration to 5; after that, a DEFAULT pad gives levitation for 5 ticks.
        TestServer.edit(dir, "config.yml", "enabled: false\n  duration: 20", "enabled: true\n  duration: 5");
        // The 20 ticks let Alex's earlier animation finish, and the move takes him off the pads.
        s.run("jp reload", "jp animation up DEFAULT", "tick 20", "move Alex 20 64 20");
        assertEquals("Alex effect LEVITATION 5 ticks, amplifier 0\n", s.run("move Alex 0.5 64 0.5"));
    }

    @Test
    void breakingAPadNeedsTheRemovePermission() throws Exception {
        TestServer s = threePads(dir);
        // 0.2, 64.9, 0.7 is inside the up pad's block; Bob lacks the remove permission, so the
        // break is cancelled with a message.
        assertEquals("[Bob] [xJumPads] You cannot break a JumpPad block.\nBob could not break the block at world 0.0 64.0 0.0\n",
                s.run("break Bob 0.2 64.9 0.7"));
        // Alex's break goes through, removes the pad and saves the file.
        assertEquals("[Alex] [xJumPads] JumpPad up automatically removed because the block was broken.\nAlex broke the block at world 0.0 64.0 0.0\n",
                s.run("break Alex 0 64 0"));
        assertFalse(Files.readString(s.data("data/jumppads.yml")).contains("up:"));
        // Block 1, 64, 0 holds no pad, so Bob breaks it freely.
        assertEquals("Bob broke the block at world 1.0 64.0 0.0\n", s.run("break Bob 1 64 0"));
    }

    @Test
    void menuListsThePadsAndTeleportsOnClick() throws Exception {
        TestServer s = new TestServer(dir);
        s.run("join Alex op", "join Bob");
        assertEquals("[xJumPads] Only players can use this command.\n", s.run("jp menu"));
        assertEquals("[Bob] [xJumPads] You do not have permission to do that.\n", s.run("as Bob jp menu"));
        assertEquals("[Alex] [xJumPads] There are no JumpPads to show.\n", s.run("as Alex jp menu"));
        s.run("move Alex 2.5 70 -3.5", "as Alex jp set pad1 1.5 up", "jp particle pad1 HEART");
        // Slot 0 shows every field; from 2.5, 70, -3.5 the block is 2, 70, -4.
        assertEquals("Alex opened JumpPads\n  0: pad1 | Location: 2 70 -4 | Power: 1.5 | Direction: UP | Particle: HEART | Animation: DEFAULT"
                + " | Click to teleport.\n", s.run("as Alex jp menu"));
        // A click on an empty slot is cancelled and does nothing else.
        assertEquals("Alex's click was cancelled\n", s.run("click Alex 8"));
        // The teleport goes to the block centre one block higher, then plays a sound, sends a
        // message, closes the inventory and cancels the click.
        assertEquals("Alex teleported to world 2.5 71.0 -3.5\nAlex hears ENTITY_ENDERMAN_TELEPORT at world 2.5 71.0 -3.5\n"
                + "[Alex] [xJumPads] Teleported to pad1.\nAlex closed the inventory\nAlex's click was cancelled\n", s.run("click Alex 0"));
        TestServer.edit(dir, "messages.yml", "item-name: '&b%name%'", "item-name: '&7Pad &b%name%'");
        s.run("jp reload", "as Alex jp menu");
        // The click still finds the pad after the item name format gains extra text.
        assertTrue(s.run("click Alex 0").contains("Alex teleported to world 2.5 71.0 -3.5\n"));
        s.run("as Alex jp menu");
        TestServer.edit(dir, "messages.yml", "title: '&8JumpPads'", "title: '&8Pads'");
        s.run("jp reload");
        // A menu opened under the old title is no longer handled once the configured title has
        // changed.
        assertEquals("", s.run("click Alex 0"));
    }

    @Test
    void idleParticlesShowAbovePadsEveryInterval() throws Exception {
        TestServer s = new TestServer(dir);
        s.run("join Alex op", "as Alex jp set pad1 1 up");
        // Idle particles show on the 20th tick, 15 of them at the block centre one block higher.
        assertEquals("", s.run("tick 19"));
        assertEquals("particle ENCHANTMENT_TABLE x15 at world 0.5 65.0 0.5\n", s.run("tick"));
        s.run("jp particle pad1 HEART");
        // Turns on the config block whose enabled line comes before "type: BLOCK". After the
        // reload, the next showing comes on the 10th tick, now with the HEART set for pad1 and a
        // chime sound.
        TestServer.edit(dir, "config.yml", "enabled: false\n    type: BLOCK", "enabled: true\n    type: BLOCK");
        s.run("jp reload");
        assertEquals("", s.run("tick 9"));
        assertEquals("particle HEART x15 at world 0.5 65.0 0.5\nsound BLOCK_AMETHYST_BLOCK_CHIME at world 0.5 65.0 0.5\n", s.run("tick"));

        Path off = dir.resolve("off");
        // The edit goes into a new folder before its server starts, so idle particles are off from
        // the start.
        TestServer.edit(off, "config.yml", "idle-particles:\n  enabled: true", "idle-particles:\n  enabled: false");
        TestServer quiet = new TestServer(off);
        quiet.run("join Alex op", "as Alex jp set pad1 1 up");
        assertEquals("", quiet.run("tick 40"));
    }

    @Test
    void updateNoticeReachesNotifiedPlayersWhenAnotherVersionIsOut() throws Exception {
        // An array, so the handler lambda reads whatever answer the test puts in it later.
        String[] answer = {"9.9.9"};
        // Port 0 lets the system pick a free port, which is read back for the URL.
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/version", exchange -> {
            byte[] body = answer[0].getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        http.start();
        String url = "http://127.0.0.1:" + http.getAddress().getPort() + "/version";
        try {
            // Nothing prints in the first 39 ticks after the joins; on the 40th tick only Alex,
            // who is op, gets the notice with both versions.
            assertEquals("|[Alex] [xJumPads] A new version is available: 1.0.0 -> 9.9.9\n", joinAndWait(dir.resolve("newer"), url, true));
            answer[0] = "1.0.0";
            // The same version as the running plugin gives no notice.
            assertEquals("|", joinAndWait(dir.resolve("same"), url, true));
        } finally {
            http.stop(0);
        }
        // With the HTTP server stopped the check fails quietly, and no notice or error is printed.
        assertEquals("|", joinAndWait(dir.resolve("unreachable"), url, false));
    }

    private String joinAndWait(Path folder, String url, boolean answered) throws Exception {
        // Sets the check URL in a new folder's config.yml before the server starts.
        TestServer.edit(folder, "config.yml", "url: ''", "url: '" + url + "'");
        TestServer s = new TestServer(folder);
        s.run();
        // Waits at most 100 × 50 ms = 5 s for the background check to report a version; if it
        // stays null the loop ends after the 100th try.
        for (int i = 0; answered && i < 100 && xJumPads.getInstance().getUpdateChecker().getNewVersion() == null; i++) {
            Thread.sleep(50);
        }
        // Returns the output of the joins and 39 ticks, then "|", then the 40th tick's output, so
        // a test can tell when the notice arrives.
        return s.run("join Alex op", "join Bob", "tick 39") + "|" + s.run("tick");
    }
}
