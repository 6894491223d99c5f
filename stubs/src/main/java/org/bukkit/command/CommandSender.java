// Stand-in for the Bukkit server API, written for xJumPads because no registry here serves the real one.
package org.bukkit.command;

public interface CommandSender {

    void sendMessage(String message);

    boolean hasPermission(String permission);
}
