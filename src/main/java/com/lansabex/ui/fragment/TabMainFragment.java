/*
 * Hosts the app's four main tabs: a NoScrollViewPager showing Fragment_Home, Fragment_Product,
 * Fragment_Bank and Fragment_More, plus a RadioGroup of four buttons. The pager and buttons are
 * static, so other classes can call selectTab, which moves the pager and checks the matching
 * button. updateTabStyles repaints all four buttons and gives the selected one a highlight color
 * and a different icon. initViews must run before selectTab or updateTabStyles, since both use the
 * static views it assigns.
 */
package com.lansabex.ui.fragment;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.melvitix.core.base.BaseActivity;
import com.melvitix.core.base.BaseFragment;
import com.melvitix.core.callback.ObserverCallback;
import com.melvitix.core.util.AlertUtil;
import com.lansabex.ui.adapter.MyFragmentPagerAdapter;
import com.lansabex.ui.view.NoScrollViewPager;

import java.util.ArrayList;

public class TabMainFragment extends BaseFragment {

    private View rootView;

    private ArrayList<Fragment> fragments;
    private MyFragmentPagerAdapter pagerAdapter;
    public RadioGroup tabGroup;

    /**
     * Static, so selectTab works without an instance; it holds the views of the most recently
     * created TabMainFragment, because initViews overwrites them.
     */
    public static NoScrollViewPager contentPager;
    private static RadioButton homeTab, productTab, moreTab;
    static RadioButton bankTab;
    /**
     * Kept across instances; initViews styles the buttons for this index, but it puts the pager on
     * page 0.
     */
    public static int currentTab = 0;

    /**
     * For index 0 to 3, selectTab moves the pager and checks the matching button; any other value
     * still goes to setCurrentItem but checks no button. Checking a button that was not checked
     * fires the RadioGroup listener set in initViews.
     */
    public static void selectTab(final int index) {
        currentTab = index;
        contentPager.setCurrentItem(currentTab);
        if (index == 0) {
            homeTab.setChecked(true);
        } else if (index == 1) {
            productTab.setChecked(true);
        } else if (index == 2) {
            bankTab.setChecked(true);
        } else if (index == 3) {
            moreTab.setChecked(true);
        }
    }
    
    final void updateTabStyles(int index){
        // Every call first gives all four buttons the gray text and their default icons; the
        // switch below then overrides only the selected button. As a result, exactly one button
        // looks selected for index 0 to 3, and none does for any other index.
        Drawable homeIcon = this.getResources().getDrawable(
                2130837654);
        // setCompoundDrawables draws with the bounds already on the drawable, so each icon is
        // bounded to its minimum size first.
        homeIcon.setBounds(0, 0, homeIcon.getMinimumWidth(),
                homeIcon.getMinimumHeight()); // 设置边界
        Drawable productIcon = this.getResources().getDrawable(
                2130837660);
        productIcon.setBounds(0, 0, productIcon.getMinimumWidth(),
                productIcon.getMinimumHeight()); // 设置边界
        Drawable bankIcon = this.getResources().getDrawable(
                2130837658);
        bankIcon.setBounds(0, 0, bankIcon.getMinimumWidth(),
                bankIcon.getMinimumHeight()); // 设置边界
        Drawable moreIcon = this.getResources().getDrawable(
                2130837656);
        moreIcon.setBounds(0, 0, moreIcon.getMinimumWidth(),
                moreIcon.getMinimumHeight()); // 设置边界

        homeTab.setTextColor(Color.parseColor("#929292"));
        productTab.setTextColor(Color.parseColor("#929292"));
        bankTab.setTextColor(Color.parseColor("#929292"));
        moreTab.setTextColor(Color.parseColor("#929292"));

        homeTab.setCompoundDrawables(null, homeIcon, null,
                null);
        productTab.setCompoundDrawables(null,
                productIcon, null, null);
        bankTab.setCompoundDrawables(null, bankIcon,
                null, null);
        moreTab.setCompoundDrawables(null, moreIcon,
                null, null);

        // Each case pairs the highlight text color with a different icon for that one button;
        // indexes outside 0 to 3 leave every button in its default style.
        switch (index) {
            case 0:
                homeTab.setTextColor(Color.parseColor("#d88243"));
                Drawable homeSelectedIcon = this.getResources().getDrawable(
                        2130837653);
                homeSelectedIcon.setBounds(0, 0, homeSelectedIcon.getMinimumWidth(),
                        homeSelectedIcon.getMinimumHeight());
                homeTab.setCompoundDrawables(null,
                        homeSelectedIcon, null, null);
                break;

            case 1:
                productTab.setTextColor(Color.parseColor("#d88243"));
                Drawable productSelectedIcon = this.getResources().getDrawable(
                        2130837659);
                productSelectedIcon.setBounds(0, 0, productSelectedIcon.getMinimumWidth(),
                        productSelectedIcon.getMinimumHeight());
                productTab.setCompoundDrawables(null,
                        productSelectedIcon, null, null);
                break;

            case 2:
                bankTab.setTextColor(Color.parseColor("#d88243"));
                Drawable bankSelectedIcon = this.getResources().getDrawable(
                        2130837657);
                bankSelectedIcon.setBounds(0, 0, bankSelectedIcon.getMinimumWidth(),
                        bankSelectedIcon.getMinimumHeight());
                bankTab.setCompoundDrawables(null, bankSelectedIcon,
                        null, null);
                break;

            case 3:
                moreTab.setTextColor(Color.parseColor("#d88243"));
                Drawable moreSelectedIcon = this.getResources().getDrawable(
                        2130837655);
                moreSelectedIcon.setBounds(0, 0, moreSelectedIcon.getMinimumWidth(),
                        moreSelectedIcon.getMinimumHeight());
                moreTab.setCompoundDrawables(null, moreSelectedIcon,
                        null, null);
                break;
        }
    }
    
    public void confirmExit(){
        // TabExitAlertCallback receives the user's choice together with this fragment.
        AlertUtil.ShowAlertDialog(activity, "确定要退出客户端吗？", new TabExitAlertCallback(this));
    }

    public void initViews(View rootView) {
        // Fresh fragments are created each time initViews runs, and pager positions 0 to 3 follow
        // this add order, which selectTab and updateTabStyles both assume.
        fragments = new ArrayList<Fragment>();
        fragments.add(new Fragment_Home());
        fragments.add(new Fragment_Product());
        fragments.add(new Fragment_Bank());
        fragments.add(new Fragment_More());

        contentPager = (NoScrollViewPager) rootView.findViewById(activity.getId("home_content_vp"));
        // The adapter uses the activity's fragment manager, not this fragment's child manager.
        pagerAdapter = new MyFragmentPagerAdapter(activity.getSupportFragmentManager(), fragments);
        contentPager.setAdapter(pagerAdapter);
        contentPager.setCurrentItem(0);
        // An offscreen limit of 5 is at least the number of pages, so none of the four pages is
        // destroyed while switching tabs.
        contentPager.setOffscreenPageLimit(5);
        
        tabGroup = (RadioGroup) rootView.findViewById(activity.getId("tab_radiogroup"));
        homeTab = (RadioButton) rootView.findViewById(activity.getId("radio_1"));
        productTab = (RadioButton) rootView.findViewById(activity.getId("radio_2"));
        bankTab = (RadioButton) rootView.findViewById(activity.getId("radio_3"));
        moreTab = (RadioButton) rootView.findViewById(activity.getId("radio_4"));

        // Runs after the four buttons are assigned, because updateTabStyles uses all of them.
        updateTabStyles(currentTab);

        // The bank button has its own click listener in addition to the group's check listener.
        bankTab.setOnClickListener(new TabLoginClickListener(this));
        tabGroup.setOnCheckedChangeListener(new TabRadioCheckListener(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(activity.getLayoutId("ui_tablayout"), null);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void noticeReceiver(BaseActivity context, String type, String msg, ObserverCallback callback) {

    }

}
