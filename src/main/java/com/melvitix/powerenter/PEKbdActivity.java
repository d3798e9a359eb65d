/*
 * Hosts a native keyboard drawn with OpenGL. onCreate reads the launch options into fields and
 * builds a translucent GLSurfaceView. Its renderer passes surface and frame callbacks to the
 * PEJNILib instance, and the same instance receives every touch. The integer that touchEvent
 * returns decides whether the activity closes. Each outcome goes out as a package-targeted
 * broadcast on the Send_msg action, carrying the keyboard name, so the launching PEKeyBoard's
 * receiver can update or unregister. keyboardAttrsInit must run before the renderer or touch
 * listener is attached, because both use PEKbd.
 */
package com.melvitix.powerenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * 安全键盘的Activity类
 */
public class PEKbdActivity extends Activity
{
	private RelativeLayout root;
	private GLSurfaceView glView;	// Use GLSurfaceView
	PEJNILib PEKbd; //本地方法类
	String PEKbdName; //调用安全键盘的控件名
	protected Vibrator vibrator; 
	protected boolean vibrator_flag; //点击是否震动
	boolean whenMaxCloseKbd; //输入满时是否关闭键盘
	int maxLength; //标识最大长度
	float screenWidth; //屏幕宽
	float screenHeigh; //屏幕高
	int KbdhoveType; //屏幕模式
	TextView edit;
	/**
	 * 得到Android SDK的版本
	 */
	public static int getAndroidSDKVersion()
	{ 
		// Parses the string form of the API level; onCreate and the touch listener compare it with
		// GINGERBREAD_MR1 to decide whether to use the extra TextView.
		return Integer.valueOf(android.os.Build.VERSION.SDK); 
	} 

	/**
	 * 获取启动安全键盘传过来的属性
	 */
	private void keyboardAttrsInit(){
		// The keys must match those written by PEKeyBoard.createKbdAttrSet; a missing boolean
		// reads as false and a missing maxLength reads as 0.
		Bundle bundle=getIntent().getExtras();
		PEKbdName=bundle.getString("saEditTextName");
		vibrator_flag=bundle.getBoolean("kbdVibrator");
		whenMaxCloseKbd=bundle.getBoolean("whenMaxCloseKbd");
		maxLength=bundle.getInt("maxLength");
		// Created here so that PEKbd exists before onCreate attaches the renderer and touch
		// listener that use it.
		PEKbd=new PEJNILib(bundle.getString("saEditTextName"));
		
		DisplayMetrics metric = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metric);
		this.screenWidth     = metric.widthPixels;
		this.screenHeigh    = metric.heightPixels;
		// When width exceeds height, the QWERTY layout is forced; the softkbdType extra is never
		// read in this method.
		if(this.screenWidth>this.screenHeigh)
			PEKbd.setSoftKbdType(PEEditTextAttrSet.SOFT_KBD_QWERTY);
	}
	
	/**
	 * 渲染器
	 */
	private GLSurfaceView.Renderer PERenderer = new GLSurfaceView.Renderer()
	{
		public void onDrawFrame(GL10 gl)
		{
			PEKbd.drawFrame();
		}

		public void onSurfaceChanged(GL10 gl, int width, int height)
		{
			// Orientation comes from the metrics captured once in keyboardAttrsInit, not from the
			// width and height passed here. On a square display neither branch runs, so
			// KbdhoveType keeps its previous value (0 on the first call).
			if(PEKbdActivity.this.screenWidth<PEKbdActivity.this.screenHeigh)
				KbdhoveType=0;
			else if(PEKbdActivity.this.screenHeigh<PEKbdActivity.this.screenWidth)
				KbdhoveType=1;
			// Renderer callbacks run on the GL thread, so these native calls happen off the UI
			// thread.
			PEKbd.setKbdhoveType(KbdhoveType,width,height); //设置屏幕模式
			PEKbd.surfaceChanged(width, height);
		}

		public void onSurfaceCreated(GL10 gl, EGLConfig config)
		{
			PEKbd.surfaceCreated();
		}

	};

	@Override
	@SuppressLint({ "NewApi", "InlinedApi" })
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Must run before setContentView, or the framework rejects the window feature request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Both branches build the same secured GL view. Only the API 10 branch also adds a
		// non-focusable full-width TextView and schedules two delayed edits to it.
		if(PEKbdActivity.getAndroidSDKVersion()==Build.VERSION_CODES.GINGERBREAD_MR1)	//安卓2.3版本
		{
			root = new RelativeLayout(this);
			// FLAG_SECURE keeps the window contents out of screenshots and off non-secure
			// displays.
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE); //禁止截屏
			this.setContentView(root);
			// Must come before setRenderer and setOnTouchListener, whose callbacks read PEKbd and
			// the option fields.
			keyboardAttrsInit();//解析安全键盘的属性设置
			glView = new GLSurfaceView(this);
			// Puts the surface above the window, so transparent pixels, allowed by the 8-bit alpha
			// config and TRANSLUCENT format, show what lies behind.
			glView.setZOrderOnTop(true);
			glView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
			glView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
			glView.setRenderer(PERenderer);
			glView.setOnTouchListener(kbdViewListener);
			glView.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT));    
			root.addView(glView);
			edit=new TextView(this);
			edit.setFocusable(false);
			edit.setGravity(Gravity.TOP);
			edit.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			// Each runnable appends two characters and then resets the text to one space. At 50 ms
			// the text goes a → aaa → " "; at 100 ms it goes " " → " aa" → " ".
			edit.setText("a");
			root.addView(edit);
			// Created on the UI thread, so both runnables run on the main looper.
			Handler firstHandler = new Handler();
			firstHandler.postDelayed(new Runnable() {			
				@Override
				public void run() {
					for(int j=0;j<2;j++)//循环 
						edit.append("a", 0, 1); //同一个对象循环不断得附加
					edit.setText(" ");
				}                   
			}, 50);
			Handler secondHandler = new Handler();
			secondHandler.postDelayed(new Runnable() {			
				@Override
				public void run() {
					for(int j=0;j<2;j++)//循环 
						edit.append("a", 0, 1); //同一个对象循环不断得附加
					edit.setText(" ");
				}
			}, 100);
			
		}
		else	//其他版本
		{
			root = new RelativeLayout(this);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE); //禁止截屏
			this.setContentView(root);
			keyboardAttrsInit();//解析安全键盘的属性设置
			glView = new GLSurfaceView(this);
			glView.setZOrderOnTop(true);
			glView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
			glView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
			glView.setRenderer(PERenderer);
			glView.setOnTouchListener(kbdViewListener);
			root.addView(glView);
		}
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}
	
	// 通知Activity按键被触发
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean flag = false;
		// Only the first back press (repeat count 0) closes the keyboard; key repeats go to super.
		// The broadcast matches the one sent for touch result -2.
		if (keyCode==KeyEvent.KEYCODE_BACK&&event.getRepeatCount()==0)
		{
			Intent intent = new Intent();
			intent.setAction("com.melvitix.powerenter.action.Send_msg");
			intent.setPackage(getPackageName());
			intent.putExtra("PEKbdName",PEKbdName);
			intent.putExtra("PEKbdInfo", "CloseInfo");
			intent.putExtra("PEKbdTouch", false);
			sendBroadcast(intent);
			finish();
			flag=true;
		} 
		else
		{
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	} 
	
	/**
	 * 触控事件处理
	 */
	private View.OnTouchListener kbdViewListener = new View.OnTouchListener()
	{
		@SuppressLint("ClickableViewAccessibility")
		public boolean onTouch(View v, MotionEvent event) {
			boolean flag=false;
			// Other actions, such as CANCEL or the pointer actions, return false without reaching
			// native code.
			if (event.getAction() == MotionEvent.ACTION_DOWN|| event.getAction() == MotionEvent.ACTION_UP|| event.getAction() == MotionEvent.ACTION_MOVE){
				float x = event.getX();
				float y = event.getY();
				int return_value = 0;
				return_value = PEKbd.touchEvent(event.getAction(), x, y);
				// Vibrates only when vibration is enabled and native code returns -1 on a down
				// event; the Vibrator service is fetched again each time.
				if(vibrator_flag)
				{
					if(return_value==-1&&event.getAction() == MotionEvent.ACTION_DOWN)
					{
						vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
						vibrator.vibrate(50);//震动50毫秒
					}
				}
				// Results -1, -3 and -5 consume the event and leave the keyboard open. All other
				// results leave flag false.
				if(return_value==-1||return_value==-3||return_value==-5)
				{
					flag=true;
				}
				else if(return_value==-2)
				{
					finish();
					Intent intent = new Intent();
					intent.setAction("com.melvitix.powerenter.action.Send_msg");
					intent.setPackage(getPackageName());
					intent.putExtra("PEKbdName",PEKbdName);
					intent.putExtra("PEKbdInfo", "CloseInfo");
					intent.putExtra("PEKbdTouch", false);
					sendBroadcast(intent);
				}
				else if(return_value==-4)
				{
					// Differs from -2 only in sending PEKbdTouch true plus the touch position X
					// and Y in view pixels. finish only schedules the close, so the broadcast
					// below is still sent.
					finish();
					Intent intent = new Intent();
					intent.setAction("com.melvitix.powerenter.action.Send_msg");
					intent.setPackage(getPackageName());
					intent.putExtra("PEKbdName",PEKbdName);
					intent.putExtra("PEKbdInfo", "CloseInfo");
					intent.putExtra("PEKbdTouch", true);
					intent.putExtra("X", x);
					intent.putExtra("Y", y);
					sendBroadcast(intent);
				}
				else	//输入框输入内容则表示改变
				{
					// Any other result counts as a content change. On API 10 the TextView is
					// refilled with one space per plaintext character, so a length of 3 gives
					// three spaces.
					if(getAndroidSDKVersion()==Build.VERSION_CODES.GINGERBREAD_MR1)	//安卓2.3版本
					{
						edit.setText("");
						for(int j=0;j<PEKbd.getPlaintextLenght();j++)//循环 
							edit.append(" ", 0, 1); //同一个对象循环不断得附加
					}
					Intent intent=new Intent();
					intent.setAction("com.melvitix.powerenter.action.Send_msg");
					intent.setPackage(getPackageName());
					intent.putExtra("PEKbdInfo", "kbdchanged");
					intent.putExtra("PEKbdName", PEKbdName);
					// Receivers get the length with the message. PEKeyBoard's receiver instead
					// reads the length from its own PEJNILib.
					intent.putExtra("length", PEKbd.getPlaintextLenght());
					sendBroadcast(intent);
					if(whenMaxCloseKbd) //如果属性“当输入满时关闭键盘”为开时，显示最后一位后再关闭
					{
						// Exact equality: with maxLength 6, the sixth character closes the
						// keyboard right after the kbdchanged broadcast above.
						if(maxLength==PEKbd.getPlaintextLenght()) //和设置的最大长度相等时
						{
							finish();
							Intent intent1 = new Intent();
							intent1.setAction("com.melvitix.powerenter.action.Send_msg");
							intent1.setPackage(getPackageName());
							intent1.putExtra("PEKbdName",PEKbdName);
							intent1.putExtra("PEKbdInfo", "CloseInfo");
							intent1.putExtra("PEKbdTouch", false);
							sendBroadcast(intent1);
						}
					}
				}
				
			}
			return flag;
		}
	};

	@Override
	protected void onPause()
	{
		/*
		 * 检测键盘是否被切到后台，是则提示用户
		 */
		
		if(!new PEAntiHijackingUtil(this).checkActivity(this))
		{
			// Shown when checkActivity reports false for this activity while it is pausing.
			Toast.makeText(getApplicationContext(), "安全键盘已进入后台，为保障您的安全，请关闭安全键盘", Toast.LENGTH_LONG).show();
		}

		super.onPause();
		// GLSurfaceView needs onPause and onResume passed on to stop and restart its render
		// thread.
		glView.onPause();
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		glView.onResume();
	}
	
	@Override
	protected void onStart()
	{
		super.onStart();
		// Sent on every start, including a return from the background. PEKeyBoard's receiver acts
		// only on kbdchanged and CloseInfo, so this message does nothing there.
		Intent intent=new Intent();
		intent.setAction("com.melvitix.powerenter.action.Send_msg");
		intent.setPackage(getPackageName());
		intent.putExtra("PEKbdName", PEKbdName);
		intent.putExtra("PEKbdInfo", "StartInfo");
		sendBroadcast(intent);
	}
	@Override
	protected void onStop()
	{
		super.onStop();
	}

}
