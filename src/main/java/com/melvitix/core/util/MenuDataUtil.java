/*
 * Loads a menu definition as a JSON object and converts its named arrays into trees of ActionItem
 * and back. The text comes from setMenuData if set, or else from the asset menu.json. The parsed
 * object is cached in jsonData on the first lookup and every getter reuses it. The favourites view
 * takes the item with id "Add" under UI_MyFavorite_MenuList and fills each of its children from
 * the top-level array named by that child's ActionId. It then collects the leaves switched on in
 * SharedPreUtil and orders them by their stored indices.
 */
package com.melvitix.core.util;

import android.content.Context;

import com.melvitix.core.entity.ActionItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MenuDataUtil {

	/**
	 * Shared instance handed out by getInstance, so the cached JSON and lists below are shared by
	 * every caller.
	 */
	private static MenuDataUtil menuDataUtil = null;
	/**
	 * Top-level children of the Add item, with their submenus filled in; getAllMenuList builds it
	 * once and each getFavoritesData call replaces it.
	 */
	private List<ActionItem> list = null;
	private SharedPreUtil sharedPreUtil = null;
	/**
	 * Menu JSON text set through setMenuData; when it is null or empty, initMenu reads menu.json
	 * from the assets instead.
	 */
	private String MenuData = "";
	/**
	 * Parsed menu keyed by list id; it stays null when both sources are empty or unparsable, and
	 * then each getter tries loading again on its next call.
	 */
	private JSONObject jsonData = null;
	/**
	 * Favourite leaf items gathered by parseDisplayList, which only appends, so getFavoritesData
	 * clears it before each rebuild.
	 */
	private List<ActionItem> favItems = new ArrayList<ActionItem>();

	/**
	 * When several items have the ActionId "Add", the last one wins; null means there is none.
	 */
	private ActionItem getAddActionItem(Context context) {
		List<ActionItem> list = getActionData(context,
				"UI_MyFavorite_MenuList");
		ActionItem actionItem = null;
		for (ActionItem temp : list) {
			if ("Add".equals(temp.getActionId())) {
				actionItem = temp;
			}
		}
		return actionItem;
	}

	/**
	 * 获取MenuDataUtil的实例
	 * @return
	 */
	public static MenuDataUtil getInstance() {
		if (menuDataUtil == null) {
			menuDataUtil = new MenuDataUtil();
		}
		return menuDataUtil;
	}

	/**
	 * Creates the preference helper on first use, then parses the menu; if parsing fails, jsonData
	 * keeps its previous value, which is null on the first load.
	 */
	private void initMenu(Context context) {
		if (sharedPreUtil == null) {
			sharedPreUtil = new SharedPreUtil(context);
		}
		String data = "";
		if (MenuData != null && !"".equals(MenuData)) {
			data = MenuData;
		} else {
			data = Util.getAssetsString(context, "menu.json");
		}

		if (data == null || "".equals(data)) {
			LogUtil.e("MenuDataUtil", "MenuData为空！");
		} else {
			try {
				this.jsonData = new JSONObject(data);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Walks the tree depth first: items with children are recursed into and only leaves are
	 * tested, so a parent's own MenuId state is never read. A leaf is kept when the preference
	 * stored under its MenuId is on.
	 */
	private void parseDisplayList(List<ActionItem> actionItems) {
		for (int i = 0; i < actionItems.size(); i++) {
			if (actionItems.get(i).getMenuList().size() > 0) {
				parseDisplayList(actionItems.get(i).getMenuList());
			} else {
				if (sharedPreUtil.getState(actionItems.get(i).getMenuId())) {
					favItems.add(actionItems.get(i));
				}
			}
		}
	}

	/**
	 * Bubble sort in ascending order of the int stored under ActionId + "_index"; swapping only on
	 * strictly greater keeps equal indices in collection order. For indices 3, 1, 2, the first
	 * pass gives 1, 2, 3.
	 */
	private void sortDisplayList() {
		for (int i = 0; i < favItems.size(); i++) {
			for (int j = 0; j < favItems.size() - i - 1; j++) {
				if (sharedPreUtil.getInt(favItems.get(j).getActionId()
						+ "_index") > sharedPreUtil.getInt(favItems
						.get(j + 1).getActionId()
						+ "_index")) {
					ActionItem temp = favItems.get(j);
					favItems.set(j, favItems.get(j + 1));
					favItems.set(j + 1, temp);
				}
			}

		}

	}

	/**
	 * Serialises each item in order with actionItemToJson, which recurses into submenus.
	 */
	public JSONArray MenuListToJsonArray(List<ActionItem> list) {
		JSONArray jsonArray = new JSONArray();
		for (int i = 0; i < list.size(); i++) {
			jsonArray.put(actionItemToJson(list.get(i)));
		}
		return jsonArray;
	}

	public JSONObject actionItemToJson(ActionItem actionItem) {
		JSONObject actionItemJson = new JSONObject();
		try {
			actionItemJson.put("ActionId", actionItem.getActionId());
			actionItemJson.put("ActionImage", actionItem.getActionImage());
			actionItemJson.put("ActionName", actionItem.getActionName());
			actionItemJson.put("Params", actionItem.getParams());
			actionItemJson.put("ActionUrl", actionItem.getActionUrl());
			actionItemJson.put("Clickable", actionItem.getClickable());
			actionItemJson.put("LoginType", actionItem.getLoginType());
			actionItemJson.put("DisplayType", actionItem.getDisplayType());
			actionItemJson.put("EntryType", actionItem.getEntryType());
			actionItemJson.put("ImageUrl", actionItem.getImageUrl());
			actionItemJson.put("MenuId", actionItem.getMenuId());
			actionItemJson.put("ActionHint", actionItem.getActionHint());
			actionItemJson.put("ActionDisplayId", actionItem.getActionDisplayId());
			actionItemJson.put("ImageSource", actionItem.getImageSource());
			actionItemJson.put("SelectedImageUrl", actionItem.getSelectedImageUrl());

			// MenuList is written only when non-empty; jsonToActionItem reads an absent one back
			// as an empty list.
			if (actionItem.getMenuList()!=null&&actionItem.getMenuList().size() > 0) {
				actionItemJson.put("MenuList",
						MenuListToJsonArray(actionItem.getMenuList()));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return actionItemJson;
	}

	/**
	 * Returns a new list on each call; a missing menu, an unknown id or a value that is not an
	 * array all give an empty list, not null.
	 */
	public List<ActionItem> getActionData(Context context, String id) {
		if (jsonData == null) {
			initMenu(context);
		}
		List<ActionItem> list = new ArrayList<ActionItem>();
		if (jsonData == null) {
			return list;
		}
		if (jsonData.has(id)) {
			try {
				list = jsonArrayToMenuList(jsonData.getJSONArray(id));
			} catch (JSONException e) {
			}
		}
		return list;
	}

	/**
	 * Unlike getActionData, returns null when the id is absent or not an array, and returns the
	 * cached array itself rather than a copy.
	 */
	public JSONArray getActionDataForJson(Context context, String id) {
		if (jsonData == null) {
			initMenu(context);
		}

		JSONArray data = null;
		if (jsonData != null && jsonData.has(id)) {
			try {
				data = jsonData.getJSONArray(id);
			} catch (JSONException e) {
			}
		}
		return data;
	}

	@Deprecated
	public List<ActionItem> getAllMenuList(Context context) {
		if (jsonData == null) {
			initMenu(context);
		}
		// Built once; later calls return this cached list, including one replaced by
		// getFavoritesData.
		if (list == null) {

			ActionItem actionItem = getAddActionItem(context);
			if (actionItem == null) {
				return new ArrayList<ActionItem>();
			}
			list = actionItem.getMenuList();
			for (int i = 0; i < list.size(); i++) {
				try {
					// A child whose ActionId names no top-level array throws here and keeps the
					// submenu it was parsed with.
					list.get(i).setMenuList(
							this.jsonArrayToMenuList(jsonData
									.getJSONArray(list.get(i).getActionId())));
				} catch (JSONException e) {
				}
			}
		}
		return list;
	}

	@Deprecated
	public List<ActionItem> getFavoritesData(Context context) {
		if (jsonData == null) {
			initMenu(context);
		}
		if (sharedPreUtil == null) {
			sharedPreUtil = new SharedPreUtil(context);
		}

		// removeAll on itself empties the list, dropping the results of a previous call.
		favItems.removeAll(favItems);
		List<ActionItem> favList = new ArrayList<ActionItem>();
		ActionItem actionItem = getAddActionItem(context);
		if (actionItem == null) {
			return favList;
		}
		this.list = actionItem.getMenuList();
		for (int i = 0; i < this.list.size(); i++) {
			try {
				this.list.get(i).setMenuList(
						this.jsonArrayToMenuList(jsonData.getJSONArray(this.list
								.get(i).getActionId())));
			} catch (JSONException e) {
			}
		}
		// Order matters: submenus must be filled before the walk, and sorting runs only on the
		// collected leaves.
		this.parseDisplayList(this.list);
		this.sortDisplayList();
		favList.addAll(favItems);
		// The Add item goes last, after the sorted favourites.
		favList.add(actionItem);
		return favList;
	}

	@Deprecated
	public List<ActionItem> getFirstFavoriteList(Context context)
	{
		// Returns the favourite list without its Add entries; removing through the iterator lets
		// items be dropped during the loop without breaking it.
		List<ActionItem> list = getActionData(context, "UI_MyFavorite_MenuList");
		Iterator<ActionItem> iterator = list.iterator();
		while(iterator.hasNext())
		{
			ActionItem curAction = iterator.next();
			if("Add".equals(curAction.getActionId()))
			{
				iterator.remove();
			}
		}
		return list;
	}
	/**
	 * 获取菜单数据字符串
	 * @return
	 */
	public String getMenuData() {
		return MenuData;
	}

	/**
	 * Entries that are not JSON objects are skipped, so the result can be shorter than the array.
	 */
	public List<ActionItem> jsonArrayToMenuList(JSONArray menuJson) {
		List<ActionItem> list = new ArrayList<ActionItem>();
		if (menuJson == null) {
			LogUtil.e("MenuDatautil", "jsonArrayToMenuList:参数为空！");
			return list;
		}
		if (menuJson.length() == 0) {
			return list;
		}

		for (int i = 0; i < menuJson.length(); i++) {
			try {
				list.add(jsonToActionItem(menuJson.getJSONObject(i)));
			} catch (JSONException e) {
			}
		}
		return list;
	}

	/**
	 * optString turns missing keys into empty strings. data starts as an empty array, so an absent
	 * or non-array MenuList gives an empty submenu list, never null.
	 */
	public ActionItem jsonToActionItem(JSONObject actionJson) {
		ActionItem actionItem = new ActionItem();
		JSONArray data = null;
		try {
			actionItem.setActionId(actionJson.optString("ActionId"));
			actionItem.setActionImage(actionJson.optString("ActionImage"));
			actionItem.setActionName(actionJson.optString("ActionName"));
			actionItem.setActionUrl(actionJson.optString("ActionUrl"));
			actionItem.setClickable(actionJson.optString("Clickable"));
			actionItem.setLoginType(actionJson.optString("LoginType"));
			actionItem.setDisplayType(actionJson.optString("DisplayType"));
			actionItem.setEntryType(actionJson.optString("EntryType"));
			actionItem.setImageUrl(actionJson.optString("ImageUrl"));
			actionItem.setSelectedImageUrl(actionJson.optString("SelectedImageUrl"));
			actionItem.setParams(actionJson.optString("Params"));
			actionItem.setMenuId(actionJson.optString("MenuId"));
			actionItem.setActionHint(actionJson.optString("ActionHint"));
			actionItem.setImageSource(actionJson.optString("ImageSource"));
			actionItem.setActionDisplayId(actionJson.optString("ActionDisplayId"));
			data = new JSONArray();
			if (actionJson.has("MenuList")) {
				data = actionJson.getJSONArray("MenuList");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		actionItem.setMenuList(this.jsonArrayToMenuList(data));
		return actionItem;
	}

	/**
	 * 设置菜单数据字符串
	 * @param menuData
	 */
	public void setMenuData(String menuData) {
		// Read only while jsonData is still null, so it must be set before the first lookup to
		// replace menu.json.
		this.MenuData = menuData;
	}
}
