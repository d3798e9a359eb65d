/*
 * Text colors for ListDialog rows; each holds a hex string that ListDialog passes to
 * Color.parseColor.
 */
package com.melvitix.framework.dialog;

public enum ItemColor {
    Blue("#037BFF"),
    Red("#FD4A2E");

    private String hex;

    private ItemColor(String hex) {
        this.hex = hex;
    }

    public String getHex() {
        return hex;
    }
}
