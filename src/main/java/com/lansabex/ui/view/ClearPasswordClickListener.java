/*
 * Click listener on the keypad area that empties the password input, resets all six dots through
 * setDotCount(0), then reopens the input's keyboard.
 */
package com.lansabex.ui.view;

import android.view.View;

class ClearPasswordClickListener implements View.OnClickListener {
    final WithDotPassword passwordView;

    ClearPasswordClickListener(WithDotPassword passwordView) {
        this.passwordView = passwordView;
    }

    @Override
    public void onClick(View view) {
        this.passwordView.passwordInput.clear();
        WithDotPassword.setDotCount(this.passwordView, 0);
        this.passwordView.passwordInput.openPEKbd();
    }
}
