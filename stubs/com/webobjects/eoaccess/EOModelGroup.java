// Stand-in for WebObjects' com.webobjects.eoaccess.EOModelGroup: the entity model "Content", read from the classpath
// resource Content.model (a plain-text format: one entity block per entity).
package com.webobjects.eoaccess;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class EOModelGroup
{
	private static final Logger logger = Logger.getLogger(EOModelGroup.class);
	static final String MODEL_RESOURCE = "Content.model";
	private static EOModelGroup defaultGroup;

	final Map<String, EOEntity> entities = new LinkedHashMap<String, EOEntity>();
	final _EODatabaseStore store;

	private EOModelGroup(InputStream in, String source) throws IOException
	{
		parse(in, source);
		resolve();
		store = new _EODatabaseStore(this);
	}

	/**
	 * Reads only the one text resource Content.model from the classpath, and throws
	 * IllegalStateException when it is missing or unreadable; WebObjects builds the default group
	 * from the .eomodeld models of the loaded bundles.
	 */
	public static EOModelGroup defaultGroup()
	{
		synchronized (EOModelGroup.class)
		{
			if (defaultGroup == null)
			{
				ClassLoader loader = Thread.currentThread().getContextClassLoader();
				if (loader == null)
				{
					loader = EOModelGroup.class.getClassLoader();
				}
				InputStream in = loader.getResourceAsStream(MODEL_RESOURCE);
				if (in == null)
				{
					throw new IllegalStateException("The entity model " + MODEL_RESOURCE + " is not on the classpath");
				}
				try
				{
					defaultGroup = new EOModelGroup(in, MODEL_RESOURCE);
				}
				catch (IOException e)
				{
					throw new IllegalStateException("Cannot read " + MODEL_RESOURCE + ": " + e, e);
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
				logger.info("Loaded model Content: " + defaultGroup.entities.size() + " entities");
			}
		}
		// class descriptions and the store are registered outside the lock: the object layer may be waiting on it
		defaultGroup.registerWithObjectLayer();
		return defaultGroup;
	}

	private volatile boolean registered;

	private synchronized void registerWithObjectLayer()
	{
		if (registered)
		{
			return;
		}
		for (EOEntity entity : entities.values())
		{
			new EOEntityClassDescription(entity).register();
		}
		store.register();
		registered = true;
	}

	public EOEntity entityNamed(String name)
	{
		return name == null ? null : entities.get(name);
	}

	EOEntity entityForClassName(String className)
	{
		for (EOEntity entity : entities.values())
		{
			if (className.equals(entity.className))
			{
				return entity;
			}
		}
		return null;
	}

	// ---------------------------------------------------------------- reading the model file

	private void parse(InputStream in, String source) throws IOException
	{
		BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
		EOEntity entity = null;
		String line;
		int lineNumber = 0;
		while ((line = reader.readLine()) != null)
		{
			lineNumber++;
			List<String> tokens = tokens(line);
			if (tokens.isEmpty())
			{
				continue;
			}
			String keyword = tokens.get(0);
			String where = source + ":" + lineNumber + ": ";
			if (keyword.equals("entity"))
			{
				require(tokens, 2, where);
				if (entity != null)
				{
					throw new IllegalStateException(where + "entity " + entity.name + " has no 'end'");
				}
				entity = new EOEntity(tokens.get(1));
				if (entities.containsKey(entity.name))
				{
					throw new IllegalStateException(where + "entity " + entity.name + " is defined twice");
				}
				entities.put(entity.name, entity);
				continue;
			}
			if (entity == null)
			{
				throw new IllegalStateException(where + "'" + keyword + "' outside an entity block");
			}
			if (keyword.equals("end"))
			{
				entity = null;
			}
			else if (keyword.equals("class"))
			{
				require(tokens, 2, where);
				entity.className = tokens.get(1);
			}
			else if (keyword.equals("table"))
			{
				require(tokens, 2, where);
				entity.declaredTable = tokens.get(1).toUpperCase();
			}
			else if (keyword.equals("parent"))
			{
				require(tokens, 2, where);
				entity.parentName = tokens.get(1);
			}
			else if (keyword.equals("abstract"))
			{
				entity.isAbstract = true;
			}
			else if (keyword.equals("restrict"))
			{
				require(tokens, 3, where);
				entity.restrictKey = tokens.get(1);
				entity.restrictValue = literal(tokens.get(2));
			}
			else if (keyword.equals("primaryKey"))
			{
				require(tokens, 2, where);
				entity.declaredPrimaryKeys = new ArrayList<String>(tokens.subList(1, tokens.size()));
			}
			else if (keyword.equals("attribute"))
			{
				require(tokens, 4, where);
				int width = 0;
				boolean classProperty = true;
				boolean lock = false;
				for (int i = 4; i < tokens.size(); i++)
				{
					String option = tokens.get(i);
					if (option.equals("width") && i + 1 < tokens.size())
					{
						width = Integer.parseInt(tokens.get(++i));
					}
					else if (option.equals("nonclass"))
					{
						classProperty = false;
					}
					else if (option.equals("lock"))
					{
						lock = true;
					}
					else
					{
						throw new IllegalStateException(where + "unknown attribute option '" + option + "'");
					}
				}
				String type = tokens.get(3);
				if (!"String Clob Integer Long Double BigDecimal Timestamp".contains(type))
				{
					throw new IllegalStateException(where + "unknown attribute type '" + type + "'");
				}
				entity.declaredAttributes.put(tokens.get(1), new EOAttribute(tokens.get(1), tokens.get(2).toUpperCase(), type, width, classProperty, lock));
			}
			else if (keyword.equals("toOne") || keyword.equals("toMany"))
			{
				require(tokens, 4, where);
				Options options = options(tokens, 4, where);
				int kind = keyword.equals("toOne") ? EORelationship.TO_ONE : EORelationship.TO_MANY;
				entity.declaredRelationships.put(tokens.get(1), new EORelationship(tokens.get(1), kind, tokens.get(2), tokens.get(3), null, null, null,
					options.inverse, options.classProperty));
			}
			else if (keyword.equals("flattened"))
			{
				require(tokens, 6, where);
				Options options = options(tokens, 6, where);
				entity.declaredRelationships.put(tokens.get(1), new EORelationship(tokens.get(1), EORelationship.FLATTENED, tokens.get(2), null,
					tokens.get(3), tokens.get(4), tokens.get(5), options.inverse, options.classProperty));
			}
			else
			{
				throw new IllegalStateException(where + "unknown keyword '" + keyword + "'");
			}
		}
		if (entity != null)
		{
			throw new IllegalStateException(source + ": entity " + entity.name + " has no 'end'");
		}
	}

	private static final class Options
	{
		String inverse;
		boolean classProperty = true;
	}

	private static Options options(List<String> tokens, int from, String where)
	{
		Options options = new Options();
		for (int i = from; i < tokens.size(); i++)
		{
			String option = tokens.get(i);
			if (option.equals("inverse") && i + 1 < tokens.size())
			{
				options.inverse = tokens.get(++i);
			}
			else if (option.equals("nonclass"))
			{
				options.classProperty = false;
			}
			else
			{
				throw new IllegalStateException(where + "unknown relationship option '" + option + "'");
			}
		}
		return options;
	}

	private static void require(List<String> tokens, int count, String where)
	{
		if (tokens.size() < count)
		{
			throw new IllegalStateException(where + "'" + tokens.get(0) + "' needs " + (count - 1) + " values");
		}
	}

	/** whitespace-separated tokens; '#' starts a comment; 'quoted strings' may hold spaces */
	private static List<String> tokens(String line)
	{
		List<String> tokens = new ArrayList<String>();
		int i = 0;
		int n = line.length();
		while (i < n)
		{
			char c = line.charAt(i);
			if (Character.isWhitespace(c))
			{
				i++;
			}
			else if (c == '#')
			{
				break;
			}
			else if (c == '\'' || c == '"')
			{
				int j = line.indexOf(c, i + 1);
				if (j < 0)
				{
					j = n;
				}
				tokens.add(line.substring(i, Math.min(j + 1, n)));
				i = j + 1;
			}
			else
			{
				int j = i;
				while (j < n && !Character.isWhitespace(line.charAt(j)) && line.charAt(j) != '#')
				{
					j++;
				}
				tokens.add(line.substring(i, j));
				i = j;
			}
		}
		return tokens;
	}

	private static Object literal(String token)
	{
		if (token.length() >= 2 && (token.charAt(0) == '\'' || token.charAt(0) == '"'))
		{
			return token.substring(1, token.length() - 1);
		}
		try
		{
			return Integer.valueOf(token);
		}
		catch (NumberFormatException e)
		{
			return token;
		}
	}

	// ---------------------------------------------------------------- inheritance and checks

	private void resolve()
	{
		for (EOEntity entity : entities.values())
		{
			if (entity.parentName != null)
			{
				entity.parent = entities.get(entity.parentName);
				if (entity.parent == null)
				{
					throw new IllegalStateException("Entity " + entity.name + ": unknown parent " + entity.parentName);
				}
				entity.parent.subEntities.add(entity);
			}
		}
		for (EOEntity entity : entities.values())
		{
			resolve(entity, new ArrayList<EOEntity>());
		}
		List<String> problems = new ArrayList<String>();
		for (EOEntity entity : entities.values())
		{
			if (entity.className == null)
			{
				// An entity with no class falls back to ERXGenericRecord here; WebObjects' own
				// default for such an entity is EOGenericRecord.
				entity.className = "er.extensions.eof.ERXGenericRecord";
			}
			if (!entity.isAbstract && entity.table == null)
			{
				problems.add("entity " + entity.name + " is not abstract and has no table");
			}
			for (String key : entity.primaryKeys)
			{
				if (!entity.attributes.containsKey(key))
				{
					problems.add("entity " + entity.name + ": primary key " + key + " is not an attribute");
				}
			}
			if (entity.restrictKey != null && !entity.attributes.containsKey(entity.restrictKey))
			{
				problems.add("entity " + entity.name + ": restrict key " + entity.restrictKey + " is not an attribute");
			}
			for (EORelationship relationship : entity.relationships.values())
			{
				EOEntity destination = entities.get(relationship.destination);
				if (destination == null)
				{
					problems.add("entity " + entity.name + ": relationship " + relationship.name + " to unknown entity " + relationship.destination);
					continue;
				}
				if (relationship.kind == EORelationship.TO_ONE && !entity.attributes.containsKey(relationship.foreignKey))
				{
					problems.add("entity " + entity.name + ": to-one " + relationship.name + " foreign key " + relationship.foreignKey + " is not an attribute");
				}
				if (relationship.kind == EORelationship.TO_MANY && !destination.attributes.containsKey(relationship.foreignKey))
				{
					problems.add("entity " + entity.name + ": to-many " + relationship.name + " foreign key " + relationship.foreignKey + " is not an attribute of "
						+ destination.name);
				}
				if (relationship.kind == EORelationship.FLATTENED)
				{
					EOEntity join = entities.get(relationship.joinEntity);
					if (join == null)
					{
						problems.add("entity " + entity.name + ": flattened " + relationship.name + " through unknown entity " + relationship.joinEntity);
					}
					else
					{
						for (String joinKey : new String[] { relationship.joinToSource, relationship.joinToDestination })
						{
							EORelationship joinRelationship = join.relationships.get(joinKey);
							if (joinRelationship == null || joinRelationship.kind != EORelationship.TO_ONE)
							{
								problems.add("entity " + entity.name + ": flattened " + relationship.name + ": " + join.name + " has no to-one " + joinKey);
							}
						}
					}
				}
				if (relationship.inverse != null && !destination.relationships.containsKey(relationship.inverse) && !anySubEntityHas(destination, relationship.inverse))
				{
					problems.add("entity " + entity.name + ": relationship " + relationship.name + ": inverse " + relationship.inverse + " is not a relationship of "
						+ destination.name);
				}
			}
		}
		if (!problems.isEmpty())
		{
			throw new IllegalStateException("The entity model has " + problems.size() + " problem(s):\n  " + String.join("\n  ", problems));
		}
	}

	private static boolean anySubEntityHas(EOEntity entity, String key)
	{
		for (EOEntity sub : entity.subEntities)
		{
			if (sub.relationships.containsKey(key) || anySubEntityHas(sub, key))
			{
				return true;
			}
		}
		return false;
	}

	private void resolve(EOEntity entity, List<EOEntity> path)
	{
		if (entity.primaryKeys != null)
		{
			return;
		}
		if (path.contains(entity))
		{
			throw new IllegalStateException("Entity " + entity.name + ": circular parent chain");
		}
		path.add(entity);
		EOEntity parent = entity.parent;
		if (parent != null)
		{
			resolve(parent, path);
			entity.attributes.putAll(parent.attributes);
			entity.relationships.putAll(parent.relationships);
		}
		entity.attributes.putAll(entity.declaredAttributes);
		entity.relationships.putAll(entity.declaredRelationships);
		if (entity.declaredPrimaryKeys != null)
		{
			entity.primaryKeys = entity.declaredPrimaryKeys;
		}
		else if (parent != null)
		{
			entity.primaryKeys = parent.primaryKeys;
		}
		else
		{
			// A root entity that declares no key gets recordID here; WebObjects takes primary keys
			// only from the model.
			entity.primaryKeys = Collections.singletonList("recordID");
		}
		entity.table = entity.declaredTable != null ? entity.declaredTable : parent != null ? parent.table : null;
		// The root is the highest ancestor that declares a table, or the entity itself when none
		// does; for an abstract parent with no table and a child with one, the child is its own
		// root. WebObjects' root entity is the top of the parent chain, whatever its table.
		entity.rootEntityName = entity.name;
		for (EOEntity e = entity; e != null; e = e.parent)
		{
			if (e.declaredTable != null)
			{
				entity.rootEntityName = e.name;
			}
		}
	}
}
