/*
 * Reads a plain-text version from the configured update URL on a background thread and compares it
 * with the plugin's own version. check() returns before the fetch finishes, so isUpdateAvailable()
 * is false until then, and stays false if the fetch fails.
 */
package jn.willfrydev.xjumpads.utils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CompletableFuture;

import jn.willfrydev.xjumpads.xJumPads;

public class UpdateChecker {

    private final xJumPads plugin;
    /**
     * Written by the async task and read from other threads, hence volatile.
     */
    private volatile String newVersion;

    public UpdateChecker(xJumPads plugin) {
        this.plugin = plugin;
    }

    // Fetches the newest version as plain text, off the server's thread
    public void check() {
        String url = plugin.getConfig().getString("update-checker.url", "");
        CompletableFuture.runAsync(() -> {
            try (InputStream in = new URL(url).openStream()) {
                newVersion = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
            } catch (IOException e) {
                plugin.getLogger().warning("Could not check for updates: " + e.getMessage());
            }
        });
    }

    public boolean isUpdateAvailable() {
        return newVersion != null && !newVersion.equals(plugin.getDescription().getVersion());
    }

    public String getNewVersion() {
        return newVersion;
    }
}
