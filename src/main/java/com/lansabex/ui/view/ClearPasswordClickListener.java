package com.lansabex.ui.view;

import android.view.View;

class ClearPasswordClickListener implements View.OnClickListener {
    final WithDotPassword passwordView;

    ClearPasswordClickListener(WithDotPassword paramPasswordView) {
        passwordView = paramPasswordView;
    }

    @Override
    public void onClick(View paramView) {
        this.passwordView.passwordInput.clear();
        // The input and the dots are cleared together so they stay in step before the keyboard
        // reopens.
        WithDotPassword.setDotCount(this.passwordView, 0);
        this.passwordView.passwordInput.openPEKbd();
    }
}
