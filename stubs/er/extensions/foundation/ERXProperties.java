// Stand-in for Project Wonder's er.extensions.foundation.ERXProperties: settings from the classpath resource
// "Properties" (java.util.Properties format); a system property of the same name overrides each.
package er.extensions.foundation;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * Loads the settings once, lazily and under a lock, through the context class loader or else this
 * class's loader. A missing or unreadable file leaves only system properties in effect, and a null
 * key gives null.
 */
public class ERXProperties
{
	private static final Logger logger = Logger.getLogger(ERXProperties.class);
	private static final String RESOURCE = "Properties";
	private static Properties properties;

	private ERXProperties()
	{
	}

	private static synchronized Properties properties()
	{
		if (properties == null)
		{
			Properties loaded = new Properties();
			ClassLoader loader = Thread.currentThread().getContextClassLoader();
			if (loader == null)
			{
				loader = ERXProperties.class.getClassLoader();
			}
			InputStream in = loader.getResourceAsStream(RESOURCE);
			if (in == null)
			{
				logger.warn("No settings file \"" + RESOURCE + "\" on the classpath; only system properties are used");
			}
			else
			{
				try
				{
					loaded.load(in);
				}
				catch (IOException e)
				{
					logger.error("Cannot read the settings file \"" + RESOURCE + "\": " + e, e);
				}
				finally
				{
					try
					{
						in.close();
					}
					catch (IOException e)
					{
						// nothing to do
					}
				}
			}
			properties = loaded;
		}
		return properties;
	}

	public static String stringForKey(String key)
	{
		if (key == null)
		{
			return null;
		}
		String value = System.getProperty(key);
		return value != null ? value : properties().getProperty(key);
	}

	public static String stringForKeyWithDefault(String key, String defaultValue)
	{
		String value = stringForKey(key);
		return value != null ? value : defaultValue;
	}
}
