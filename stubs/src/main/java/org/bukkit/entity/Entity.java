// Stand-in for the Bukkit API: anything that can hit or be hit, a mob or a player.
package org.bukkit.entity;

public interface Entity
{
}
