// Stand-in for the Bukkit server API, written for xJumPads because no registry here serves the real one.
package org.bukkit.command;

import java.util.List;

public interface TabCompleter {

    List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args);
}
