/*
 * Holds a tree of data nodes. Each node has a random UUID, its parent's UUID, typed maps of
 * string, int, boolean and class values, and a list of child nodes. fromJson builds a node by
 * sending each top-level key through onJsonEntry. ContentTypes decides from the key whether the
 * value is a string, int, boolean, the node's id, or an array of objects that become child nodes
 * parsed the same way. The active flag and other boolean properties are kept in settings under the
 * node's UUID plus "_" plus the property name. A node therefore keeps its active state across runs
 * only when its UUID comes from an "id" key rather than the random default.
 */
package com.drariren.platform.data;

import com.drariren.platform.sliders.SliderApplication;
import com.drariren.platform.utils.AssetsManager;
import com.drariren.platform.utils.Logger;
import com.drariren.platform.utils.SettingsManager;
import com.drariren.platform.widgets.images.ImageWidget;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Content {
	private UUID guid = UUID.randomUUID();
	private UUID parentGuid = null;

	protected Map<String, String> mapStrings = new HashMap<String, String>();
	protected Map<String, Integer> mapInts = new HashMap<String, Integer>();
	protected Map<String, Boolean> mapBooleans = new HashMap<String, Boolean>();
	protected Map<String, Class<?>> mapClasses = new HashMap<String, Class<?>>();
	protected List<Content> listContent = new ArrayList<Content>();

	@Override
	public Content clone() {
		// The clone gets the same UUIDs and shares the very same maps and child list, so a change
		// made through either object shows in both.
		Content clone = new Content();

		clone.guid = guid;
		clone.parentGuid = parentGuid;

		clone.mapBooleans = mapBooleans;
		clone.mapClasses = mapClasses;
		clone.mapInts = mapInts;
		clone.mapStrings = mapStrings;
		clone.listContent = listContent;

		return clone;
	}

	public Content add(String key, String value) {
		mapStrings.put(key, value);
		return this;
	}

	public Content add(String key, int value) {
		mapInts.put(key, value);

		return this;
	}

	public Content add(String key, boolean value) {
		mapBooleans.put(key, value);

		return this;
	}

	public Content add(Content content) {
		if (content != null) {
			// The child records this node's current guid. A later setUuid on this node updates
			// children already added.
			content.setParentUuid(guid);
			listContent.add(content);
		}
		return this;
	}

	public Content add(String key, Class<?> value) {
		mapClasses.put(key, value);
		return this;
	}

	public int getContentSize() {
		return listContent.size();
	}

	public int getContentSize(boolean active) {

		// With active true, only children whose stored "active" setting is true are counted; a
		// child with no setting counts as active.
		if (!active) {
			return getContentSize();
		}

		int activeContent = 0;
		for (Content content : listContent) {
			if (content.isActive()) {
				activeContent++;
			}
		}

		return activeContent;
	}

	public Content getContent(int index) {
		return listContent.get(index);
	}

	public Content getContent(int index, boolean active) {

		if (!active) {
			return getContent(index);
		}

		int activeIndex = -1;
		for (Content content : listContent) {
			if (content.isActive()) {
				activeIndex++;
			}
			if (activeIndex == index) {
				return content;
			}
		}

		return null;
	}

	public Content getContent(UUID id) {
		// A null id, or this node's own id, returns this node; otherwise children are searched
		// depth first, each child tested before its own descendants, and null means no match.
		if (id == null || id.compareTo(guid) == 0) {
			return this;
		}

		Content content;

		for (int i = 0; i < getContentSize(); i++) {
			if (getContent(i).getUuid().compareTo(id) == 0) {
				return getContent(i);
			} else {
				content = getContent(i).getContent(id);
				if (content != null)
					return content;
			}
		}

		return null;
	}

	public String getString(String key) {
		String value = mapStrings.get(key);
		// A missing key yields an empty string rather than null.
		return value != null ? value : "";
	}

	public int getInt(String key) {
		// -1 comes back only when the int map is completely empty.
		return mapInts.isEmpty() ? -1 : mapInts.get(key).intValue();
	}

	public Boolean getBool(String key) {
		return mapBooleans.isEmpty() ? Boolean.valueOf(false) : mapBooleans.get(key);
	}

	public Class<?> getClass(String key) {
		return mapClasses.isEmpty() ? null : mapClasses.get(key);
	}

	public void setUuid(UUID id) {
		this.guid = id;
		// Children added earlier also take the new id as their parent, so the order of keys in the
		// JSON does not matter for the "id" entry.
		for (Content child : listContent) {
			child.setParentUuid(id);
		}
	}

	public void setUuid(String id) {
		setUuid(UUID.fromString(id));
	}

	public UUID getUuid() {
		return this.guid;
	}

	public UUID getParentUuid() {
		return this.parentGuid;
	}

	public void setParentUuid(UUID parentUuid) {
		this.parentGuid = parentUuid;
	}

	public void onJsonEntry(String key, JSONObject json) {
		// Keys that no ContentTypes alias matches are logged and ignored.
		ContentTypes.Types type = ContentTypes.getType(key);
		if (type == null) {
			Logger.e("Can't find the type for " + key);
			return;
		}

		switch (type) {
		case String: {
			add(key, json.optString(key));
			break;
		}
		case ContentArray: {
			// A key that holds no array adds no children.
			JSONArray array = json.optJSONArray(key);
			for (int i = 0; array != null && i < array.length(); i++) {
				JSONObject entry = null;

				try {
					entry = array.getJSONObject(i);
				} catch (JSONException e) {
					e.printStackTrace();
				}

				// An element that is not an object is printed above and left out.
				if (entry != null) {
					add(Content.fromJson(entry.toString()));
				}
			}
			break;
		}
		case Integer: {
			add(key, json.optInt(key));
			break;
		}
		case Boolean: {
			add(key, json.optBoolean(key));
			break;
		}
		case Uuid: {
			// UUID.fromString throws IllegalArgumentException when the value is not in UUID form.
			setUuid(json.optString(key));
			break;
		}
		default:
			break;
		}
	}

	public static Content fromJson(String json) {

		Content content = new Content();

		JSONObject object = null;

		try {
			object = new JSONObject(json);
		} catch (JSONException e) {
			// Malformed JSON reaches the caller as an IllegalArgumentException that wraps the
			// parse error.
			throw new IllegalArgumentException(e);
		}

		Iterator<String> iter = object.keys();

		while (iter.hasNext()) {
			String key = iter.next();
			content.onJsonEntry(key, object);
		}

		return content;
	}

	public static Content fromFile(String path, ImageWidget.Source type) {
		Content content = null;

		// Only the Assets source loads anything; every other source returns null.
		switch (type) {
		case Assets:
			content = fromJson(AssetsManager.loadText(SliderApplication
					.instance().getApplicationContext(), path));
			break;
		default:
			break;
		}

		return content;
	}

	public void activate(boolean isActive) {
		setProperty("active", isActive);
	}

	public boolean isActive() {
		return getProperty("active", true);
	}

	public void setProperty(String property, Set<String> value) {
		// Unlike the boolean overload, the key has no UUID prefix, so every node reads and writes
		// the same set.
		SettingsManager.set(SliderApplication.instance(), property, value);
	}

	public void setProperty(String property, boolean value) {
		SettingsManager.set(SliderApplication.instance(), getUuid().toString()
				+ "_" + property, value);
	}

	public Set<String> getProperty(String property, Set<String> item) {
		return SettingsManager.get(SliderApplication.instance(), property, item);
	}

	public boolean getProperty(String property, boolean item) {
		return SettingsManager.get(SliderApplication.instance(), getUuid()
				.toString() + "_" + property, item);
	}
}
