/*
 * Focus listener that stores the focus state in clearIconShown and shows the clear icon only while
 * the field is focused.
 */
package com.lansabex.ui.view;

import android.view.View;

class EditTextFocusListener implements View.OnFocusChangeListener {
    final CleanableEditText editText;

    EditTextFocusListener(CleanableEditText editTextRef) {
        editText = editTextRef;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        editText.clearIconShown = hasFocus;
        if (editText.clearIconShown) {
            // Any text at all shows the icon; an empty field keeps it hidden even while focused.
            boolean shouldShow = editText.getText().toString().length() >= 1;
            editText.setClearIconVisible(shouldShow);
        } else {
            editText.setClearIconVisible(false);
        }
    }
}
