// Stand-in for the Bukkit API: fired when one entity hits another.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

public class EntityDamageByEntityEvent
{
	private final Entity damager, entity;
	private final int damage;
	
	public EntityDamageByEntityEvent(Entity damager, Entity entity, int damage)
	{
		this.damager = damager;
		this.entity = entity;
		this.damage = damage;
	}
	
	public Entity getDamager()
	{
		return damager;
	}
	
	public Entity getEntity()
	{
		return entity;
	}
	
	public int getDamage()
	{
		return damage;
	}
}
