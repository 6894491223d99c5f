/*
 * Handles the plugin's main command and its tab completion. onCommand picks a handler by the
 * lower-cased first argument, and each handler checks sender type, a permission node read from
 * config with a built-in fallback, and argument count before acting. Handlers that change pads
 * delegate to the shared JumpPadManager and report results through sendMessage, which fills in the
 * prefix captured at construction and colorizes the text. Tab completion mirrors the same argument
 * positions, offering sub-commands, existing pad names, particle names, animation names or
 * direction types.
 */
package jn.willfrydev.xjumpads.commands;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import jn.willfrydev.xjumpads.manager.DirectionType;
import jn.willfrydev.xjumpads.manager.JumpPad;
import jn.willfrydev.xjumpads.manager.JumpPadManager;
import jn.willfrydev.xjumpads.utils.ColorUtils;
import jn.willfrydev.xjumpads.xJumPads;

import org.bukkit.Particle;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

public class CommandManager implements CommandExecutor, TabCompleter {

    private final xJumPads plugin;
    private final JumpPadManager jumpPadManager;
    /**
     * Read once in the constructor; every sendMessage call substitutes this value for %prefix%.
     */
    private final String prefix;

    /**
     * Must be constructed after the plugin has created its JumpPadManager and messages file, since
     * both are fetched here and kept for the executor's lifetime.
     */
    public CommandManager(xJumPads plugin) {
        this.plugin = plugin;
        this.jumpPadManager = plugin.getJumpPadManager();
        this.prefix = plugin.getMessagesFile().getConfig().getString("prefix");
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (args.length == 0) {
            sendHelp(sender);
            return true;
        }

        // Lower-casing makes sub-command matching case-insensitive, e.g. "ReLoad" reaches the
        // reload case.
        String subCommand = args[0].toLowerCase();

        switch (subCommand) {
            case "help":
                sendHelp(sender);
                break;
            case "reload":
                handleReload(sender);
                break;
            case "list":
                handleList(sender);
                break;
            case "set":
                handleSet(sender, args);
                break;
            case "remove":
                handleRemove(sender, args);
                break;
            case "menu":
                handleMenu(sender);
                break;
            case "particle":
                handleParticle(sender, args);
                break;
            case "animation":
                handleAnimation(sender, args);
                break;
            default:
                sendMessage(sender, plugin.getMessagesFile().getConfig().getString("usage.main"));
                break;
        }
        return true;
    }

    private void handleMenu(CommandSender sender) {
        // Only players can open the inventory menu, so console senders are refused before the
        // permission check, and the cast below relies on that guard.
        if (!(sender instanceof Player)) {
            sendMessage(sender, plugin.getMessagesFile().getConfig().getString("player-only"));
            return;
        }
        String menuPerm = plugin.getConfig().getString("permissions.admin.menu", "xjumppads.admin.menu");
        if (!sender.hasPermission(menuPerm)) {
            sendMessage(sender, plugin.getMessagesFile().getConfig().getString("no-permission"));
            return;
        }
        plugin.getGuiManager().openJumpPadMenu((Player) sender);
    }

    // --- Handler Methods ---

    private void handleReload(CommandSender sender) {
        // The permission node comes from config.yml, falling back to the literal default when the
        // key is absent; the other handlers follow the same pattern.
        String reloadPerm = plugin.getConfig().getString("permissions.admin.reload", "xjumppads.admin.reload");
        if (!sender.hasPermission(reloadPerm)) {
            sendMessage(sender, plugin.getMessagesFile().getConfig().getString("no-permission"));
            return;
        }
        // Reloads the main config, then messages, then jump pads through the manager, and only
        // afterwards sends the reload confirmation.
        plugin.reloadConfig();
        plugin.getMessagesFile().reload();
        jumpPadManager.loadJumpPads();
        sendMessage(sender, plugin.getMessagesFile().getConfig().getString("reload"));
    }

    private void handleList(CommandSender sender) {
        String listPerm = plugin.getConfig().getString("permissions.admin.list", "xjumppads.list");
        if (!sender.hasPermission(listPerm)) {
            sendMessage(sender, plugin.getMessagesFile().getConfig().getString("no-permission"));
            return;
        }

        // An empty registry gets a single list-empty message instead of a header with no entries.
        if (jumpPadManager.getAllJumpPads().isEmpty()) {
            sendMessage(sender, plugin.getMessagesFile().getConfig().getString("jumppad.list-empty"));
            return;
        }

        // Header lines are colorized and sent directly rather than through sendMessage, so
        // %prefix% is not substituted in them.
        plugin.getMessagesFile().getConfig().getStringList("jumppad.list-header")
                .forEach(line -> sender.sendMessage(ColorUtils.colorize(line)));

        String format = plugin.getMessagesFile().getConfig().getString("jumppad.list-format");
        for (JumpPad pad : jumpPadManager.getAllJumpPads()) {
            // Each pad's line fills %name% and its block coordinates; e.g. a pad at x=10.7, y=64,
            // z=-3.2 shows 10, 64 and -4, because getBlockX and getBlockZ floor the value.
            String message = format.replace("%name%", pad.getName())
                    .replace("%x%", String.valueOf(pad.getLocation().getBlockX()))
                    .replace("%y%", String.valueOf(pad.getLocation().getBlockY()))
                    .replace("%z%", String.valueOf(pad.getLocation().getBlockZ()));
            sender.sendMessage(ColorUtils.colorize(message));
        }
    }

    private void handleSet(CommandSender sender, String[] args) {
        if (!(sender instanceof Player)) {
            sendMessage(sender, plugin.getMessagesFile().getConfig().getString("player-only"));
            return;
        }
        String setPerm = plugin.getConfig().getString("permissions.admin.set", "xjumppads.admin.set");
        if (!sender.hasPermission(setPerm)) {
            sendMessage(sender, plugin.getMessagesFile().getConfig().getString("no-permission"));
            return;
        }

        // args is [set, name, power, direction, ...], so fewer than four entries means name, power
        // or direction is missing.
        if (args.length < 4) {
            sendMessage(sender, plugin.getMessagesFile().getConfig().getString("usage.set"));
            return;
        }

        Player player = (Player) sender;
        String name = args[1];
        double power;
        try {
            // Power accepts any text Double.parseDouble understands, such as 2.5 or -1; nothing
            // here bounds its range.
            power = Double.parseDouble(args[2]);
        } catch (NumberFormatException e) {
            sendMessage(sender, "&cThe power must be a number.");
            return;
        }

        DirectionType directionType;
        try {
            // Direction is matched against DirectionType constant names case-insensitively, so
            // "up" becomes UP; an unknown name makes valueOf throw IllegalArgumentException.
            directionType = DirectionType.valueOf(args[3].toUpperCase());
        } catch (IllegalArgumentException e) {
            sendMessage(sender, "&cInvalid direction. Options: forward, up, custom.");
            return;
        }

        // Angle stays 0 for non-custom directions. CUSTOM requires exactly five arguments, e.g.
        // "set pad1 2.5 custom 45" gives power 2.5 and angle 45.0. Extra arguments after a
        // non-custom direction are ignored.
        double angle = 0;
        if (directionType == DirectionType.CUSTOM) {
            if (args.length != 5) {
                sendMessage(sender, "&cUsage: /jp set <name> <power> custom <angle>");
                return;
            }
            try {
                angle = Double.parseDouble(args[4]);
            } catch (NumberFormatException e) {
                sendMessage(sender, "&cThe angle must be a number.");
                return;
            }
        }

        // Duplicate names are checked only after all arguments parse, so a malformed command
        // reports its parse error first.
        if (jumpPadManager.getJumpPad(name) != null) {
            sendMessage(sender, plugin.getMessagesFile().getConfig().getString("jumppad.already-exists").replace("%name%", name));
            return;
        }

        // The block's location is used, so the pad snaps to the whole block coordinates of the
        // block at the player's position rather than their exact position.
        jumpPadManager.createJumpPad(name, player.getLocation().getBlock().getLocation(), power, directionType, angle, player);
        sendMessage(sender, plugin.getMessagesFile().getConfig().getString("jumppad.created").replace("%name%", name));
    }

    private void handleRemove(CommandSender sender, String[] args) {
        String removePerm = plugin.getConfig().getString("permissions.admin.remove", "xjumppads.admin.remove");
        if (!sender.hasPermission(removePerm)) {
            sendMessage(sender, plugin.getMessagesFile().getConfig().getString("no-permission"));
            return;
        }

        // Remove takes exactly one name. The existence check before removal lets a missing name
        // produce not-found instead of reaching the manager.
        if (args.length != 2) {
            sendMessage(sender, plugin.getMessagesFile().getConfig().getString("usage.remove"));
            return;
        }

        String name = args[1];
        if (jumpPadManager.getJumpPad(name) == null) {
            sendMessage(sender, plugin.getMessagesFile().getConfig().getString("jumppad.not-found").replace("%name%", name));
            return;
        }

        jumpPadManager.removeJumpPad(name, sender);
        sendMessage(sender, plugin.getMessagesFile().getConfig().getString("jumppad.removed").replace("%name%", name));
    }

    private void handleParticle(CommandSender sender, String[] args) {
        // Particle and animation edits reuse the set permission rather than having a node of their
        // own.
        String adminPerm = plugin.getConfig().getString("permissions.admin.set", "xjumppads.admin.set");
        if (!sender.hasPermission(adminPerm)) {
            sendMessage(sender, plugin.getMessagesFile().getConfig().getString("no-permission"));
            return;
        }
        if (args.length != 3) {
            sendMessage(sender, "&cUsage: /jp particle <name> <particle>");
            return;
        }
        String name = args[1];
        JumpPad jumpPad = jumpPadManager.getJumpPad(name);
        if (jumpPad == null) {
            sendMessage(sender, plugin.getMessagesFile().getConfig().getString("jumppad.not-found").replace("%name%", name));
            return;
        }
        try {
            // DEFAULT skips validation. Any other name must match a Bukkit Particle constant, and
            // valueOf is called only so that it throws IllegalArgumentException on an unknown
            // name. The pad is changed and saved only when validation passes.
            if (!args[2].equalsIgnoreCase("DEFAULT")) {
                Particle.valueOf(args[2].toUpperCase());
            }
            jumpPad.setParticle(args[2].toUpperCase());
            jumpPadManager.saveJumpPads();
            sendMessage(sender, "&aSuccessfully set particle " + args[2].toUpperCase() + " for JumpPad " + name);
        } catch (IllegalArgumentException e) {
            sendMessage(sender, "&cInvalid particle name.");
        }
    }

    private void handleAnimation(CommandSender sender, String[] args) {
        String adminPerm = plugin.getConfig().getString("permissions.admin.set", "xjumppads.admin.set");
        if (!sender.hasPermission(adminPerm)) {
            sendMessage(sender, plugin.getMessagesFile().getConfig().getString("no-permission"));
            return;
        }
        if (args.length != 3) {
            sendMessage(sender, "&cUsage: /jp animation <name> <DEFAULT|LEVITATION|SPIN|SMASH>");
            return;
        }
        String name = args[1];
        JumpPad jumpPad = jumpPadManager.getJumpPad(name);
        if (jumpPad == null) {
            sendMessage(sender, plugin.getMessagesFile().getConfig().getString("jumppad.not-found").replace("%name%", name));
            return;
        }
        // The animation name is upper-cased and stored as given, then pad data is saved; tab
        // completion offers DEFAULT, LEVITATION, SPIN and SMASH.
        jumpPad.setAnimation(args[2].toUpperCase());
        jumpPadManager.saveJumpPads();
        sendMessage(sender, "&aSuccessfully set animation " + args[2].toUpperCase() + " for JumpPad " + name);
    }


    // --- Helper Methods ---

    private void sendHelp(CommandSender sender) {
        // Help lines go straight to colorize, bypassing sendMessage, so they get no %prefix%
        // substitution.
        plugin.getMessagesFile().getConfig().getStringList("help-menu")
                .forEach(line -> sender.sendMessage(ColorUtils.colorize(line)));
    }

    private void sendMessage(CommandSender sender, String message) {
        // Null or empty text is dropped silently, so a message key missing from messages.yml sends
        // nothing instead of a blank line.
        if (message == null || message.isEmpty()) return;
        sender.sendMessage(ColorUtils.colorize(message.replace("%prefix%", prefix)));
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        // Completion depends on which argument is being typed. Each branch filters candidates by a
        // case-insensitive prefix match on the current argument.
        if (args.length == 1) {
            List<String> subCommands = Arrays.asList("set", "remove", "list", "reload", "help", "menu", "particle", "animation");
            return subCommands.stream().filter(s -> s.startsWith(args[0].toLowerCase())).collect(Collectors.toList());
        }
        // The second argument of remove, particle or animation completes to existing pad names,
        // e.g. "pa" matches "Pad1".
        if (args.length == 2 && (args[0].equalsIgnoreCase("remove") || args[0].equalsIgnoreCase("particle") || args[0].equalsIgnoreCase("animation"))) {
            return jumpPadManager.getAllJumpPads().stream()
                    .map(JumpPad::getName)
                    .filter(name -> name.toLowerCase().startsWith(args[1].toLowerCase()))
                    .collect(Collectors.toList());
        }
        if (args.length == 3 && args[0].equalsIgnoreCase("particle")) {
            // Lists all Bukkit Particle names plus DEFAULT, the value handleParticle accepts
            // without validation.
            List<String> particles = Stream.of(Particle.values()).map(Enum::name).collect(Collectors.toList());
            particles.add("DEFAULT");
            return particles.stream().filter(name -> name.toLowerCase().startsWith(args[2].toLowerCase())).collect(Collectors.toList());
        }
        if (args.length == 3 && args[0].equalsIgnoreCase("animation")) {
            List<String> anims = Arrays.asList("DEFAULT", "LEVITATION", "SPIN", "SMASH");
            return anims.stream().filter(name -> name.toLowerCase().startsWith(args[2].toLowerCase())).collect(Collectors.toList());
        }
        // Directions are offered in lower case, and handleSet upper-cases them again before
        // calling valueOf.
        if (args.length == 4 && args[0].equalsIgnoreCase("set")) {
            return Stream.of(DirectionType.values())
                    .map(Enum::name)
                    .map(String::toLowerCase)
                    .filter(name -> name.startsWith(args[3].toLowerCase()))
                    .collect(Collectors.toList());
        }
        // Any other argument position gets an empty list, so no suggestions appear.
        return new ArrayList<>();
    }
}
