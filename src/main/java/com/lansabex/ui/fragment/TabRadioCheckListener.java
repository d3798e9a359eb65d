/*
 * Maps the four tab radio ids, each looked up by name through the activity, to pager pages 0 to 3.
 * Each branch stores the index in the static currentTab, moves the shared contentPager and
 * restyles the tabs; an id matching none of them changes nothing.
 */
package com.lansabex.ui.fragment;

import android.widget.RadioGroup;

import com.melvitix.core.util.Constant;

/**
 * Switches the content pager when a tab radio button is checked.
 * The third tab only opens when the user is logged in.
 */
class TabRadioCheckListener implements RadioGroup.OnCheckedChangeListener {
    final TabMainFragment tab;

    TabRadioCheckListener(TabMainFragment tab) {
        this.tab = tab;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Ids are resolved by name on every check change rather than held as constants.
        if (checkedId == tab.activity.getId("radio_1")) {
            TabMainFragment.currentTab = 0;
            TabMainFragment.contentPager.setCurrentItem(TabMainFragment.currentTab);
            tab.updateTabStyles(TabMainFragment.currentTab);

        } else if (checkedId == tab.activity.getId("radio_2")) {
            TabMainFragment.currentTab = 1;
            // Passes the literal 1, the same value just stored in currentTab.
            TabMainFragment.contentPager.setCurrentItem(1);
            tab.updateTabStyles(TabMainFragment.currentTab);

        } else if (checkedId == tab.activity.getId("radio_3")) {
            // Requires login
            if (Constant.isLogin) {
                // When not logged in this branch does nothing, so currentTab and the pager stay on
                // the previously shown page.
                TabMainFragment.currentTab = 2;
                TabMainFragment.contentPager.setCurrentItem(TabMainFragment.currentTab);
                tab.updateTabStyles(TabMainFragment.currentTab);
            }
        } else if (checkedId == tab.activity.getId("radio_4")) {
            TabMainFragment.currentTab = 3;
            TabMainFragment.contentPager.setCurrentItem(TabMainFragment.currentTab);
            tab.updateTabStyles(TabMainFragment.currentTab);
        }
    }
}
