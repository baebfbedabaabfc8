// Stand-in for a Bukkit server: loads plug-ins through their plugin.yml and takes console lines.
// join <name> <health> <food> [permission ...], as <name> <command line>, hit <attacker> <target> <damage>,
// stop; any other line runs as a console command.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server
{
	private final File pluginsFolder;
	private final PrintStream out;
	private final List<JavaPlugin> plugins = new ArrayList<>();
	private final List<Listener> listeners = new ArrayList<>();
	private final Map<String, Command> commands = new HashMap<>();
	private final Map<String, Human> players = new HashMap<>();
	private final CommandSender console = new CommandSender()
	{
		public void sendMessage(String message)
		{
			print(message);
		}
		
		public boolean hasPermission(String permission) //The console holds every permission
		{
			return true;
		}
	};
	
	public static void main(String[] args) throws Exception //Arguments: plug-in jars or classes folders
	{
		Server server = new Server(new File("plugins"), System.out);
		for(String arg : args) server.load(new File(arg));
		BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
		String line;
		do
		{
			line = console.readLine();
		}while(server.run(line == null ? "stop" : line));
	}
	
	public Server(File pluginsFolder, PrintStream out)
	{
		this.pluginsFolder = pluginsFolder;
		this.out = out;
	}
	
	@SuppressWarnings("unchecked")
	public void load(File file) throws Exception //Reads name, main and commands from plugin.yml, then enables the plug-in
	{
		URLClassLoader loader = new URLClassLoader(new URL[] { file.toURI().toURL() }, Server.class.getClassLoader());
		Map<String, Object> description;
		try(InputStream in = loader.findResource("plugin.yml").openStream())
		{
			description = new Yaml().load(in);
		}
		String name = (String) description.get("name");
		Map<String, Object> declared = (Map<String, Object>) description.getOrDefault("commands", new HashMap<>());
		JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(this, name, new File(pluginsFolder, name), declared.keySet());
		for(String command : declared.keySet()) commands.put(command, plugin.getCommand(command));
		plugins.add(plugin);
		plugin.onEnable();
	}
	
	public Server getPluginManager()
	{
		return this;
	}
	
	public void registerEvents(Listener listener, JavaPlugin plugin)
	{
		// The plugin argument is ignored here, whereas Bukkit files the listener under that plugin
		// and refuses one that is not enabled.
		listeners.add(listener);
	}
	
	public void print(String line)
	{
		out.println(line);
	}
	
	public boolean run(String line) //Runs one console line; false after stop
	{
		String[] words = line.trim().split("\\s+");
		try
		{
			if(words[0].equals("stop"))
			{
				for(JavaPlugin plugin : plugins) plugin.onDisable();
				return false;
			}else if(words[0].equals("join")){
				players.put(words[1], new Human(words[1], Integer.parseInt(words[2]), Integer.parseInt(words[3]), Arrays.asList(words).subList(4, words.length)));
			}else if(words[0].equals("as")){
				dispatch(player(words[1]), Arrays.copyOfRange(words, 2, words.length));
			}else if(words[0].equals("hit")){
				Player attacker = player(words[1]);
				Entity target = players.containsKey(words[2]) ? players.get(words[2]) : new Entity() {};
				fire(new EntityDamageByEntityEvent(attacker, target, Integer.parseInt(words[3])));
				print(words[1] + ": health " + attacker.getHealth() + ", food " + attacker.getFoodLevel());
			}else if(!line.isBlank()){
				dispatch(console, words);
			}
		}catch(Exception e){ //A plug-in's fault or a wrong line is printed and the server goes on
			print("Error: " + (e instanceof InvocationTargetException ? e.getCause() : e));
		}
		return true;
	}
	
	private Player player(String name)
	{
		if(!players.containsKey(name)) throw new IllegalArgumentException("no player " + name + " has joined");
		return players.get(name);
	}
	
	private void dispatch(CommandSender sender, String[] words)
	{
		Command command = commands.get(words[0]);
		if(command == null || command.getExecutor() == null)
		{
			sender.sendMessage("Unknown command: " + words[0]);
		}else if(!command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length))){
			// Bukkit sends the usage text from plugin.yml here. This stub always sends just a
			// slash and the label.
			sender.sendMessage("/" + words[0]); //A command that returns false was misused: its usage is shown
		}
	}
	
	private void fire(Object event) throws Exception //Calls each @EventHandler method whose single parameter takes the event
	{
		for(Listener listener : listeners)
		{
			for(Method method : listener.getClass().getMethods())
			{
				if(method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1 && method.getParameterTypes()[0].isInstance(event))
				{
					// Unlike Bukkit, this stub ignores handler priority and skips non-public
					// handlers. An exception from a handler reaches run's catch instead of being
					// logged.
					method.invoke(listener, event);
				}
			}
		}
	}
	
	private class Human implements Player //A joined player, holding just the permissions it was given
	{
		private final String name;
		private int health, food;
		private final Set<String> permissions;
		
		Human(String name, int health, int food, List<String> permissions)
		{
			this.name = name;
			this.health = health;
			this.food = food;
			this.permissions = new HashSet<>(permissions);
		}
		
		public void sendMessage(String message)
		{
			print("[" + name + "] " + message);
		}
		
		public boolean hasPermission(String permission)
		{
			return permissions.contains(permission);
		}
		
		public int getHealth()
		{
			return health;
		}
		
		public void setHealth(int health)
		{
			this.health = health;
		}
		
		public int getFoodLevel()
		{
			return food;
		}
		
		public void setFoodLevel(int food)
		{
			this.food = food;
		}
	}
}
