/*
 * A test plugin that takes the xJumPads API in onEnable and registers itself for the three
 * xJumPads events. It prints each create and remove on the console behind "Other: ", naming who
 * did it. On each use event it applies cancelLaunch and launchVelocity, which the tests set
 * directly. Its fields are static so that tests can read and steer them without a handle to the
 * plugin object.
 */
package other;

import jn.willfrydev.xjumpads.api.events.JumpPadCreateEvent;
import jn.willfrydev.xjumpads.api.events.JumpPadRemoveEvent;
import jn.willfrydev.xjumpads.api.events.PlayerUseJumpPadEvent;
import jn.willfrydev.xjumpads.api.xJumPadsAPI;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.util.Vector;

// Another plugin, loaded after xJumPads, that uses its API and listens to its events
public class OtherPlugin extends JavaPlugin implements Listener {

    /**
     * Null until onEnable has run.
     */
    public static xJumPadsAPI api;
    public static boolean cancelLaunch;
    public static Vector launchVelocity;

    @Override
    public void onEnable() {
        api = xJumPadsAPI.getApi();
        getServer().getPluginManager().registerEvents(this, this);
    }

    @EventHandler
    public void onCreate(JumpPadCreateEvent event) {
        say("created " + event.getJumpPad().getName() + " by " + name(event.getCreator()));
    }

    @EventHandler
    public void onRemove(JumpPadRemoveEvent event) {
        say("removed " + event.getJumpPad().getName() + " by " + name(event.getRemover()));
    }

    @EventHandler
    public void onUse(PlayerUseJumpPadEvent event) {
        // The flag is written on every use, so false also clears a cancel set earlier.
        event.setCancelled(cancelLaunch);
        // Null leaves the pad's own velocity in place.
        if (launchVelocity != null) event.setVelocity(launchVelocity);
    }

    private static String name(CommandSender sender) {
        // Null (an API call) prints as "none", a player as their name, and any other sender as
        // "console".
        return sender == null ? "none" : sender instanceof Player player ? player.getName() : "console";
    }

    private static void say(String text) {
        Bukkit.getConsoleSender().sendMessage("Other: " + text);
    }
}
