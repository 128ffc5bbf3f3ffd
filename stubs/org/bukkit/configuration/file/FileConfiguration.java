package org.bukkit.configuration.file;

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

/**
 * Stand-in for the Bukkit API, not the real one: YAML through SnakeYAML, where a dotted path such
 * as Messages.Join names nested keys.
 */
public class FileConfiguration
{
	private Map<String, Object> root = new LinkedHashMap<String, Object>();

	public FileConfiguration(File file)
	{
		if (file.exists())
		{
			try (Reader reader = new FileReader(file))
			{
				Map<String, Object> loaded = new Yaml().load(reader);
				if (loaded != null)
					root = loaded;
			}
			catch (IOException e)
			{
				throw new RuntimeException(e);
			}
		}
	}

	public String getString(String path, String defaultValue)
	{
		Object value = root;
		for (String key : path.split("\\."))
			value = value instanceof Map ? ((Map<?, ?>)value).get(key) : null;
		return value == null ? defaultValue : value.toString();
	}

	@SuppressWarnings("unchecked")
	public void set(String path, Object value)
	{
		String[] keys = path.split("\\.");
		Map<String, Object> section = root;
		for (int i = 0; i < keys.length - 1; i++)
		{
			if (!(section.get(keys[i]) instanceof Map))
				section.put(keys[i], new LinkedHashMap<String, Object>());
			section = (Map<String, Object>)section.get(keys[i]);
		}
		// A null value is stored as a key, whereas Bukkit's set removes the key.
		section.put(keys[keys.length - 1], value);
	}

	public void save(File file) throws IOException
	{
		file.getParentFile().mkdirs();
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try (Writer writer = new FileWriter(file))
		{
			new Yaml(options).dump(root, writer);
		}
	}
}
