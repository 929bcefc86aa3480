// Stand-in for the Bukkit server API: what a plug-in gets from the server, and what it overrides.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin {
    private PluginDescriptionFile description;
    private Server server;
    private File dataFolder;
    private FileConfiguration config;

    /** Called by the server once, before onEnable. */
    public final void init(PluginDescriptionFile description, Server server, File dataFolder) {
        this.description = description;
        this.server = server;
        this.dataFolder = dataFolder;
    }

    public PluginDescriptionFile getDescription() {
        return description;
    }

    public Server getServer() {
        return server;
    }

    public FileConfiguration getConfig() {
        try {
            if (config == null) {
                // Only the file in the data folder is read; Bukkit also sets defaults from the
                // config.yml packed inside the plug-in jar.
                config = new FileConfiguration(new File(dataFolder, "config.yml"));
            }
            return config;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void saveConfig() {
        try {
            getConfig().save();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        return false;
    }
}
