/*
 * Shows a modal loading dialog built entirely in code: a 50dp frame with a spinning icon inside
 * and a caption below, on a transparent window with the content behind dimmed by half. The two
 * images come from resource ids set globally through setRoundSource, or else from PNGs in the
 * app's assets. If a timeout is set before the dialog starts, onStart schedules a Timer whose task
 * posts a message to mHandler. The handler calls the listener and then dismisses the dialog.
 * dismiss and onStop cancel the timer so that a pending timeout cannot fire after the dialog has
 * closed.
 */
package com.melvitix.core.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvitix.core.interf.OnTimeOutListener;
import com.melvitix.core.util.LogUtil;
import com.melvitix.core.util.Util;

import java.util.Timer;
import java.util.TimerTask;

/**
 * alert
 */
public class AlertDialog extends Dialog{

    private String mTitleStr;
    private ImageView load;
    private AlertDialog dialog;
    private TextView title;
    private Context context;
    long mTimeOut = 0;
    OnTimeOutListener mTimeOutListener = null;
    private RotateAnimation animation;//旋转动画
    private Timer mTimer = null;
    /**
     * Static, with -1 meaning unset, so a value set by setRoundSource applies to every dialog
     * whose onCreate runs afterwards; a dialog already built keeps its images.
     */
    private static int ImageBgId = -1;
    private static int ImageRoundId = -1;
    
    /**
     * Built with no Looper, so it runs on the looper of the thread that constructs the dialog; the
     * Timer thread only posts here, which keeps dismiss on that thread.
     */
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            LogUtil.d("AlertDialog", "dialog---timeout:"+mTimeOut);
        	// A timeout that arrives after the dialog has closed does nothing; the listener, when
        	// set, runs before dismiss so it still sees the dialog showing.
        	if(AlertDialog.this.isShowing()){
    			if(mTimeOutListener!=null){
    				mTimeOutListener.onTimeOut(AlertDialog.this);
    				AlertDialog.this.dismiss();
    			}else{
    				AlertDialog.this.dismiss();
    			}
        	}
        }
    };
    
    public AlertDialog(Context context,int theme, String titleStr) {
        super(context, theme);
        this.context = context;
        this.mTitleStr = titleStr;
    }
    
    public AlertDialog(Context context, String titleStr) {
        super(context);
        // Only this constructor removes the title bar; the themed constructor leaves that to the
        // theme.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.context = context;
        this.mTitleStr = titleStr;
    }

    /**
     * A timer of 0 means no timeout. Not cancelable, so the back key does not close it and only
     * dismiss or the timeout ends it.
     */
    public static AlertDialog createAlertDialog(Context context,String titleStr, long timer, OnTimeOutListener listener){
    	AlertDialog ad = new AlertDialog(context, titleStr);
    	if(timer != 0){
    		ad.setTimeOut(timer, listener);
    	}
        ad.setCancelable(false);
        return ad;
    }
    
    /**
     * Rounds to the nearest pixel for positive values, e.g. 50dp at density 2.0 gives 100.5, which
     * casts to 100.
     */
    private int dip2px(Context context, float dpValue) { 
        final float scale = context.getResources().getDisplayMetrics().density; 
        return (int) (dpValue * scale + 0.5f); 
    }
    
    /**
     * 设置旋转图片资源，第一个参数为加载中旋转图标，第二个参数为外层图片
     * @param roundId
     * @param bgId
     */
    public static void setRoundSource(int roundId,int bgId){
        ImageRoundId = roundId;
        ImageBgId = bgId;
    }
    
    @Override
    public void dismiss(){
    	// The timer is cancelled first so a pending task cannot post after close; the isShowing
    	// check stops super.dismiss from running on a dialog that is not shown.
    	if(mTimer != null){
    		mTimer.cancel();
    		mTimer = null;	
    	}
    	if(this.isShowing()){
    		super.dismiss();
    	}
    }
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        LinearLayout parent = new LinearLayout(context);
        LayoutParams parentParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        parent.setLayoutParams(parentParam);
        parent.setOrientation(LinearLayout.VERTICAL);
        parent.setGravity(Gravity.CENTER);
        
        // Frame and icon are both 50dp, so the rotating icon sits exactly over the still
        // background image.
        RelativeLayout loadLayout = new RelativeLayout(context);
        LayoutParams loadLayoutParam = new LinearLayout.LayoutParams(dip2px(context,50), dip2px(context,50));
        loadLayout.setLayoutParams(loadLayoutParam);
        Drawable bgDrawable = null;
        if(ImageBgId != -1){
            bgDrawable = context.getResources().getDrawable(ImageBgId);
        }else{
            Bitmap bitMap = Util.getImageFromAssets(context, "image/loading/progress_icon_bg.png");
            bgDrawable = new BitmapDrawable(context.getResources(), bitMap);
        }
        loadLayout.setBackgroundDrawable(bgDrawable);
        
        load = new ImageView(context);
        LayoutParams loadParam = new LinearLayout.LayoutParams(dip2px(context,50), dip2px(context,50));
        load.setLayoutParams(loadParam);
        Drawable rotateDrawable = null;
        if(ImageRoundId != -1){
            rotateDrawable = context.getResources().getDrawable(ImageRoundId);
        }else{
            Bitmap rotateBitMap = Util.getImageFromAssets(context, "image/loading/progress_icon_round.png");
            rotateDrawable = new BitmapDrawable(context.getResources(), rotateBitMap);
        }
        load.setBackgroundDrawable(rotateDrawable);
        
        title = new TextView(context);
        LayoutParams titleParam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        title.setLayoutParams(titleParam );
        title.setTextColor(Color.parseColor("#eeeeee"));
        title.setText("正在加载中...");
        title.setPadding(0, 20, 0, 0);
        loadLayout.addView(load);
        parent.addView(loadLayout);
        parent.addView(title);
        setContentView(parent);
        
        // The fixed default caption is kept when the title is null or empty.
        if(mTitleStr != null && !"".equals(mTitleStr)){
        	title.setText(mTitleStr);
        }
        //旋转动画
        animation = new RotateAnimation(0,360,
                RotateAnimation.RELATIVE_TO_SELF,0.5f,
                RotateAnimation.RELATIVE_TO_SELF,0.5f);
        LinearInterpolator li = new LinearInterpolator();
        animation.setInterpolator(li);
        // One full 0 to 360 turn per second about the icon's centre, at constant speed, restarting
        // forever.
        animation.setDuration(1000);
        animation.setStartOffset(-1);  
        animation.setRepeatMode(RotateAnimation.RESTART);
        animation.setRepeatCount(Animation.INFINITE);      
        load.startAnimation(animation);
        
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // 0.5 dims whatever lies behind the dialog by half.
        lp.dimAmount = 0.5f;
        getWindow().setAttributes(lp);

        //设置弹出框背景色 
        GradientDrawable drawable = new GradientDrawable();
        // Alpha 00 makes the window background fully transparent, so only the spinner and caption
        // show over the dim.
        drawable.setColor(Color.parseColor("#00000000"));
        getWindow().setBackgroundDrawable(drawable);
            
	}
    

	@Override
	public void onStart() {
		super.onStart();
		// The task is scheduled on each start, so the delay in milliseconds counts from each show;
		// setTimeOut must be called before show to affect that show.
		if(mTimeOut!=0){
			// 开启定时任务
			mTimer = new Timer();
			mTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					// TimerTask.run executes on the Timer's own thread, so it only sends a message
					// and leaves the UI work to the handler.
					Message m = mHandler.obtainMessage();
					mHandler.sendMessage(m);
				}
			}, mTimeOut);
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		if(mTimer!=null){
			mTimer.cancel();
			mTimer = null;
		}
	}
	
	public void setTimeOut(long timeOut,OnTimeOutListener listener){
		this.mTimeOut = timeOut;
		// A null listener keeps any earlier one; with none, the timeout still dismisses the
		// dialog.
		if(listener!=null){
			mTimeOutListener = listener;
		}
	}
	
	@Override
	 public void show() {
		 // Repeated show calls on a visible dialog are ignored; on a later show the animation is
		 // restarted, because onCreate, which first started it, does not run again.
		 if(!isShowing()){
			 super.show();
			 if (load!=null && animation!=null) {
				 load.startAnimation(animation);
			 }
		 }
		 
	 }
}
