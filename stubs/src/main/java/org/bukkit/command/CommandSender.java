// Stand-in for the Bukkit server API: whoever types a command; its messages are printed.
package org.bukkit.command;

import java.util.Set;

import org.bukkit.Server;

public class CommandSender {
    private final String name;
    private final Server server;
    private final Set<String> permissions; // null: every permission, as the console has

    public CommandSender(String name, Server server, Set<String> permissions) {
        this.name = name;
        this.server = server;
        this.permissions = permissions;
    }

    public String getName() {
        return name;
    }

    public Server getServer() {
        return server;
    }

    public boolean hasPermission(String permission) {
        return permissions == null || permissions.contains(permission);
    }

    public void sendMessage(String message) {
        System.out.println("[to " + name + "] " + message);
    }
}
