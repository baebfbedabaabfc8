// Stand-in for the Bukkit API: a player, with int-valued health and food as the plug-in uses them.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;

public interface Player extends Entity, CommandSender
{
	int getHealth();
	
	void setHealth(int health);
	
	int getFoodLevel();
	
	void setFoodLevel(int food);
}
