// Stand-in for the Bukkit server API, written for xJumPads because no registry here serves the real one.
package org.bukkit;

import java.util.regex.Pattern;

public final class ChatColor {

    private static final String CODES = "[0-9a-fk-orA-FK-OR]";

    public static String translateAlternateColorCodes(char altColorChar, String text) {
        return text.replaceAll(Pattern.quote(String.valueOf(altColorChar)) + "(?=" + CODES + ")", "\u00a7");
    }

    public static String stripColor(String text) { return text == null ? null : text.replaceAll("\u00a7" + CODES, ""); }
}
