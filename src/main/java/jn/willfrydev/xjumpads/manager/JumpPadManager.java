/*
 * Keeps the registry of jump pads in memory and mirrors it to data/jumppads.yml. The constructor
 * loads the file at once. Create and remove update both indexes, then rewrite the whole file.
 * Lookups work either by case-insensitive name or by the block a location falls in. Create and
 * remove fire Bukkit events before the maps change.
 */
package jn.willfrydev.xjumpads.manager;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import jn.willfrydev.xjumpads.api.events.JumpPadCreateEvent;
import jn.willfrydev.xjumpads.api.events.JumpPadRemoveEvent;
import jn.willfrydev.xjumpads.utils.FileManager;
import jn.willfrydev.xjumpads.xJumPads;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;

public class JumpPadManager {

    private final xJumPads plugin;
    /**
     * Keyed by lower-cased name, so "Spawn" and "spawn" are the same pad.
     */
    private final Map<String, JumpPad> jumpPads = new HashMap<>();
    /**
     * Keyed by the stored location, so getJumpPadAt only finds a pad whose location equals a block
     * location.
     */
    private final Map<Location, JumpPad> locationMap = new HashMap<>();
    private final FileManager jumpPadsFile;

    public JumpPadManager(xJumPads plugin) {
        this.plugin = plugin;
        this.jumpPadsFile = new FileManager("data/jumppads.yml");
        // Runs after jumpPadsFile is assigned, because loading reads from it.
        loadJumpPads();
    }

    public JumpPad createJumpPad(String name, Location location, double power, DirectionType directionType, double angle, CommandSender creator) {
        JumpPad newJumpPad = new JumpPad(name, location, power, directionType, angle);
        JumpPadCreateEvent event = new JumpPadCreateEvent(newJumpPad, creator);
        // Listeners see the pad before it is registered or saved.
        Bukkit.getPluginManager().callEvent(event);

        jumpPads.put(name.toLowerCase(), newJumpPad);
        // The location is used as given, so a location that is not block-aligned never matches a
        // lookup in getJumpPadAt.
        locationMap.put(newJumpPad.getLocation(), newJumpPad);
        saveJumpPads();
        return newJumpPad;
    }

    public void removeJumpPad(String name, CommandSender remover) {
        JumpPad jumpPadToRemove = getJumpPad(name);
        if (jumpPadToRemove == null) {
            return;
        }

        JumpPadRemoveEvent event = new JumpPadRemoveEvent(jumpPadToRemove, remover);
        Bukkit.getPluginManager().callEvent(event);

        // Lower-casing here matches the key that createJumpPad and loadJumpPads use.
        jumpPads.remove(name.toLowerCase());
        locationMap.remove(jumpPadToRemove.getLocation());
        saveJumpPads();
    }

    public JumpPad getJumpPad(String name) {
        return jumpPads.get(name.toLowerCase());
    }

    public JumpPad getJumpPadAt(Location location) {
        // Reduces any position to its block. For example, (10.7, 64.0, -3.2) becomes (10, 64, -4),
        // so a player standing anywhere on the pad's block finds it.
        Location blockLocation = location.getBlock().getLocation();
        return locationMap.get(blockLocation);
    }

    public Collection<JumpPad> getAllJumpPads() {
        // A read-only live view: later creates and removes show through it, including while
        // ParticleTask iterates it.
        return Collections.unmodifiableCollection(jumpPads.values());
    }

    public void loadJumpPads() {
        // Clearing first means a reload drops pads that are no longer in the file.
        jumpPads.clear();
        locationMap.clear();

        ConfigurationSection section = jumpPadsFile.getConfig().getConfigurationSection("pads");
        if (section == null) {
            return;
        }

        for (String name : section.getKeys(false)) {
            // Entries without a readable location are skipped below and never reach either map.
            Location location = section.getLocation(name + ".location");
            double power = section.getDouble(name + ".power");
            double angle = section.getDouble(name + ".angle", 0.0);
            String particle = section.getString(name + ".particle", "DEFAULT");
            String animation = section.getString(name + ".animation", "DEFAULT");
            DirectionType directionType;
            try {
                // Missing values default to FORWARD. valueOf is case-sensitive, so "up" or any
                // unknown text also falls back to FORWARD.
                directionType = DirectionType.valueOf(section.getString(name + ".directionType", "FORWARD"));
            } catch (IllegalArgumentException e) {
                directionType = DirectionType.FORWARD;
            }

            if (location != null) {
                JumpPad jumpPad = new JumpPad(name, location, power, directionType, angle, particle, animation);
                // The YAML key keeps its original case inside the pad; only the map key is
                // lower-cased.
                jumpPads.put(name.toLowerCase(), jumpPad);
                locationMap.put(location, jumpPad);
            }
        }
    }

    public void saveJumpPads() {
        // Removing the whole section keeps deleted pads from staying in the file.
        jumpPadsFile.getConfig().set("pads", null); // Clear old data
        for (JumpPad jumpPad : jumpPads.values()) {
            // The original-case name becomes the YAML key, which loadJumpPads reads back as the
            // name.
            String path = "pads." + jumpPad.getName();
            jumpPadsFile.getConfig().set(path + ".location", jumpPad.getLocation());
            jumpPadsFile.getConfig().set(path + ".power", jumpPad.getPower());
            jumpPadsFile.getConfig().set(path + ".directionType", jumpPad.getDirectionType().name());
            jumpPadsFile.getConfig().set(path + ".angle", jumpPad.getAngle());
            jumpPadsFile.getConfig().set(path + ".particle", jumpPad.getParticle());
            jumpPadsFile.getConfig().set(path + ".animation", jumpPad.getAnimation());
        }
        jumpPadsFile.save();
    }
}
