/*
 * Keeps a CleanableEditText's clear icon in step with its content; the field's clearIconShown flag
 * gates every update, so text changes while the flag is false leave the icon as it is.
 */
package com.lansabex.ui.view;

import android.text.Editable;
import android.text.TextWatcher;

class ClearTextWatcher implements TextWatcher {
    final CleanableEditText editText;

    ClearTextWatcher(CleanableEditText editTextRef) {
        editText = editTextRef;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // While the field has focus the clear icon follows the text: shown when there is any,
        // hidden when it becomes empty.
        if (editText.clearIconShown) {
            editText.setClearIconVisible(s.length() > 0);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
