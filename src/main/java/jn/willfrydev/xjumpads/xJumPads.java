/*
 * Plugin entry point that wires everything up in onEnable. It loads the config and the message and
 * pad data files, builds the jump-pad manager, API and GUI manager, and then registers the command
 * executor and listeners. It reports the pad count to the console, optionally starts the update
 * check, and schedules the repeating particle task. onDisable saves pads and prints the shutdown
 * lines, while static getters expose the plugin instance and API to other classes.
 */
package jn.willfrydev.xjumpads;

import java.util.List;

import jn.willfrydev.xjumpads.api.xJumPadsAPI;
import jn.willfrydev.xjumpads.commands.CommandManager;
import jn.willfrydev.xjumpads.gui.GUIListeners;
import jn.willfrydev.xjumpads.gui.GUIManager;
import jn.willfrydev.xjumpads.listeners.PlayerListeners;
import jn.willfrydev.xjumpads.manager.JumpPadManager;
import jn.willfrydev.xjumpads.tasks.ParticleTask;
import jn.willfrydev.xjumpads.utils.ColorUtils;
import jn.willfrydev.xjumpads.utils.FileManager;
import jn.willfrydev.xjumpads.utils.UpdateChecker;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public final class xJumPads extends JavaPlugin {

    private static xJumPads instance;
    private static xJumPadsAPI api;
    private JumpPadManager jumpPadManager;
    private FileManager messagesFile;
    private FileManager jumpPadsFile;
    private GUIManager guiManager;
    private UpdateChecker updateChecker;

    @Override
    public void onEnable() {
        // Set first, so getInstance returns this plugin to anything constructed later during
        // enable.
        instance = this;

        // Cargar configuración
        saveDefaultConfig();
        messagesFile = new FileManager("messages.yml");
        jumpPadsFile = new FileManager("data/jumppads.yml");

        // Inicializar gestores y API
        jumpPadManager = new JumpPadManager(this);
        api = new xJumPadsAPI(jumpPadManager);
        guiManager = new GUIManager(this);

        // Registrar comandos y listeners
        CommandManager commandManager = new CommandManager(this);
        getCommand("xjumppads").setExecutor(commandManager);
        getCommand("xjumppads").setTabCompleter(commandManager);

        getServer().getPluginManager().registerEvents(new PlayerListeners(this), this);
        getServer().getPluginManager().registerEvents(new GUIListeners(this), this);

        // Enviar mensaje de activación
        List<String> enableMessages = messagesFile.getConfig().getStringList("plugin-status.on-enable");
        for (String line : enableMessages) {
            // %count% is filled with the number of pads the manager holds at this point in
            // startup.
            String formattedLine = line.replace("%count%", String.valueOf(jumpPadManager.getAllJumpPads().size()));
            Bukkit.getConsoleSender().sendMessage(ColorUtils.colorize(formattedLine));
        }

        // Iniciar actualizador
        if (getConfig().getBoolean("update-checker.enabled", true)) {
            updateChecker = new UpdateChecker(this);
            updateChecker.check();
        }

        // Iniciar tarea de partículas
        long interval = getConfig().getLong("idle-particles.interval", 10);
        // The first run comes after 20 ticks, then the task repeats every interval ticks (default
        // 10).
        new ParticleTask(this).runTaskTimer(this, 20L, interval);
    }

    @Override
    public void onDisable() {
        // Guardar datos antes de apagar
        if (jumpPadManager != null) {
            jumpPadManager.saveJumpPads();
        }
        // Enviar mensaje de desactivación
        List<String> disableMessages = messagesFile.getConfig().getStringList("plugin-status.on-disable");
        for (String line : disableMessages) {
            Bukkit.getConsoleSender().sendMessage(ColorUtils.colorize(line));
        }
    }

    // Getters para acceder a instancias desde otras clases
    public UpdateChecker getUpdateChecker() { return updateChecker; }
    public static xJumPads getInstance() { return instance; }
    public static xJumPadsAPI getApi() { return api; }
    public JumpPadManager getJumpPadManager() { return jumpPadManager; }
    public FileManager getMessagesFile() { return messagesFile; }
    public FileManager getJumpPadsFile() { return jumpPadsFile; }
    public GUIManager getGuiManager() { return guiManager; }
}
