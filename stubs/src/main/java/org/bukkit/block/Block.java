// Stand-in for the Bukkit server API: a type only.
package org.bukkit.block;

public interface Block {
}
