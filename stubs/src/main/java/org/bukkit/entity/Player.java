// Stand-in for the Bukkit server API: a player is a sender who is online until he quits.
package org.bukkit.entity;

import java.util.Set;

import org.bukkit.Server;
import org.bukkit.command.CommandSender;

public class Player extends CommandSender {
    public boolean online = true;

    public Player(String name, Server server, Set<String> permissions) {
        super(name, server, permissions);
    }

    public boolean isOnline() {
        return online;
    }
}
