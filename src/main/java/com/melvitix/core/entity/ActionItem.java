/*
 * Plain serializable holder for one menu node, read through getters and setters, with ActionId
 * also public as a field. Every string field starts as "" and MenuList as an empty ArrayList, and
 * MenuList nests further ActionItem nodes to form the menu tree. Being Serializable, a node
 * serializes together with its whole subtree.
 */
package com.melvitix.core.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 菜单项：menu.json中的一个节点，MenuList为其子菜单。
 * Fields start empty, never null, so a blank item (the add tile) can be shown and tested.
 */
public class ActionItem implements Serializable {

	/**
	 * Fixed at 1 so Java serialization still accepts objects written before a field was added or
	 * removed, as long as this value stays the same.
	 */
	private static final long serialVersionUID = 1L;

	/** Read directly by the menu click listeners. */
	public String ActionId = "";
	private String ActionImage = "";
	private String ActionName = "";
	private String ActionUrl = "";
	private String Clickable = "";
	private String LoginType = "";
	private String DisplayType = "";
	private String EntryType = "";
	private String ImageUrl = "";
	private String SelectedImageUrl = "";
	private String Params = "";
	private String MenuId = "";
	private String ActionHint = "";
	private String ImageSource = "";
	private String ActionDisplayId = "";
	/**
	 * Its element type must stay Serializable, since the list is written out with the item.
	 */
	private List<ActionItem> MenuList = new ArrayList<ActionItem>();

	public ActionItem() {
	}

	public String getActionId() {
		return ActionId;
	}

	public void setActionId(String actionId) {
		// Setters store whatever they get, null included, so the non-null defaults hold only while
		// callers pass non-null values.
		this.ActionId = actionId;
	}

	public String getActionImage() {
		return ActionImage;
	}

	public void setActionImage(String actionImage) {
		this.ActionImage = actionImage;
	}

	public String getActionName() {
		return ActionName;
	}

	public void setActionName(String actionName) {
		this.ActionName = actionName;
	}

	public String getActionUrl() {
		return ActionUrl;
	}

	public void setActionUrl(String actionUrl) {
		this.ActionUrl = actionUrl;
	}

	public String getClickable() {
		return Clickable;
	}

	public void setClickable(String clickable) {
		this.Clickable = clickable;
	}

	public String getLoginType() {
		return LoginType;
	}

	public void setLoginType(String loginType) {
		this.LoginType = loginType;
	}

	public String getDisplayType() {
		return DisplayType;
	}

	public void setDisplayType(String displayType) {
		this.DisplayType = displayType;
	}

	public String getEntryType() {
		return EntryType;
	}

	public void setEntryType(String entryType) {
		this.EntryType = entryType;
	}

	public String getImageUrl() {
		return ImageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.ImageUrl = imageUrl;
	}

	public String getSelectedImageUrl() {
		return SelectedImageUrl;
	}

	public void setSelectedImageUrl(String selectedImageUrl) {
		this.SelectedImageUrl = selectedImageUrl;
	}

	public String getParams() {
		return Params;
	}

	public void setParams(String params) {
		this.Params = params;
	}

	public String getMenuId() {
		return MenuId;
	}

	public void setMenuId(String menuId) {
		this.MenuId = menuId;
	}

	public String getActionHint() {
		return ActionHint;
	}

	public void setActionHint(String actionHint) {
		this.ActionHint = actionHint;
	}

	public String getImageSource() {
		return ImageSource;
	}

	public void setImageSource(String imageSource) {
		this.ImageSource = imageSource;
	}

	public String getActionDisplayId() {
		return ActionDisplayId;
	}

	public void setActionDisplayId(String actionDisplayId) {
		this.ActionDisplayId = actionDisplayId;
	}

	public List<ActionItem> getMenuList() {
		// Returns the live list, not a copy, so callers that add to it change this item's
		// children.
		return MenuList;
	}

	public void setMenuList(List<ActionItem> menuList) {
		// Stores the given reference, so later changes to that list show up in this item.
		this.MenuList = menuList;
	}
}
