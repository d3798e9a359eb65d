/*
 * Maps the checked radio button id in Fragment_Product to a page of its contentPager: radio_1,
 * radio_2 and radio_3 select pages 0, 1 and 2. Any other id leaves the pager unchanged.
 */
package com.lansabex.ui.fragment;

import android.widget.RadioGroup;

class TabCheckedListener implements RadioGroup.OnCheckedChangeListener{
    final Fragment_Product owner;
    
    TabCheckedListener(Fragment_Product owner){
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int id) {
        if (id == owner.activity.getId("radio_1")) {
            owner.contentPager.setCurrentItem(0);
        } else if (id == owner.activity.getId("radio_2")) {
            owner.contentPager.setCurrentItem(1);
        } else if (id == owner.activity.getId("radio_3")) {
            owner.contentPager.setCurrentItem(2);
        }
    }

}
