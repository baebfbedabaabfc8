// Stand-in for the Bukkit API: a plug-in's config.yml, flat keys read and written with SnakeYAML.
package org.bukkit.configuration;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class Configuration
{
	private final Map<String, Object> values = new LinkedHashMap<>(), defaults = new LinkedHashMap<>();
	private boolean copyDefaults;
	
	public Configuration(File file) throws IOException //A missing file is an empty configuration
	{
		if(file.exists())
		{
			try(Reader reader = new FileReader(file))
			{
				Map<String, Object> loaded = new Yaml().load(reader);
				if(loaded != null) values.putAll(loaded);
			}
		}
	}
	
	public void save(File file) throws IOException //Writes the values, and with copyDefaults the defaults they lack
	{
		Map<String, Object> saved = new LinkedHashMap<>();
		if(copyDefaults) saved.putAll(defaults);
		saved.putAll(values);
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		file.getParentFile().mkdirs();
		try(Writer writer = new FileWriter(file))
		{
			new Yaml(options).dump(saved, writer);
		}
	}
	
	public void addDefault(String path, Object value)
	{
		defaults.put(path, value);
	}
	
	public Configuration options()
	{
		return this;
	}
	
	public Configuration copyDefaults(boolean copyDefaults)
	{
		this.copyDefaults = copyDefaults;
		return this;
	}
	
	public void set(String path, Object value)
	{
		values.put(path, value);
	}
	
	private Object get(String path, Class<?> type) //The value of that type, else the default, else null
	{
		Object value = values.get(path);
		if(!type.isInstance(value)) value = defaults.get(path);
		return type.isInstance(value) ? value : null;
	}
	
	public String getString(String path)
	{
		return (String) get(path, String.class);
	}
	
	public int getInt(String path)
	{
		Number value = (Number) get(path, Number.class);
		return value == null ? 0 : value.intValue();
	}
	
	public boolean getBoolean(String path)
	{
		return Boolean.TRUE.equals(get(path, Boolean.class));
	}
}
