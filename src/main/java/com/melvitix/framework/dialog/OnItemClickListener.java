/*
 * Dialog-wide listener told which ListDialog row was tapped, counted from 1.
 */
package com.melvitix.framework.dialog;

public interface OnItemClickListener {
    public void onItemClick(int index);
}
