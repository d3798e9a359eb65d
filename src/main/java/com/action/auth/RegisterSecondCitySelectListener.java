/*
 * Responds to city spinner choices on RegisterSecondFragment. A real city code starts the static
 * requestPayeeBankList query. The placeholder empties the site list back to its placeholder, so no
 * site from an earlier city stays selectable.
 */
package com.action.auth;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.lansabex.model.SpinnerItem;

class RegisterSecondCitySelectListener implements AdapterView.OnItemSelectedListener
{
	final RegisterSecondFragment registerSecondFragment;
	
	RegisterSecondCitySelectListener(RegisterSecondFragment registerSecondFragment){
		this.registerSecondFragment = registerSecondFragment;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
	{
		// Uses the selected item, not the position, so the adapter must hold SpinnerItem objects
		// for this cast.
		SpinnerItem cityItem = (SpinnerItem) parent.getSelectedItem();

		String cityCode = cityItem.getValue();
		// The placeholder has an empty value. Choosing it resets the site list to just the
		// placeholder instead of querying branches.
		if (TextUtils.isEmpty(cityCode))
		{
			registerSecondFragment.siteList.clear();
			registerSecondFragment.siteList.add(new SpinnerItem("请选择", "", ""));
			registerSecondFragment.siteAdapter.notifyDataSetChanged();
		} else
		{
			RegisterSecondFragment.requestPayeeBankList(registerSecondFragment, cityCode);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent)
	{
		
	}

}
