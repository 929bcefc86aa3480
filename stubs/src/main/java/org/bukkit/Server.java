// Stand-in for the Bukkit server: loads the plug-in that plugin.yml names and runs it from console lines.
//   join NAME [PERMISSION ...]   a player comes online with those permissions
//   quit NAME                    that player goes offline
//   NAME: /LABEL ARGS            the player types a command
//   NAME: TEXT                   the player chats
//   stop                         the plug-in is disabled and the server ends (so does the end of input)
// Any other line is a command typed on the console, which holds every permission.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final PluginManager pluginManager = new PluginManager();
    private final CommandSender console = new CommandSender("CONSOLE", this, null);
    private final JavaPlugin plugin;

    public Server(File pluginsFolder) throws Exception {
        PluginDescriptionFile description;
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("plugin.yml")) {
            description = new PluginDescriptionFile(in);
        }
        plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
        plugin.init(description, this, new File(pluginsFolder, description.getName()));
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] %5$s%n");
        new Server(new File("plugins")).run(new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)));
    }

    public Player getPlayer(String name) {
        // Only an exact name matches here, ignoring case, unlike Bukkit's getPlayer, which also
        // returns an online player whose name starts with the given text.
        return players.get(name.toLowerCase(Locale.ROOT));
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public void run(BufferedReader in) throws Exception {
        plugin.onEnable();
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop");) {
            try {
                handle(line.trim());
            } catch (Exception e) {
                e.printStackTrace(System.out);
            }
        }
        plugin.onDisable();
    }

    private void handle(String line) throws Exception {
        String[] words = line.split(" +");
        Player player = words[0].endsWith(":") ? getPlayer(words[0].substring(0, words[0].length() - 1)) : null;
        if (line.isEmpty()) {
            return;
        } else if (words[0].equals("join") && words.length > 1) {
            Player joined = new Player(words[1], this, new HashSet<>(Arrays.asList(words).subList(2, words.length)));
            players.put(words[1].toLowerCase(Locale.ROOT), joined);
        } else if (words[0].equals("quit") && words.length > 1) {
            players.remove(words[1].toLowerCase(Locale.ROOT)).online = false;
        } else if (player == null) {
            command(console, line);
        } else {
            String text = line.substring(words[0].length()).trim();
            if (text.startsWith("/")) {
                command(player, text.substring(1));
            } else {
                chat(player, text);
            }
        }
    }

    private void command(CommandSender sender, String line) {
        String[] words = line.split(" +");
        if (!plugin.getDescription().getCommands().containsKey(words[0].toLowerCase(Locale.ROOT))) {
            sender.sendMessage("Unknown command.");
            return;
        }
        // The Command passed here carries nothing, unlike Bukkit, which passes the plug-in's
        // registered command with its name and aliases.
        plugin.onCommand(sender, new Command(), words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    private void chat(Player player, String text) throws Exception {
        AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, text);
        pluginManager.callEvent(event);
        if (!event.isCancelled()) {
            System.out.println("[chat] <" + player.getName() + "> " + event.getMessage());
        }
    }
}
