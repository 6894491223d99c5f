// Stand-in for the Bukkit server API, written for xJumPads because no registry here serves the real one.
// The server itself: loads the plugin jars named on its command line, then takes console lines (see README.md).
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.yaml.snakeyaml.Yaml;

public class Server {

    private final File folder;
    private final PrintStream out;
    private final PluginManager pluginManager = new PluginManager();
    private final World world = new World("world");
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final Map<String, Command> commands = new HashMap<>();
    private final Set<String> defaultPermissions = new HashSet<>();
    private final Map<String, Player> players = new HashMap<>();
    private final List<BukkitRunnable> tasks = new ArrayList<>();
    private final CommandSender console = new CommandSender() {
        public void sendMessage(String message) { print(ChatColor.stripColor(message)); }
        public boolean hasPermission(String permission) { return true; }
    };
    private ClassLoader loader = Server.class.getClassLoader();
    private long currentTick;

    public Server(File folder, PrintStream out) {
        this.folder = folder;
        this.out = out;
        Bukkit.setServer(this);
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("."), System.out);
        for (String jar : args) server.load(new File(jar));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && !line.equals("stop"); line = in.readLine()) {
            try {
                server.handle(line);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        server.stop();
        System.exit(0);
    }

    // A plugin jar (or classes folder) with its plugin.yml; each sees the classes of those loaded before it
    @SuppressWarnings("unchecked")
    public void load(File jar) throws Exception {
        URLClassLoader pluginLoader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, loader);
        loader = pluginLoader;
        Map<String, Object> yml;
        try (InputStream in = pluginLoader.findResource("plugin.yml").openStream()) {
            yml = new Yaml().load(in);
        }
        Map<String, Map<String, Object>> commandsOf = (Map<String, Map<String, Object>>) yml.getOrDefault("commands", Map.of());
        commandsOf.forEach((label, fields) -> {
            Command command = new Command();
            // A later jar's label or alias silently replaces an earlier one, and no
            // plugin-name-prefixed label is registered, unlike Bukkit's command map, which keeps a
            // prefixed fallback.
            commands.put(label.toLowerCase(), command);
            ((List<String>) fields.getOrDefault("aliases", List.of())).forEach(alias -> commands.put(alias.toLowerCase(), command));
        });
        Map<String, Map<String, Object>> permissionsOf = (Map<String, Map<String, Object>>) yml.getOrDefault("permissions", Map.of());
        permissionsOf.forEach((permission, fields) -> {
            // Only a YAML boolean true makes a permission default to everyone; Bukkit also reads
            // defaults such as op, not op and false.
            if (Boolean.TRUE.equals(fields.get("default"))) defaultPermissions.add(permission);
        });
        String name = (String) yml.get("name");
        JavaPlugin plugin = (JavaPlugin) pluginLoader.loadClass((String) yml.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(new PluginDescriptionFile(name, String.valueOf(yml.get("version"))), new File(folder, "plugins/" + name), pluginLoader);
        plugins.add(plugin);
        // Each plugin is enabled as soon as its jar is loaded, whereas Bukkit loads every plugin
        // first and enables them afterwards.
        plugin.onEnable();
    }

    public void handle(String line) {
        String[] words = line.split(" ");
        Player player = words.length > 1 ? players.get(words[1]) : null;
        switch (words[0]) {
            case "join" -> {
                player = new Player(words[1], words.length > 2 && words[2].equals("op"), new Location(world, 0.5, 64, 0.5));
                players.put(words[1], player);
                pluginManager.callEvent(new PlayerJoinEvent(player));
            }
            case "as" -> dispatch(player, line.split(" ", 3)[2]);
            case "tab" -> {
                String[] args = line.split(" ", 3)[2].split(" ", -1);
                List<String> offered = commands.get(args[0].toLowerCase()).tabComplete(player, args[0], Arrays.copyOfRange(args, 1, args.length));
                print(String.join(" ", offered));
            }
            case "move" -> {
                Location from = player.getLocation();
                Location to = new Location(world, Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]),
                        words.length > 5 ? Float.parseFloat(words[5]) : from.getYaw(), words.length > 6 ? Float.parseFloat(words[6]) : from.getPitch());
                player.setLocation(to);
                // The player is moved before listeners run and the event has no cancel or setTo,
                // whereas Bukkit fires PlayerMoveEvent first and lets listeners cancel or redirect
                // the move.
                pluginManager.callEvent(new PlayerMoveEvent(player, from, to.clone()));
            }
            case "break" -> {
                Location at = new Location(world, Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]));
                BlockBreakEvent event = new BlockBreakEvent(at.getBlock(), player);
                pluginManager.callEvent(event);
                print(words[1] + (event.isCancelled() ? " could not break the block at " : " broke the block at ") + at.getBlock().getLocation());
            }
            case "click" -> {
                InventoryClickEvent event = new InventoryClickEvent(player.getOpenInventory(), Integer.parseInt(words[2]), player);
                pluginManager.callEvent(event);
                if (event.isCancelled()) print(words[1] + "'s click was cancelled");
            }
            case "tick" -> {
                for (int n = words.length > 1 ? Integer.parseInt(words[1]) : 1; n > 0; n--) {
                    currentTick++;
                    for (BukkitRunnable task : new ArrayList<>(tasks)) {
                        if (!task.tick(currentTick)) tasks.remove(task);
                    }
                }
            }
            default -> dispatch(console, line);
        }
    }

    private void dispatch(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ", -1);
        Command command = commands.get(words[0].toLowerCase());
        if (command == null) sender.sendMessage("Unknown command: " + words[0]);
        else command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    public void stop() {
        // Disables in load order; Bukkit disables plugins in reverse of that order.
        plugins.forEach(JavaPlugin::onDisable);
    }

    public void print(String line) { out.println(line); }
    public PluginManager getPluginManager() { return pluginManager; }
    public CommandSender getConsoleSender() { return console; }
    public World getWorld(String name) { return world.getName().equals(name) ? world : null; }
    public Command getCommand(String name) { return commands.get(name.toLowerCase()); }
    public boolean isDefaultPermission(String permission) { return defaultPermissions.contains(permission); }
    public long getCurrentTick() { return currentTick; }
    public void schedule(BukkitRunnable task) { tasks.add(task); }
}
