/*
 * Shows a swipeable banner: a ViewPager filling this RelativeLayout, with a row of indicator dots
 * pinned over its bottom edge. setData turns each ActionItem into an ImageView page loaded from
 * imgUrl plus the item's image path. It adds one dot per item when there are two or more, and
 * hands this view to the adapter, page-change, touch and click listener objects. startAutoScroll
 * runs a periodic task on a background scheduler until stopAutoScroll shuts it down.
 */
package com.lansabex.ui.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.melvitix.core.entity.ActionItem;
import com.melvitix.core.util.ImageLoadUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class CIViewPager extends RelativeLayout{
	private Context context;
	ViewPager viewPager;
	List<ImageView> imageViews;
	List<View> dotViews;
	ActionItemCallback pageCallback;
	
	int currentPosition=0;
	int lastPosition=0;
	private ScheduledExecutorService scheduler;	
	boolean autoScrolling=false;
	Handler handler=new AutoScrollHandler(this);
	
	private LinearLayout dotLayout;
	
	public CIViewPager(Context context,AttributeSet attrs){
		super(context,attrs);
		this.context=context;
		initViews();
	}
	
	public CIViewPager(Context context){
		super(context);
		this.context=context;
		initViews();
	}
	
	/**
	 * The dot row is added after the pager so it draws on top of it, and it sits 10dp above the
	 * bottom edge with its dots centred.
	 */
	private void initViews(){
		viewPager=new ViewPager(context);
		LayoutParams vpParams=new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		viewPager.setLayoutParams(vpParams);
		dotLayout=new LinearLayout(context);
		LayoutParams dotParams=new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		dotParams.addRule(ALIGN_PARENT_BOTTOM);
		dotParams.setMargins(0, 0, 0, dpToPx(10));
		dotLayout.setLayoutParams(dotParams);
		dotLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		addView(viewPager);
		addView(dotLayout);
	}
	
	/**
	 * Adding 0.5 before the cast rounds to the nearest pixel; at density 2.75, 10dp gives 27.5 +
	 * 0.5 = 28px.
	 */
	public int dpToPx(int dp){
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return (int) (dp * displayMetrics.density + 0.5f);
	}
	
	/**
	 * getIdentifier returns 0 when no drawable has this name.
	 */
	public int getDrawableId(String resName){
		return context.getResources().getIdentifier(resName, "drawable", context.getPackageName());
	}
	
	/**
	 * Each call builds a new single-thread scheduler; the task first runs 5 seconds after the call
	 * and then every 5 seconds, on that background thread.
	 */
	public void startAutoScroll(){
		scheduler=Executors.newSingleThreadScheduledExecutor();
		scheduler.scheduleAtFixedRate(new AutoScrollTask(this), 5, 5, TimeUnit.SECONDS);
	}
	
	public void setData(List<ActionItem> list,String imgUrl,ActionItemCallback callback){
		this.pageCallback=callback;
		imageViews=new ArrayList<ImageView>();
		dotViews=new ArrayList<View>();
		for(int i=0;i<list.size();i++){
			ActionItem actionItem=list.get(i);
			ImageView imageView=new ImageView(context);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
			imageView.setOnClickListener(new ActionItemClickListener(this, actionItem));
			imageView.setBackgroundResource(getDrawableId("home_vp_def"));
			ImageLoadUtil.getInstance(context).loadImageBg(imageView, imgUrl+actionItem.getImageUrl(), getDrawableId("home_vp_def"));
			Log.e("ttt","msg:"+actionItem.getImageUrl());
			imageViews.add(imageView);
			// A single item gets no dots; otherwise the first dot starts selected, matching the
			// pager's initial page 0.
			if(list.size()>1){
				if(i==0){
					View dotView=new View(context);
					dotView.setBackgroundResource(getDrawableId("selected"));
					dotViews.add(dotView);
				}else{
					View dotView=new View(context);
					dotView.setBackgroundResource(getDrawableId("normal"));
					dotViews.add(dotView);
				}
			}
		}
		
		for(int i=0;i<dotViews.size();i++){
			// Dots are 8dp squares with 5dp on each side, so neighbouring dots sit 10dp apart.
			LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(dpToPx(8), dpToPx(8));
			params.setMargins(dpToPx(5), 0, dpToPx(5), 0);
			dotLayout.addView(dotViews.get(i),params);
		}
		
		viewPager.setAdapter(new MyPagerAdapter(imageViews));
		viewPager.setOnPageChangeListener(new PageChangeListener(this));
		viewPager.setOnTouchListener(new PagerTouchListener(this));
	}
	
	/**
	 * Does nothing before the first startAutoScroll; after shutdown no further periodic runs
	 * start.
	 */
	public void stopAutoScroll(){
		if(scheduler!=null){
			scheduler.shutdown();
		}
	}
	
	public class MyPagerAdapter extends PagerAdapter{
		private List<? extends View> pages;
		public MyPagerAdapter(List pages){
			this.pages=pages;
		}
		@Override
		public int getCount() {
			return pages.size();
		}
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view==object;
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Maps the position into range and lifts negative remainders; with 3 pages, position 4
			// gives 1 and -1 gives 2.
			int index = position % pages.size();
            if (index < 0)
                    index += pages.size();
            ImageView view = (ImageView)pages.get(index);
            // A View can have only one parent, so the page is detached from any earlier parent
            // first; addView would otherwise throw IllegalStateException.
            ViewParent parent = view.getParent();
            if (parent != null) {
                    ((ViewGroup) parent).removeView(view);
            }
            container.addView(view);
			return view;
		}
	}
}
