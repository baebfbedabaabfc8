package net.zallatro.goofreweb.LifeSteal;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class LifeSteal extends JavaPlugin implements Listener, CommandExecutor {
	
	/**
	 * These statics hold the live settings for every handler. ReloadCfg fills them from
	 * config.yml, and the /ls commands change them in memory.
	 */
	public static boolean EnableMsg, EnableHungerSteal, EnableHungerMessage, EnableLifeStealOnPvp, EnableHungerStealOnPvp; //Static var to the LifeSteal messages, HungerSteal rate and messages
	public static String NoPermMsg, CmdUsage, CmdUsage2, CmdUsage3, CmdUsage4, CmdUsage5; //NoPermMsg = No permission msg CmdUsage = command usage msg, CmdUsage2 = /ls setrate <1-10> CmdUsage3 = /ls hunger enable <true/false> CmdUsage4 = /ls hunger setrate CmdUsage5 /ls hunger enablemessage <true/false>
	public static int Rate, HungerRate; //Rate = LifeSteal rate, HungerRate = HungerSteal rate
	
	@Override
	public void onEnable() //Run when server starts
	{
		// Key names here must match those read in ReloadCfg and written in SaveCfg, spelling
		// included, or each side uses a different entry.
		getConfig().addDefault("NoPermMsg", "Sorry, you do not have this permissions!"); //Add defaults
		getConfig().addDefault("LifeStealRate", 5);
		getConfig().addDefault("HungeStealRate", 5);
		getConfig().addDefault("EnableLifeStealMsg", true);
		getConfig().addDefault("EnableHungerSteal", true);
		getConfig().addDefault("EnableHungerStealMsg", true);
		getConfig().addDefault("EnableHungerStealOnPvp", true);
		getConfig().addDefault("EnableLifeStealOnPvp", true);
		// copyDefaults writes only the keys missing from config.yml into the file on saveConfig.
		// Values already set by the admin are kept.
		getConfig().options().copyDefaults(true);
		saveConfig(); //Save the config.yml with the data what we add above
		
		CmdUsage = "Usage /ls enablemessage <true/false>"; //CmdUsage = command usage msg
		CmdUsage2 = "Usage /ls setrate <1-10>"; //CmdUsage2 = /ls setrate <1-10>
		CmdUsage3 = "Usage /ls hunger enable <true/false>"; //CmdUsage3 = /ls hunger enable <true/false>
		CmdUsage4 = "Usage /ls hunger setrate <1-10>"; //CmdUsage4 = /ls hunger setrate
		CmdUsage5 = "Usage /ls hunger enablemessage <true/false>"; //CmdUsage5 /ls hunger enablemessage <true/false>
		
		// This must run after the defaults are added. Otherwise missing keys read as 0, false or
		// null instead of the defaults.
		ReloadCfg(); //Load the config 
		// "ls" must be declared in plugin.yml, or getCommand returns null here.
		getCommand("ls").setExecutor(this); //Register commands
		getServer().getPluginManager().registerEvents(this, this); //Register events
		getLogger().info("Sucessfully starting!");
		
	} 
	
	//Reload the configs
	public void ReloadCfg()
	{
		NoPermMsg = getConfig().getString("NoPermMsg"); //Load the datas from config.yml to the static vars
		// Rate and HungerRate are read as given. The 1-10 range is enforced only by the setrate
		// commands, not when loading.
		Rate = getConfig().getInt("LifeStealRate");
		HungerRate = getConfig().getInt("HungeStealRate");
		EnableMsg = getConfig().getBoolean("EnableLifeStealMsg");
		EnableHungerSteal = getConfig().getBoolean("EnableHungerSteal");
		EnableHungerMessage = getConfig().getBoolean("EnableHungerStealMsg");
		EnableHungerStealOnPvp = getConfig().getBoolean("EnableHungerStealOnPvp");
		EnableLifeStealOnPvp = getConfig().getBoolean("EnableLifeStealOnPvp");
		
		// These blocks only log the loaded values and change no state.
		if(EnableMsg == true)  //Log the infos from the static vars to the console
		{
			getLogger().info("LifeSteal messages has enabled! The LifeSteal rate:" + Rate);
		}else{
			getLogger().info("Messages has disabled! The LifeSteal rate:" + Rate);
		}
		
		if(EnableHungerSteal == true)
		{
			getLogger().info("HungerSteal has enabled!");
		}
		
		if(EnableHungerMessage == true)
		{
			getLogger().info("HungerSteal messages has enabled! The HungerSteal rate:" + HungerRate);
		}else{
			getLogger().info("Messages has disabled! The LifeSteal rate:" + Rate);
		}
	}
	
	//Put the static vars into the config
	public void SaveCfg()
	{
		getConfig().set("LifeStealRate", Rate); //Set config
		getConfig().set("EnableLifeStealMsg", EnableMsg);
		getConfig().set("HungeStealRate", HungerRate);
		getConfig().set("EnableHungerStealMsg", EnableHungerMessage);
		getConfig().set("EnableHungerSteal", EnableHungerSteal);
		getConfig().set("EnableHungerStealOnPvp", EnableHungerStealOnPvp);
		getConfig().set("EnableLifeStealOnPvp", EnableLifeStealOnPvp);
	}
	
	@Override
	public void onDisable() //Run when the server stop
	{
		SaveCfg(); //Put the static vars into the config
		saveConfig(); //Save the config.yml
		getLogger().info("Sucessfully stopping!");
	}
	
	//Lifesteal event
	@EventHandler
	public void onEntityDamageByEntity(EntityDamageByEntityEvent event) //The main event
	{
		//The stolen amount is damage * rate / 10 (integer division)
		
		if(event.getDamager() instanceof Player) //If player is damager
		{
			if(event.getEntity() instanceof Player) //If damaged is player
			{
				// Both PvP flags on take health and, with hunger steal, food. With one flag on, the
				// branches below take only what that flag allows, and with neither, nothing.
				if(EnableHungerStealOnPvp == true && EnableLifeStealOnPvp == true) // If EnableHungerStealOnPvp and EnableLifeStealOnPvp is true
				{
					if(EnableHungerSteal == true) //If EnableHungerSteal is true
					{
						Player player = (Player) event.getDamager(); //Damager is player
						
						// These three permission checks cover each mix of the two permissions, so
						// at most one of them runs per hit. A player with neither permission gains
						// nothing.
						if(player.hasPermission("lifesteal.lifesteal") && player.hasPermission("lifesteal.hungersteal")) //If player have this permission
						{	
							// The stolen amount is damage times rate over ten, truncated. With 7
							// damage and rate 5 the result is 35 / 10 = 3 health. With rate 1, any
							// hit under 10 damage gives 0.
							int StealedHp = event.getDamage()*Rate; //StealedHp = how much you get from the LifeSteal
							StealedHp = StealedHp/10; //Integer division by 10
							
							int StealedHunger = event.getDamage()*HungerRate; //StealedHunger = how much you get from the HungerSteal
							StealedHunger = StealedHunger/10; //Integer division by 10
							
							// One message per hit, picked from the two message flags. When both
							// flags are off, no message is sent, but the steal still happens.
							if(EnableMsg == true && EnableHungerMessage == false) //Enable health steal messages
							{
								player.sendMessage("You damaged " + event.getDamage() + " and you stealed " + StealedHp + " health"); //Send HP steal messages
							}
							if(EnableMsg == true && EnableHungerMessage == true)
							{
								player.sendMessage("You damaged " + event.getDamage() + " and you stealed " + StealedHp + " health + " + StealedHunger + " hunger"); //Send HP steal + hunger steal message
							}
							if(EnableMsg == false && EnableHungerMessage == true)
							{
								player.sendMessage("You damaged " + event.getDamage() + " and you stealed " + StealedHunger + " hunger"); //Send hunger steal message
							}
							
							// Health never goes above 20. At 18 health with 3 stolen, 21 is over
							// the limit, so health is set to 20 instead.
							if(player.getHealth()+StealedHp <= 20) //If your health plus StealedHp is at most 20
							{
								player.setHealth(player.getHealth()+StealedHp); //Your health will be StealedHp + player health
							}else{
								player.setHealth(20); //If it more than 20 your health will be 20
							}
							
							// Food is capped at 20 the same way. At food 19 with 2 stolen, it
							// becomes 20.
							if(player.getFoodLevel()+StealedHunger <= 20) //If your hunger plus StealedHunger is at most 20
							{
								player.setFoodLevel(player.getFoodLevel()+StealedHunger); //Your hunger will be StealedHunger + player hunger
							}else{
								player.setFoodLevel(20); //If it more than 20 your hunger will be 20
							}
						}
						if(player.hasPermission("lifesteal.lifesteal") && !player.hasPermission("lifesteal.hungersteal")) //If player have this permission
						{
							int StealedHp = event.getDamage()*Rate; //StealedHp = how much you get from the LifeSteal
							StealedHp = StealedHp/10; //Integer division by 10
							
							if(EnableMsg == true) //Enable health steal messages
							{
								player.sendMessage("You damaged " + event.getDamage() + " and you stealed " + StealedHp + " health"); //Send HP steal messages
							}
							
							if(player.getHealth()+StealedHp <= 20) //If your health plus StealedHp is at most 20
							{
								player.setHealth(player.getHealth()+StealedHp); //Your health will be StealedHp + player health
							}else{
								player.setHealth(20); //If it more than 20 your health will be 20
							}
						}
						if(!player.hasPermission("lifesteal.lifesteal") && player.hasPermission("lifesteal.hungersteal")) //If player have this permission
						{
							int StealedHunger = event.getDamage()*HungerRate; //StealedHunger = how much you get from the HungerSteal
							StealedHunger = StealedHunger/10; //Integer division by 10
							
							if(EnableHungerMessage == true) //Enable hunger steal messages
							{
								player.sendMessage("You damaged " + event.getDamage() + " and you stealed " + StealedHunger + " hunger"); //Send hunger steal message
							}
							
							if(player.getFoodLevel()+StealedHunger <= 20) //If your hunger plus StealedHunger is at most 20
							{
								player.setFoodLevel(player.getFoodLevel()+StealedHunger); //Your hunger will be StealedHunger + player hunger
							}else{
								player.setFoodLevel(20); //If it more than 20 your hunger will be 20
							}
						}
					}else{
						Player player = (Player) event.getDamager(); //Damager is player
						
						if(player.hasPermission("lifesteal.lifesteal")) //If player have this permission
						{
							int StealedHp = event.getDamage()*Rate; //StealedHp = how much you get from the LifeSteal
							StealedHp = StealedHp/10; //Integer division by 10
							
							if(EnableMsg == true) //Enable health steal messages
							{
								player.sendMessage("You damaged " + event.getDamage() + " and you stealed " + StealedHp + " health"); //Send HP steal messages
							}
							
							if(player.getHealth()+StealedHp <= 20) //If your health plus StealedHp is at most 20
							{
								player.setHealth(player.getHealth()+StealedHp); //Your health will be StealedHp + player health
							}else{
								player.setHealth(20); //If it more than 20 your health will be 20
							}
						}
					}
				}else{
					if(EnableHungerStealOnPvp == false &&  EnableLifeStealOnPvp == true)
					{
						Player player = (Player) event.getDamager(); //Damager is player
						
						if(player.hasPermission("lifesteal.lifesteal")) //If player have this permission
						{
							int StealedHp = event.getDamage()*Rate; //StealedHp = how much you get from the LifeSteal
							StealedHp = StealedHp/10; //Integer division by 10
							
							if(EnableMsg == true) //Enable health steal messages
							{
								player.sendMessage("You damaged " + event.getDamage() + " and you stealed " + StealedHp + " health"); //Send HP steal messages
							}
							
							if(player.getHealth()+StealedHp <= 20) //If your health plus StealedHp is at most 20
							{
								player.setHealth(player.getHealth()+StealedHp); //Your health will be StealedHp + player health
							}else{
								player.setHealth(20); //If it more than 20 your health will be 20
							}
						}
					}
					if(EnableHungerStealOnPvp == true &&  EnableLifeStealOnPvp == false && EnableHungerSteal == true)
					{
						Player player = (Player) event.getDamager(); //Damager is player
						
						if(player.hasPermission("lifesteal.hungersteal")) //If player have this permission
						{
							int StealedHunger = event.getDamage()*HungerRate; //StealedHunger = how much you get from the HungerSteal
							StealedHunger = StealedHunger/10; //Integer division by 10
							
							if(EnableHungerMessage == true) //Enable hunger steal messages
							{
								player.sendMessage("You damaged " + event.getDamage() + " and you stealed " + StealedHunger + " hunger"); //Send hunger steal messages
							}
							
							if(player.getFoodLevel()+StealedHunger <= 20) //If your hunger plus StealedHunger is at most 20
							{
								player.setFoodLevel(player.getFoodLevel()+StealedHunger); //Your hunger will be StealedHunger + player hunger
							}else{
								player.setFoodLevel(20); //If it more than 20 your hunger will be 20
							}
						}
					}
				}
			}
			else if(EnableHungerSteal == true) //Else if EnableHungerSteal is true
			{
				Player player = (Player) event.getDamager(); //Damager is player
				
				if(player.hasPermission("lifesteal.lifesteal") && player.hasPermission("lifesteal.hungersteal")) //If player have this permission
				{
					int StealedHp = event.getDamage()*Rate; //StealedHp = how much you get from the LifeSteal
					StealedHp = StealedHp/10; //Integer division by 10
					
					int StealedHunger = event.getDamage()*HungerRate; //StealedHunger = how much you get from the HungerSteal
					StealedHunger = StealedHunger/10; //Integer division by 10
					
					if(EnableMsg == true && EnableHungerMessage == false) //Enable health steal messages
					{
						player.sendMessage("You damaged " + event.getDamage() + " and you stealed " + StealedHp + " health"); //Send HP steal messages
					}
					if(EnableMsg == true && EnableHungerMessage == true)
					{
						player.sendMessage("You damaged " + event.getDamage() + " and you stealed " + StealedHp + " health + " + StealedHunger + " hunger"); //Send HP steal + hunger steal message
					}
					if(EnableMsg == false && EnableHungerMessage == true)
					{
						player.sendMessage("You damaged " + event.getDamage() + " and you stealed " + StealedHunger + " hunger"); //Send hunger steal message
					}
					
					if(player.getHealth()+StealedHp <= 20) //If your health plus StealedHp is at most 20
					{
						player.setHealth(player.getHealth()+StealedHp); //Your health will be StealedHp + player health
					}else{
						player.setHealth(20); //If it more than 20 your health will be 20
					}
					
					if(player.getFoodLevel()+StealedHunger <= 20) //If your hunger plus StealedHunger is at most 20
					{
						player.setFoodLevel(player.getFoodLevel()+StealedHunger); //Your hunger will be StealedHunger + player hunger
					}else{
						player.setFoodLevel(20); //If it more than 20 your hunger will be 20
					}
				}
				if(player.hasPermission("lifesteal.lifesteal") && !player.hasPermission("lifesteal.hungersteal")) //If player have this permission
				{
					int StealedHp = event.getDamage()*Rate; //StealedHp = how much you get from the LifeSteal
					StealedHp = StealedHp/10; //Integer division by 10
					
					if(EnableMsg == true) //Enable health steal messages
					{
						player.sendMessage("You damaged " + event.getDamage() + " and you stealed " + StealedHp + " health"); //Send HP steal messages
					}
					
					if(player.getHealth()+StealedHp <= 20) //If your health plus StealedHp is at most 20
					{
						player.setHealth(player.getHealth()+StealedHp); //Your health will be StealedHp + player health
					}else{
						player.setHealth(20); //If it more than 20 your health will be 20
					}
				}
				if(!player.hasPermission("lifesteal.lifesteal") && player.hasPermission("lifesteal.hungersteal")) //If player have this permission
				{
					int StealedHunger = event.getDamage()*HungerRate; //StealedHunger = how much you get from the HungerSteal
					StealedHunger = StealedHunger/10; //Integer division by 10
					
					if(EnableHungerMessage == true) //Enable hunger steal messages
					{
						player.sendMessage("You damaged " + event.getDamage() + " and you stealed " + StealedHunger + " hunger"); //Send hunger steal message
					}
					
					if(player.getFoodLevel()+StealedHunger <= 20) //If your hunger plus StealedHunger is at most 20
					{
						player.setFoodLevel(player.getFoodLevel()+StealedHunger); //Your hunger will be StealedHunger + player hunger
					}else{
						player.setFoodLevel(20); //If it more than 20 your hunger will be 20
					}
				}
			}else{
				Player player = (Player) event.getDamager(); //Damager is player
				
				if(player.hasPermission("lifesteal.lifesteal")) //If player have this permission
				{
					int StealedHp = event.getDamage()*Rate; //StealedHp = how much you get from the LifeSteal
					StealedHp = StealedHp/10; //Integer division by 10
					
					if(EnableMsg == true) //Enable health steal messages
					{
						player.sendMessage("You damaged " + event.getDamage() + " and you stealed " + StealedHp + " health"); //Send HP steal messages
					}
					
					if(player.getHealth()+StealedHp <= 20) //If your health plus StealedHp is at most 20
					{
						player.setHealth(player.getHealth()+StealedHp); //Your health will be StealedHp + player health
					}else{
						player.setHealth(20); //If it more than 20 your health will be 20
					}
				}
			}
		}
    }
	
	@Override
	@EventHandler
	public boolean onCommand(CommandSender sender, Command command, String commandLabel, String[] args) {
		
		if(command.getName().equalsIgnoreCase("ls")) //If name is /ls
		{
			// The permission is checked once for all subcommands, including reload. Console
			// senders pass it too when they hold the permission.
			if(sender.hasPermission("lifesteal.cmd")) //If player / console has permission
			{
				// With no arguments, /ls prints the help list instead of changing anything.
				if(args.length > 0) //If args more than 0 (and usage not /ls)
				{
					// The subcommand checks are separate ifs, not else-ifs. Since the names
					// differ, at most one matches. An unknown first argument gets no reply.
					if(args[0].equalsIgnoreCase("enablemessage")) //if args0 is = enablemessage
					{
						if(args.length > 1) //If args is more than 1 (and usage not /ls enablemessage)
						{
							if(args[1].equalsIgnoreCase("true")) //If args1 is = true
							{
								EnableMsg = true; //Set messages to enable
								sender.sendMessage("LifeSteal messages has been successfully enabled!"); //Send a message
							}else if(args[1].equalsIgnoreCase("false")){ //If args1 is = false
								EnableMsg = false; //Set messages to disable
								sender.sendMessage("LifeSteal messages has been successfully disabled!"); //Send a messages
							}else{
								sender.sendMessage(CmdUsage); //Send cmd Usage msg if args1 not = true or false
							}
						}else{
							sender.sendMessage(CmdUsage); //Send usage msg if no value is given
						}
					}
					if(args[0].equalsIgnoreCase("pvp")) //if args0 is = pvp
					{
						if(args.length > 1) //If args is more than 1 (and usage not /ls pvp)
						{
							if(args[1].equalsIgnoreCase("true")) //If args1 is = true
							{
								EnableLifeStealOnPvp = true; //Enable LifeSteal on pvp
								sender.sendMessage("LifeSteal on pvp has been successfully enabled!"); //Send a message
							}else if(args[1].equalsIgnoreCase("false")){ //If args1 is = false
								EnableLifeStealOnPvp = false; //Disable LifeSteal on pvp
								sender.sendMessage("LifeSteal on pvp has been successfully disabled!"); //Send a messages
							}else{
								sender.sendMessage("Usage /ls pvp <true/false>"); //Send the pvp usage msg if args1 not = true or false
							}
						}else{
							sender.sendMessage("Usage /ls pvp <true/false>"); //Send the pvp usage msg if no value is given
						}
					}
					
					if(args[0].equalsIgnoreCase("setrate")) //If args0 is = setrate
					{
						if(args.length > 1) //If args length is more than 1
						{
							// Only 1 to 10 is accepted. At 10 the stolen amount equals the full
							// damage; at 1 it is a tenth.
							if(args[1].matches("[0-9]{1,2}") && Integer.parseInt(args[1]) > 0 && Integer.parseInt(args[1]) <= 10) //If args1 is a number > 0 and <= 10
							{
								Rate = Integer.parseInt(args[1]); //Rate is = args1
							}else{
								sender.sendMessage("The number must be between 1 and 10!"); //Send a msg
							}
						}else{
							sender.sendMessage(CmdUsage2); //Send CmdUsage2
						}
					}
					
					// Reload reads config.yml again, replacing any values set by the commands
					// above.
					if(args[0].equalsIgnoreCase("reload")) //If args0 is = reload
					{
						reloadConfig(); //Read config.yml again
						ReloadCfg(); //Reload the config
						sender.sendMessage("The configs are successfully reloaded!"); //Send a msg
					}
					
					if(args[0].equalsIgnoreCase("hunger")) //If args0 is = hunger
					{
						if(args.length > 1) //If args length is more than 1
						{
							if(args[1].equalsIgnoreCase("enable")) //If args1 is = enable
							{
								if(args.length > 2) //If args length is more than 2
								{
									// Hunger subcommand values are compared case-sensitively,
									// unlike the top-level ones. "TRUE" matches neither branch and
									// sends no reply.
									if(args[2].equals("true")) //If args2 is = true
									{
										EnableHungerSteal = true; //HungerSteal is enabled
										sender.sendMessage("HungerSteal has been succesfully enabled!"); //Send a msg
									}
									if(args[2].equals("false")) //If args2 is = false
									{
										EnableHungerSteal = false; //HungerSteal is disabled
										sender.sendMessage("HungerSteal has been succesfully disable!"); //Send a msg
									}
								}else{
									sender.sendMessage(CmdUsage3); //Send CmdUsage3
								}
							}
							
							if(args[1].equalsIgnoreCase("enablemessage")) //If args1 is = enablemessage
							{
								if(args.length > 2) //If args length is more than 2
								{
									if(args[2].equals("true")) //If args2 is = true
									{
										EnableHungerMessage = true; //HungerSteal msg is enabled
										sender.sendMessage("HungerSteal messages has been succesfully enabled!"); //Send a msg
									}
									if(args[2].equals("false")) //If args2 is = false
									{
										EnableHungerMessage = false; //HungerSteal msg is disabled
										sender.sendMessage("HungerSteal messages has been succesfully disable!"); //Send a msg
									}
								}else{
									sender.sendMessage(CmdUsage5); //Send CmdUsage5
								}
							}
							
							if(args[1].equalsIgnoreCase("setrate")) //If args1 is = setrate
							{
								if(args.length > 2) //If args length is more than 2
								{
									// Same 1-10 range as the health rate. A value outside it
									// leaves HungerRate unchanged.
									if(args[2].matches("[0-9]{1,2}") && Integer.parseInt(args[2]) > 0 && Integer.parseInt(args[2]) <= 10) //If args2 is a number > 0 and <= 10
									{
										HungerRate = Integer.parseInt(args[2]); //HungerRate is = args2
									}else{
										sender.sendMessage("The number must be between 1 and 10!"); //Send a msg
									}
								}else{
									sender.sendMessage(CmdUsage4); //Send CmdUsage4
								}
							}
							
							if(args[1].equalsIgnoreCase("pvp")) //If args1 is = pvp
							{
								if(args.length > 2) //If args length is more than 2
								{
									if(args[2].equals("true")) //If args2 is = true
									{
										EnableHungerStealOnPvp = true; //HungerSteal on pvp is enabled
										sender.sendMessage("HungerSteal on pvp has been succesfully enabled!"); //Send a msg
									}
									if(args[2].equals("false")) //If args2 is = false
									{
										EnableHungerStealOnPvp = false; //HungerSteal on pvp is disabled
										sender.sendMessage("HungerSteal on pvp has been succesfully disable!"); //Send a msg
									}
								}else{
									sender.sendMessage("Usage /ls hunger pvp <true/false>"); //Send the hunger pvp usage msg
								}
							}
						}
					}
					
				}else{
					sender.sendMessage("LifeSteal - Help"); //Send a help msg
					sender.sendMessage("/ls enablemessage <true/false>");
					sender.sendMessage("/ls setrate <1-10>");
					sender.sendMessage("/ls reload");
					sender.sendMessage("/ls pvp <true/false>");
					sender.sendMessage("/ls hunger enable <true/false>");
					sender.sendMessage("/ls hunger enablemessage <true/false>");
					sender.sendMessage("/ls hunger setrate <1-10>");
					sender.sendMessage("/ls hunger pvp <true/false>");
				}
			}else{
				sender.sendMessage(NoPermMsg); //Send NoPermMsg if player / console does not have the permission
			}
		}
		return true; //Handled here, so the server sends no usage text
	}

}
