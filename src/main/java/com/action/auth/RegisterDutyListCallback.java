/*
 * Builds the work spinner items for RegisterFirstFragment from a List reply, reading the name and
 * value keys of each entry. A new list is handed to fillWorkSpinner each time, and a failed
 * request leaves the spinner untouched.
 */
package com.action.auth;

import java.util.ArrayList;

import org.json.JSONObject;

import com.lansabex.callback.JsonResultCallback;
import com.lansabex.model.SpinnerItem;
import com.lansabex.ui.util.JsonArrayParser;

class RegisterDutyListCallback implements JsonResultCallback
{
	final RegisterFirstFragment registerFirstFragment;
	
	RegisterDutyListCallback(RegisterFirstFragment registerFirstFragment){
		this.registerFirstFragment = registerFirstFragment;
	}

	@Override
	public void onSuccess(JSONObject result)
	{
    	ArrayList<SpinnerItem> workList = new ArrayList<SpinnerItem>();
		// The placeholder has an empty value and always comes first. If parsing "List" fails, the
		// spinner gets only the placeholder.
		workList.add(new SpinnerItem("请选择", "", ""));
		try
		{
			workList.addAll(JsonArrayParser.parseItems(result.getJSONArray("List"), "name", "value", ""));
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		registerFirstFragment.fillWorkSpinner(workList);	
	}

	@Override
	public void onFailure(JSONObject result)
	{ 
		
	}
}
