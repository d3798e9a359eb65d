/*
 * Refills RegisterSecondFragment's city list from a List reply, reading the name and value keys,
 * and passes that same list object to setupCitySpinner. The list is cleared in place, so any other
 * holder of it sees the new items. A failed request changes nothing.
 */
package com.action.auth;

import org.json.JSONObject;

import com.lansabex.callback.JsonResultCallback;
import com.lansabex.model.SpinnerItem;
import com.lansabex.ui.util.JsonArrayParser;

class RegisterSecondCityListCallback implements JsonResultCallback
{
	final RegisterSecondFragment registerSecondFragment;
	
	RegisterSecondCityListCallback(RegisterSecondFragment registerSecondFragment){
		this.registerSecondFragment = registerSecondFragment;
	}

	@Override
	public void onSuccess(JSONObject result)
	{
		// Rebuilt in place with the placeholder first, then the parsed items. A missing or
		// unparsable "List" leaves only the placeholder.
		registerSecondFragment.cityList.clear();
		registerSecondFragment.cityList.add(new SpinnerItem("请选择", "", ""));
		try
		{
			registerSecondFragment.cityList.addAll(JsonArrayParser.parseItems(result.getJSONArray("List"), "name", "value", ""));
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		registerSecondFragment.setupCitySpinner(registerSecondFragment.cityList, false);
	}

	@Override
	public void onFailure(JSONObject result)
	{

	}
}
