/*
 * Turns '&'-prefixed colour codes into Bukkit's own colour codes.
 */
package jn.willfrydev.xjumpads.utils;

import org.bukkit.ChatColor;

public class ColorUtils {

    public static String colorize(String message) {
        return ChatColor.translateAlternateColorCodes('&', message);
    }
}
