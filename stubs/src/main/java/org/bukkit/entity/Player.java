// Stand-in for the Bukkit server API, written for xJumPads because no registry here serves the real one.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.util.Vector;

public class Player implements CommandSender {

    private final String name;
    private final boolean op;
    private Location location;
    private Inventory openInventory;

    public Player(String name, boolean op, Location location) {
        this.name = name;
        this.op = op;
        this.location = location;
    }

    public String getName() { return name; }
    public UUID getUniqueId() { return UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)); }
    public boolean isOnline() { return true; }
    public Location getLocation() { return location.clone(); }
    public void setLocation(Location location) { this.location = location.clone(); }
    public Inventory getOpenInventory() { return openInventory; }

    @Override
    public void sendMessage(String message) { print("[" + name + "] " + ChatColor.stripColor(message)); }

    @Override
    public boolean hasPermission(String permission) { return op || Bukkit.getServer().isDefaultPermission(permission); }

    /**
     * Always succeeds and fires no event; in Bukkit a cancelled PlayerTeleportEvent makes teleport
     * return false.
     */
    public boolean teleport(Location location) {
        setLocation(location);
        print(name + " teleported to " + location);
        return true;
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        print(name + " hears " + sound + " at " + location);
    }

    /**
     * Only prints the vector and leaves the location unchanged, whereas Bukkit sets the player's
     * motion.
     */
    public void setVelocity(Vector velocity) { print(name + " velocity " + velocity); }

    public boolean addPotionEffect(PotionEffect effect) {
        print(name + " effect " + effect);
        return true;
    }

    public void openInventory(Inventory inventory) {
        openInventory = inventory;
        print(name + " opened " + ChatColor.stripColor(inventory.getTitle()));
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            ItemStack item = inventory.getItem(slot);
            if (item != null && item.hasItemMeta()) {
                String lore = String.join(" | ", item.getItemMeta().getLore());
                print("  " + slot + ": " + ChatColor.stripColor(item.getItemMeta().getDisplayName() + " | " + lore));
            }
        }
    }

    public void closeInventory() {
        openInventory = null;
        print(name + " closed the inventory");
    }

    private static void print(String line) { Bukkit.getServer().print(line); }
}
