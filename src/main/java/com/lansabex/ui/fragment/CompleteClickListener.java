/*
 * Completion button handler that commits the owner's editor, saves maxCount under "max", then
 * calls forResult with an empty string.
 */
package com.lansabex.ui.fragment;

import android.view.View;

class CompleteClickListener implements View.OnClickListener{
    final ActionListFg owner;
    
    CompleteClickListener(ActionListFg owner){
        this.owner = owner;
    }

	@Override
	public void onClick(View v) {
	
	    owner.editor.commit();
	    owner.activity.sharedPreUtil.setInt("max", owner.maxCount);
	    owner.forResult("");
	}

}
