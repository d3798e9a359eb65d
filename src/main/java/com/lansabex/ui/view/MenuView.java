/*
 * Renders a scrollable vertical list of menu rows from ActionItems. setItems stores the
 * IndexCallback and rebuilds the container inside the ScrollView, one row per item. Each row is a
 * white 50dp strip holding an icon loaded from Constant.Ip plus the item's image path, the item's
 * name above its hint, and a right arrow. Its click listener object receives this view and the row
 * index.
 */
package com.lansabex.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.melvitix.core.entity.ActionItem;
import com.melvitix.core.util.Constant;
import com.melvitix.core.util.ImageLoadUtil;

import java.util.List;

public class MenuView extends LinearLayout {
	private Context context;
	private LinearLayout itemContainer;
	private int itemMargin=5;
	IndexCallback menuListener;
	
	public MenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		setOrientation(LinearLayout.VERTICAL);
		itemContainer=new LinearLayout(context);
		ScrollView scrollView=new ScrollView(context);
		scrollView.setVerticalScrollBarEnabled(false);
		LayoutParams itemContainerParams=new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		LayoutParams scrollViewParams=new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		scrollViewParams.weight=1;
		// These margins are raw pixels, not dp: 5px on the left, right and bottom.
		scrollViewParams.setMargins(itemMargin, 0, itemMargin, itemMargin);
		itemContainer.setOrientation(LinearLayout.VERTICAL);
		scrollView.setLayoutParams(scrollViewParams);
		itemContainer.setLayoutParams(itemContainerParams);
		scrollView.addView(itemContainer);
		addView(scrollView);
		setBackgroundColor(Color.parseColor("#f0f2f5"));
	}

   /**
    * Rounds to the nearest pixel; at density 1.5, 50dp gives 75 + 0.5 = 75.5, which the cast turns
    * into 75.
    */
   private int dpToPx(float dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return (int) (dp * displayMetrics.density + 0.5f);
    }
   
   private LinearLayout createItemView(ActionItem actionItem,int position){
	   LinearLayout itemView=new LinearLayout(context);
	   itemView.setBackgroundColor(Color.parseColor("#FFFFFF"));
	   LayoutParams params=new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(50));
	   // Row 0 has no top margin, rows 2 and 5 get 10dp, and every other row gets 5 raw pixels; so
	   // for 7 items the gaps are 0, 5px, 10dp, 5px, 5px, 10dp, 5px.
	   if(position==0){
		   
	   }else if(position==2||position==5){
		   params.setMargins(0, dpToPx(10), 0, 0);
	   }else{
		   params.setMargins(0, 5, 0, 0);		   
	   }
	   itemView.setOrientation(LinearLayout.HORIZONTAL);
	   itemView.setLayoutParams(params);
	   itemView.setGravity(Gravity.CENTER_VERTICAL);
	   //图标
	   ImageView imageView=new ImageView(context);
	   LayoutParams imageParams=new LayoutParams(dpToPx(40), dpToPx(29));
	   // The icon's side margins are 15 raw pixels; the fallback drawable id is 0 if icon_def does
	   // not exist.
	   imageParams.setMargins(15, 0, 15, 0);
	   imageParams.gravity=Gravity.CENTER_VERTICAL;
	   imageView.setLayoutParams(imageParams);
	   ImageLoadUtil.getInstance(context).loadImage(imageView, Constant.Ip+actionItem.getImageUrl(), getDrawableId("icon_def"));
	   //名称和描述
	   LinearLayout contentView=new LinearLayout(context);
	   // Full width plus weight 1 makes LinearLayout shrink this block to the width the icon and
	   // arrow leave over.
	   contentView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(50),1));
	   contentView.setOrientation(LinearLayout.VERTICAL);
	   contentView.setGravity(Gravity.CENTER_VERTICAL);
	   TextView tvName=new TextView(context);
	   TextView tvHint=new TextView(context);
	   // One params object is shared by both texts, each with weight 1, so the name and hint split
	   // the 50dp height equally.
	   LayoutParams textParams=new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,1);
	   tvName.setLayoutParams(textParams);
	   tvName.setGravity(Gravity.CENTER_VERTICAL);
	   tvHint.setLayoutParams(textParams);
	   tvHint.setGravity(Gravity.CENTER_VERTICAL);
	   tvName.setTextColor(Color.parseColor("#5f5f5f"));
	   tvName.setTextSize(18);
	   tvName.setText(actionItem.getActionName());
	   tvHint.setTextColor(Color.parseColor("#7f7f7f"));
	   tvHint.setTextSize(14);
	   tvHint.setText(actionItem.getActionHint());
	   contentView.addView(tvName);
	   contentView.addView(tvHint);
	   //右边的箭头图标
	   ImageView imageViewNext=new ImageView(context);
	   imageViewNext.setImageResource(getDrawableId("menu_list_item_arrow"));
	   imageViewNext.setPadding(dpToPx(5), 0, dpToPx(5), 0);
	   itemView.addView(imageView);
	   itemView.addView(contentView);
	   itemView.addView(imageViewNext);
	   // The listener gets the row's index in the list passed to setItems, not the item itself.
	   itemView.setOnClickListener(new MenuItemClickListener(this, position));
	   return itemView;
   }
   
   
   private void renderItems(List<ActionItem> items){
	   // Old rows are removed first, so repeated setItems calls replace the rows rather than
	   // append to them.
	   itemContainer.removeAllViews();
	   for(int i=0;i<items.size();i++){
		   ActionItem actionItem=items.get(i);
		   itemContainer.addView(createItemView(actionItem, i));
	   }
   }
   
   public int getDrawableId(String resName){
		return context.getResources().getIdentifier(resName, "drawable", context.getPackageName());
	}
   
   public void setItems(List<ActionItem> items,IndexCallback menuListener){
	   this.menuListener=menuListener;
	   renderItems(items);
   }
}
