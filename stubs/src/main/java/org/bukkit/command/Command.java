// Stand-in for the Bukkit server API: a type only.
package org.bukkit.command;

public class Command {
}
