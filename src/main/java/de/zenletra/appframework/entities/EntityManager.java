/*
 * Turns JSON responses into entity objects by reflection. initWithData uses the "method" field to
 * pick the root class through createCustomEntity, then walks each key of "data": arrays go through
 * initWithJSONArray, which builds GroupMap groups or picks an item class from "itemType" or the
 * key and method name, and objects go through initWithJSONObject, which turns a snake_case key
 * into a class name in this package and calls setters whose names match keys case-insensitively.
 * Action-valued keys go through handleActionData, which uses the Context kept by getInstance.
 * mergeEntities appends the list fields of one entity to another of the same class. Most failures
 * are printed and swallowed, so callers can get null or partly filled entities.
 */
package de.zenletra.appframework.entities;

import android.content.Context;
import android.util.Log;

import de.zenletra.appframework.actions.Action;
import de.zenletra.appframework.helper.ActionHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EntityManager
{

	/**
	 * Created lazily on the first getInstance call and shared afterwards.
	 */
	public static EntityManager sInstance = null;
	/**
	 * Handed to ActionHelper.getAction in handleActionData; it holds the context from the latest
	 * getInstance call.
	 */
	private static Context sContext;

	/**
	 * Private, so instances come only from getInstance.
	 */
	private EntityManager()
	{
	}

	public static EntityManager getInstance(Context context)
	{
		if (sInstance == null)
		{
			sInstance = new EntityManager();
		}

		// Replaced on every call, even when the instance already exists, so actions are built with
		// the most recent caller's context.
		sContext = context;
		return sInstance;
	}

	/**
	 * Diese Methode fuellt das Model mit Daten aus dem uebergebenen JSONObjekt.
	 * 
	 * 
	 * @param jsonObject
	 *            Quelle der Daten.
	 * @return returns the resultentity object
	 */
	public CustomEntity initWithData(JSONObject jsonObject)
	{

		// Stays null, and null is returned, when "method" is missing or an exception escapes the
		// per-key loop, for example an unknown class in createCustomEntity or a missing "data"
		// value in the token branch.
		CustomEntity cEntity = null;

		try
		{
			if (jsonObject.has("method"))
			{
				String method = jsonObject.getString("method");
				cEntity = createCustomEntity(method);

				// The prefix is stripped again here because initWithJSONArray matches the bare
				// name, e.g. "getPois" becomes "Pois". A "set" prefix is removed by
				// createCustomEntity but kept here.
				if (method.startsWith("get"))
				{
					method = method.substring(3);
				}
				else if (method.startsWith("save"))
				{
					method = method.substring(4);
				}

				// optJSONObject is non-null only when "data" is an object; string data falls
				// through to the error/token branch.
				if (jsonObject.optJSONObject("data") != null)
				{
					JSONObject data = jsonObject.getJSONObject("data");

					if (data.has("cacheImages"))
					{
						cEntity.setCacheImages(data.getBoolean("cacheImages"));
					}

					// Each key has its own try, so a failing key is printed and skipped while the
					// remaining keys are still applied.
					for (Iterator keys = data.keys(); keys.hasNext();)
					{
						try
						{
							String key = (String) keys.next();
							// Underscores are dropped and the name is compared case-insensitively
							// later, so "image_url" becomes "setimageurl" and matches a method
							// named setImageUrl.
							String methodKey = "set" + key.replace("_", "");

							Object[] args = new Object[1];

							if (data.optJSONArray(key) != null)
							{
								ArrayList<CustomEntity> groups = initWithJSONArray(method, key, data.getJSONArray(key), cEntity);

								args[0] = groups;
							}
							else if (data.optJSONObject(key) != null)
							{
								CustomEntity ce = initWithJSONObject(key, data.getJSONObject(key), cEntity);

								// If the nested object has the root's class, it replaces the root,
								// so later keys are set on it and it is what gets returned.
								if (ce.getClass().getSimpleName().equals(cEntity.getClass().getSimpleName()))
									cEntity = ce;

								// An invalid entity comes from the TempEntity fallback when no
								// class matches the key.
								if (ce.isValid())
								{
									args[0] = ce;
								}
								else
								{
									if (key.equals("action"))
									{

										// An "action" object with no matching entity class is
										// built through ActionHelper; any other unmatched object
										// reaches the setter as a raw JSONObject.
										args[0] = handleActionData(key, data);
										ce.setIsValid(true);
									}
									else
									{
										args[0] = data.getJSONObject(key);
									}

								}
							}
							else
							{
								// Scalars are passed as org.json returns them (String, Integer,
								// Boolean, Double, or JSONObject.NULL).
								args[0] = data.get(key);
							}

							// Only methods declared by the class and its direct superclass are
							// searched, so setters declared further up the hierarchy are never
							// found.
							Method[] methodsObj = cEntity.getClass().getDeclaredMethods();
							Method[] methodsSupClass = cEntity.getClass().getSuperclass().getDeclaredMethods();
							Set<Method> methods = new HashSet<Method>(Arrays.asList(methodsObj));
							methods.addAll(Arrays.asList(methodsSupClass));

							for (Method m : methods)
							{

								// JSONObject.NULL.equals(null) is true, so JSON null values skip
								// the setter and the field keeps its default. Every method with a
								// matching name is invoked.
								if (methodKey.toLowerCase(Locale.getDefault()).equals(m.getName().toLowerCase(Locale.getDefault())) && !args[0].equals(null))
								{
									m.invoke(cEntity, args);
								}
							}
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}

				}
				else
				{
					// Without a data object, the response is either an error, which replaces the
					// entity with a CustomEntityError, or a token response whose "data" is a
					// string.
					if (jsonObject.has("error"))
					{
						cEntity = new CustomEntityError();
						((CustomEntityError) cEntity).setErrorMessage(jsonObject.getString("error"));
					}
					else
					{
						// Any root other than UnregisterToken is cast to RegisterToken; a
						// different class throws, and the outer catch returns null.
						String data = jsonObject.getString("data");
						if (cEntity instanceof UnregisterToken)
							((UnregisterToken) cEntity).setData(data);
						else
							((RegisterToken) cEntity).setData(data);
					}
				}

				// The hash is applied last, after any root replacement, so it lands on the
				// returned entity.
				if (jsonObject.has("hash"))
				{
					cEntity.setHash(jsonObject.getString("hash"));
				}

				return cEntity;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return null;

	}

	/**
	 * Non-object elements are skipped. Elements that match no rule below are dropped, so the list
	 * can be shorter than the array.
	 */
	private ArrayList<CustomEntity> initWithJSONArray(String methodName, String key, JSONArray arr, CustomEntity rootEntity) throws JSONException
	{
		ArrayList<CustomEntity> groupItems = new ArrayList<CustomEntity>();

		for (int i = 0; i < arr.length(); i++)
		{
			if (arr.optJSONObject(i) != null)
			{
				JSONObject jsonObject = arr.getJSONObject(i);

				if (jsonObject.opt("groupName") != null || jsonObject.opt("groupId") != null)
				{
					CustomEntity group;
					// The name stays empty when only "groupId" is present.
					String groupName = "";

					if (jsonObject.opt("groupName") != null)
						groupName = jsonObject.getString("groupName");

					// Children come from "groupItems" with the same method, key and root, so
					// groups can nest. getJSONArray throws when "groupItems" is missing, and that
					// exception propagates to the caller.
					group = new GroupMap(groupName);

					if (jsonObject.has("groupId"))
						((GroupMap) group).setGroupId(jsonObject.getString("groupId"));

					if (jsonObject.has("groupType"))
						((GroupMap) group).setGroupType(jsonObject.getString("groupType"));

					((GroupMap) group).setGroupItems(initWithJSONArray(methodName, key, jsonObject.getJSONArray("groupItems"), rootEntity));

					if (jsonObject.opt("minimumSelections") != null)
						((GroupMap) group).setMinimumSelections(jsonObject.getInt("minimumSelections"));

					if (jsonObject.opt("maximumSelections") != null)
						((GroupMap) group).setMaximumSelections(jsonObject.getInt("maximumSelections"));
					
					if(jsonObject.opt("isVisible") != null)
					{
						// Accepts a boolean or an integer; 0 becomes false and any other integer,
						// e.g. 2, becomes true.
						Object o = jsonObject.get("isVisible");
						
						if(o instanceof Integer)
							 o = ((Integer)o) != 0;
						
						((GroupMap) group).setIsVisible((Boolean)o);
					}
					
					groupItems.add(group);
				}
				else
				{
					CustomEntity item = null;

					// "itemType" names the class directly, e.g. "text_field" resolves to
					// "TextField". Rules are tried in order, and the first match wins.
					if (jsonObject.opt("itemType") != null)
					{
						String viewName = jsonObject.getString("itemType");

						item = initWithJSONObject(viewName, jsonObject, rootEntity);
						groupItems.add(item);
					}
					else if (methodName.equals("FacebookAlbum") && key.equals("images"))
					{
						item = initWithJSONObject(FacebookAlbumImages.class.getSimpleName(), jsonObject, rootEntity);
						groupItems.add(item);
					}
					else if ((methodName.equals("Pois") && key.equals("items")) || key.equals("pois"))
					{
						item = initWithJSONObject(Poi.class.getSimpleName(), jsonObject, rootEntity);
						groupItems.add(item);
					}
					else if (key.equals("actionData"))
					{
						item = initWithJSONObject(ActionData.class.getSimpleName(), jsonObject, rootEntity);
						groupItems.add(item);
					}
					else if (key.equals("automaticActionData"))
					{
						item = initWithJSONObject(AutomaticActionData.class.getSimpleName(), jsonObject, rootEntity);
						groupItems.add(item);
					}
					else if (key.equals("rows"))
					{
						item = initWithJSONObject(ListTextRowItem.class.getSimpleName(), jsonObject, rootEntity);
						groupItems.add(item);
					}
					else if (key.equals("tiles"))
					{
						item = initWithJSONObject(ListTileItem.class.getSimpleName(), jsonObject, rootEntity);
						groupItems.add(item);
					}
					else if (methodName.equals("OfflineCalls"))
					{
						item = initWithJSONObject(MethodCall.class.getSimpleName(), jsonObject, rootEntity);
						groupItems.add(item);
					}
					else if (key.equals("content"))
					{
						item = initWithJSONObject(Image.class.getSimpleName(), jsonObject, rootEntity);
						groupItems.add(item);
					}
				}
			}
		}

		return groupItems;
	}

	private CustomEntity initWithJSONObject(String key, JSONObject jsonObject, CustomEntity rootEntity)
	{
		CustomEntity cEntity;

		// Converts snake_case to CamelCase: "list_tile_item" becomes "ListTileItem". Letters that
		// are already upper case are kept.
		boolean caps = true;
		String className = "";

		// snake_case key -> CamelCase class name
		for (char c : key.toCharArray())
		{
			if (c == '_')
				caps = true;
			else if (caps)
			{
				className += Character.toString(c).toUpperCase(Locale.GERMAN);
				caps = false;
			}
			else
				className += Character.toString(c);
		}

		try
		{
			// Looked up only in this package; a miss jumps to the TempEntity fallback below.
			Class<?> entity = Class.forName("de.zenletra.appframework.entities." + className);
			cEntity = (CustomEntity) entity.getConstructor().newInstance();
			// Marked valid so callers can tell a real entity from the fallback.
			cEntity.setIsValid(true);
			cEntity.setRootEntity(rootEntity);

			for (Iterator subKeys = jsonObject.keys(); subKeys.hasNext();)
			{

				String subKey = (String) subKeys.next();
				String methodKey = "set" + subKey.replace("_", "");

				Object[] args = new Object[1];
				boolean isListItem = false;

				// Only these four keys are expanded into entity lists; other arrays reach their
				// setter as a raw JSONArray.
				if (subKey.equals("rows") || subKey.equals("tiles") || subKey.equals("pois") || subKey.equals("content"))
					isListItem = true;

				Method[] methodsObj = cEntity.getClass().getDeclaredMethods();
				Method[] methodsSupClass = cEntity.getClass().getSuperclass().getDeclaredMethods();
				Set<Method> methods = new HashSet<Method>(Arrays.asList(methodsObj));
				methods.addAll(Arrays.asList(methodsSupClass));

				for (Method m : methods)
				{
					if (methodKey.toLowerCase(Locale.getDefault()).equals(m.getName().toLowerCase(Locale.getDefault())))
					{
						// Keys such as "action" or "sendAction" become Action objects, but only
						// when a matching setter exists.
						if (subKey.equals("action") || subKey.endsWith("Action"))
						{
							args[0] = handleActionData(subKey, jsonObject);
						}
						else
						{
							if (jsonObject.optJSONArray(subKey) != null && isListItem)
							{
								args[0] = initWithJSONArray("", subKey, jsonObject.getJSONArray(subKey), rootEntity);
							}
							else
							{
								args[0] = jsonObject.get(subKey);
							}
						}

						// Skips both a Java null from handleActionData and JSONObject.NULL.
						if (args[0] != null && !args[0].equals(null))
						{
							// Table form items expect a boolean default value
							if ((cEntity.getClass().getSimpleName().equals(TableHeadlineFormItem.class.getSimpleName())
								|| cEntity.getClass().getSimpleName().equals(TableListFormItem.class.getSimpleName()))
								&& m.getName().equals("setDefaultValue"))
							{
								if (args[0] instanceof Integer)
								{
									boolean b;
									if (((Integer) args[0] != 0))
									{
										b = true;
									}
									else
									{
										b = false;
									}
									args[0] = b;
								}
								else if (args[0] instanceof String)
								{
									args[0] = !args[0].toString().equals("0");
								}
							}

							m.invoke(cEntity, args);
						}
					}
				}
			}

			// Looks up a member named key inside this same object; when that member is missing or
			// null, the result is null.
			if (cEntity.getClass().getSimpleName().equals(Action.class.getSimpleName()))
			{
				cEntity = handleActionData(key, jsonObject);
			}

		}
		catch (ClassNotFoundException e)
		{
			// An unknown class name is logged and an invalid TempEntity is returned, so the caller
			// can fall back to raw JSON or action handling.
			Log.e("ACHTUNG", "Es wird eine TempEntity anstelle des Typs " + className.toUpperCase() + " erstellt, Rootentity:" + rootEntity.getClass().getSimpleName());
			cEntity = new TempEntity();
			cEntity.setIsValid(false);

			return cEntity;

		}
		catch (Exception e)
		{
			// Other reflection failures, such as no public no-arg constructor or a wrong argument
			// type, return null.
			e.printStackTrace();
			cEntity = null;
		}

		return cEntity;
	}

	/**
	 * Returns null when the key is missing or JSON null. Otherwise the value must be an object, or
	 * getJSONObject throws to the caller.
	 */
	public Action handleActionData(String subKey, JSONObject jsonObject) throws JSONException
	{

		Action action;

		if (!jsonObject.isNull(subKey))
		{
			action = ActionHelper.getAction(jsonObject.getJSONObject(subKey), sContext);
			
			try
			{
				// Object params are set as given. Array params fail the cast and are wrapped under
				// an empty key, e.g. [1,2] becomes {"":[1,2]}.
				if (jsonObject.getJSONObject(subKey).has("params") && !jsonObject.getJSONObject(subKey).isNull("params"))
				{
					action.setParams((JSONObject) jsonObject.getJSONObject(subKey).get("params"));
				}
			}
			catch (ClassCastException e)
			{
				// params given as array: wrap it under an empty key
				JSONObject temp = new JSONObject();
				temp.put("", (JSONArray) jsonObject.getJSONObject(subKey).get("params"));
				action.setParams(temp);
			}
		}
		else
		{
			action = null;
		}

		return action;
	}

	/**
	 * Strips a get, set or save prefix and maps the two token methods, then tries the exact class
	 * name and, failing that, the name with its first letter capitalised, e.g. "saveform" gives
	 * "form", then "Form". A second miss propagates out.
	 */
	public static CustomEntity createCustomEntity(String method) throws Exception
	{
		CustomEntity cEntity;

		if (method.startsWith("get") || method.startsWith("set"))
		{
			method = method.substring(3);
		}
		else if (method.startsWith("save"))
		{
			method = method.substring(4);
		}
		else if (method.equals("unregisterToken"))
		{
			method = "UnregisterToken";
		}
		else if (method.equals("registerToken"))
		{
			method = "RegisterToken";
		}

		Class<?> entity;

		try
		{
			entity = Class.forName("de.zenletra.appframework.entities." + method);
		}
		catch (ClassNotFoundException e)
		{
			e.printStackTrace();
			entity = Class.forName("de.zenletra.appframework.entities." + Character.toString(method.charAt(0)).toUpperCase() + method.substring(1));
		}

		cEntity = (CustomEntity) entity.getConstructor().newInstance();

		return cEntity;
	}

	/**
	 * Requires classes with equal simple names; otherwise entity1 is returned unchanged. For each
	 * array or ArrayList field declared on the class itself, the first character is dropped
	 * ("mImages" gives "Images"), and a method "addImages", matched case-insensitively, is invoked
	 * on entity1 with entity2's value. entity1 is changed in place and may be partly merged if an
	 * exception occurs.
	 */
	public CustomEntity mergeEntities(CustomEntity entity1, CustomEntity entity2)
	{

		try
		{
			if (entity1.getClass().getSimpleName().equals(entity2.getClass().getSimpleName()))
			{
				Field[] properties = entity1.getClass().getDeclaredFields();

				for (int i = 0; i < properties.length; i++)
				{
					Field property = properties[i];

					if (property.getType().isArray() || property.getType() == ArrayList.class)
					{
						Method[] methods = entity1.getClass().getDeclaredMethods();

						for (int j = 0; j < methods.length; j++)
						{
							Method method = methods[j];

							String propertyName = property.getName().substring(1);

							if (method.getName().toLowerCase(Locale.GERMANY).equals(("add" + propertyName).toLowerCase(Locale.GERMANY)))
							{
								property.setAccessible(true);

								method.invoke(entity1, property.get(entity2));
							}
						}
					}
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return entity1;
	}

}
