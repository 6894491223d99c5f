// Stand-in for the Bukkit server API, written for xJumPads because no registry here serves the real one.
package org.bukkit.command;

public interface CommandExecutor {

    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
