/*
 * Turns a JSON array of objects into a list of SpinnerItem records. Three caller-named keys are
 * read from each object into the first, second and third slots.
 */
package com.lansabex.ui.util;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.lansabex.model.SpinnerItem;

public class JsonArrayParser {

	public static ArrayList<SpinnerItem> parseItems(JSONArray jsonParent, String nameKey,String valueKey, String detailKey)
		throws JSONException {

		ArrayList<SpinnerItem> items = new ArrayList<SpinnerItem>();
		for (int i = 0; i < jsonParent.length(); i++) {

			// getJSONObject throws JSONException if an element is not an object, and that ends the
			// whole parse. A missing key gives an empty string through optString instead.
			JSONObject entry = jsonParent.getJSONObject(i);

			String name = entry.optString(nameKey);
			String value = entry.optString(valueKey);
			String detail = entry.optString(detailKey);

			SpinnerItem item = new SpinnerItem();
			item.setFirst(name);
			item.setSecond(value);
			item.setThird(detail);

			items.add(item);
		}
		return items;
	}
}
