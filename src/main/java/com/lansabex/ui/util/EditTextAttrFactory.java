/*
 * Builds preset PEEditTextAttrSet objects for secure input fields. Each call returns a new
 * attribute set that carries the given editor name. The two profiles differ in keyboard type,
 * length range and whether the keyboard closes once the maximum length is reached.
 */
package com.lansabex.ui.util;

import com.melvitix.powerenter.PEEditTextAttrSet;

public class EditTextAttrFactory {

    public static PEEditTextAttrSet createPasswordAttrs(final String editorName) {
        final PEEditTextAttrSet editAttrs = new PEEditTextAttrSet();
        editAttrs.name = editorName;
        editAttrs.clearWhenOpenKbd = true;
        editAttrs.softkbdType = 1;
        editAttrs.softkbdMode = 0;
        editAttrs.kbdRandom = false;
        editAttrs.kbdVibrator = true;
        editAttrs.whenMaxCloseKbd = false;
        // Passwords take 8 to 20 characters. Because whenMaxCloseKbd is false, the keyboard stays
        // open at 20 and the user has to dismiss it.
        editAttrs.minLength = 8;
        editAttrs.maxLength = 20;
        editAttrs.inScrollView = true;
        editAttrs.encryptType = 6;

        return editAttrs;
    }

    public static PEEditTextAttrSet createPinAttrs(final String editorName) {
        final PEEditTextAttrSet editAttrs = new PEEditTextAttrSet();
        editAttrs.name = editorName;
        editAttrs.clearWhenOpenKbd = true;
        editAttrs.softkbdType = 3;
        editAttrs.softkbdMode = 0;
        editAttrs.kbdRandom = false;
        editAttrs.kbdVibrator = true;
        // minLength and maxLength are both 6, so this setting closes the keyboard as soon as the
        // sixth character is entered.
        editAttrs.whenMaxCloseKbd = true;
        editAttrs.minLength = 6;
        editAttrs.maxLength = 6;
        editAttrs.inScrollView = true;
        editAttrs.encryptType = 6;

        return editAttrs;
    }

    /**
     * Trade passwords (and the withdrawal PIN) are 6-digit PINs, so they use the PIN settings.
     */
    public static PEEditTextAttrSet createTradePasswordAttrs(final String editorName) {
        return createPinAttrs(editorName);
    }
}
