/*
 * Refills RegisterSecondFragment's site list from a List reply, reading the name and value keys of
 * each entry, and passes the same list to setupSiteSpinner. RegisterSecondCitySelectListener also
 * clears and refills this same list object. A failed request leaves it unchanged.
 */
package com.action.auth;

import org.json.JSONObject;

import com.lansabex.callback.JsonResultCallback;
import com.lansabex.model.SpinnerItem;
import com.lansabex.ui.util.JsonArrayParser;

class RegisterSecondSiteListCallback implements JsonResultCallback
{
	final RegisterSecondFragment registerSecondFragment;
	
	RegisterSecondSiteListCallback(RegisterSecondFragment registerSecondFragment){
		this.registerSecondFragment = registerSecondFragment;
	}

	@Override
	public void onSuccess(JSONObject result)
	{
		// Rebuilt in place with the placeholder first, then the parsed items. A missing or
		// unparsable "List" leaves only the placeholder.
		registerSecondFragment.siteList.clear();
		registerSecondFragment.siteList.add(new SpinnerItem("请选择", "", ""));
		try
		{
			registerSecondFragment.siteList.addAll(JsonArrayParser.parseItems(result.getJSONArray("List"), "name", "value", ""));
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		registerSecondFragment.setupSiteSpinner(registerSecondFragment.siteList, false);
	}

	@Override
	public void onFailure(JSONObject result)
	{
		
	}

}
