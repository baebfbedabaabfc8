// Stand-in for the Bukkit API: the base of a plug-in that the stand-in server loads from its plugin.yml.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.configuration.Configuration;

public abstract class JavaPlugin
{
	private Server server;
	private File configFile;
	private Configuration config;
	private final Map<String, Command> commands = new HashMap<>();
	private final Logger logger = Logger.getAnonymousLogger();
	
	public void init(Server server, String name, File dataFolder, Iterable<String> commandNames) //Called by the server before onEnable
	{
		this.server = server;
		configFile = new File(dataFolder, "config.yml");
		for(String command : commandNames) commands.put(command, new Command(command));
		logger.setUseParentHandlers(false);
		logger.addHandler(new Handler()
		{
			public void publish(LogRecord record)
			{
				server.print("[" + name + "] " + record.getMessage());
			}
			
			public void flush()
			{
			}
			
			public void close()
			{
			}
		});
	}
	
	public void onEnable()
	{
	}
	
	public void onDisable()
	{
	}
	
	public Configuration getConfig() //Reads config.yml on first use
	{
		try
		{
			if(config == null) config = new Configuration(configFile);
			return config;
		}catch(IOException e){
			throw new UncheckedIOException(e);
		}
	}
	
	public void reloadConfig() //The next getConfig() reads config.yml afresh
	{
		config = null;
	}
	
	public void saveConfig()
	{
		try
		{
			getConfig().save(configFile);
		}catch(IOException e){
			throw new UncheckedIOException(e);
		}
	}
	
	public Command getCommand(String name) //null when plugin.yml does not declare it
	{
		return commands.get(name);
	}
	
	public Server getServer()
	{
		return server;
	}
	
	public Logger getLogger()
	{
		return logger;
	}
}
