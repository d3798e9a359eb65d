package com.lansabex.ui.util;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.lansabex.model.SpinnerItem;

public class JsonArrayParser {

	public static ArrayList<SpinnerItem> parseItems(JSONArray jsonParent, String strKey,String strForValue, String strForLabel)
		throws JSONException {

		ArrayList<SpinnerItem> items = new ArrayList<SpinnerItem>();
		for (int i = 0; i < jsonParent.length(); i++) {

			JSONObject entry = jsonParent.getJSONObject(i);

			String strForFileName = entry.optString(strKey);
			String strForValueName = entry.optString(strForValue);
			String strForLabelName = entry.optString(strForLabel);

			SpinnerItem p = new SpinnerItem();
			p.setFirst(strForFileName);
			p.setSecond(strForValueName);
			p.setThird(strForLabelName);

			items.add(p);
		}
		return items;
	}
}
