/*
 * Contract to load, merge and store name arrays and apply JSON defaults.
 */
package app.settings;

import com.google.gson.JsonObject;

public interface NameStore {
	String[] loadNames();

	String[] mergeNames(String[] result);

	void applyJson(JsonObject defaultNames);

	void storeNames(String[] strings);
}
