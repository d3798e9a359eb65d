/*
 * An EditText whose text is typed on a separate keyboard screen, PEKbdActivity, instead of the
 * system input method, which it hides on focus and on touch. The plaintext is held by a native
 * PEJNILib handle, and the field only shows one "*" per character, rebuilt from the native length.
 * initialize must run first: it creates the handle, pushes the settings from a PEEditTextAttrSet
 * and registers MyReceiver. Until then the getters return -11 or null and the setters do nothing.
 * MyReceiver handles broadcasts from the keyboard to refresh the mask, track whether the keyboard
 * is open and scroll the Activity's content clear of it; onDestroy unregisters the receiver and
 * frees the handle.
 */
package com.melvitix.powerenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.lang.reflect.Field;

// 使用自带密码键盘输入的编辑框，系统输入法被隐藏
public class PEEditText extends EditText
{
	/**
	 * Context used for system services, for receiver registration and for starting the keyboard
	 * activity.
	 */
	public Context Pecontext;
	PEJNILib PeKbd;
	private PEEditTextAttrSet attr;
	private int textColor;// 动态注册用
	private short softkbdType;// 动态注册用
	private boolean vibrator;// 动态注册用
	private boolean inScrollView = false;// 是否放在ScrollView中，在开发中设置
	private boolean clearWhenOpenKbd;// 打开输入法前清空数据
	private int maxLength;// 最大长度
	private boolean whenMaxCloseKbd;// 达到最大长度是否关闭键盘
	/**
	 * Set by initialize and cleared by onDestroy; it guards every public call that needs PeKbd.
	 */
	private boolean initial = false;

	// parameters for auto-scroll
	public boolean whetherAutoMove = true; // whether scroll screen when
											// opeen/close keyboard
	String saEditTextName;// name of edittext,get when create, use as broadcast
							// filte
	Activity mActivity;// need to the Activity
	View mView;// need this mView to scrollTo 0;
	public MyReceiver receiver;// broadcast receive
	private String receiveAction = "com.melvitix.powerenter.action.Send_msg";// broadcast
																			// action
	int height;
	int kbdSatation = 0;// 1:键盘打开，0键盘关闭
	boolean initWithActivity = false;// Used to judge the initialize method
	/**
	 * Estimated keyboard height in pixels, set by the Activity overload of initialize. MyReceiver
	 * compares it with the free space below the field.
	 */
	int keyheight;

	public PEEditText(Context context)
	{
		super(context);
		Pecontext = context;
	}

	public PEEditText(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		Pecontext = context;
	}

	public PEEditText(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		Pecontext = context;
	}

	/**
	 * Reads the framework's internal status_bar_height dimension by reflection and converts it to
	 * pixels. Any failure is printed and yields 0. MyReceiver adds the result to the Y of a
	 * replayed touch.
	 */
	final int getStatusBarHeight()
	{
		int resourceId = 0;
		int sbar = 0;
		try
		{
			Class<?> objClass = Class.forName("com.android.internal.R$dimen");
			Object objInstance = objClass.newInstance();

			// 获取资源ID 的静态变量status_bar_height
			Field field = objClass.getField("status_bar_height");

			resourceId = Integer.parseInt(field.get(objInstance).toString());
			sbar = getResources().getDimensionPixelSize(resourceId);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return sbar;
	}

	// 设置输入框显示 *
	final void onSetContentWithMask()
	{
		this.setText("");
		String str = "*";
		// A native length of 4 produces "****"; the plaintext itself never reaches the view.
		int count = PeKbd.getPlaintextLenght();
		for (int i = 0; i < count; i++)
			this.append(str, 0, str.length());
	}

	// 清空控件内容
	public void clear()
	{
		if (initial)
		{
			this.setText("");
			PeKbd.clearPlaintext();
		}
	}

	// 创建键盘配置数据
	public Bundle createKbdAttrSet()
	{
		// These settings are sent as Intent extras when the keyboard activity starts.
		// saEditTextName travels with them, and MyReceiver compares it with the PEKbdName extra of
		// each broadcast to pick out its own messages.
		Bundle bundle = new Bundle();

		bundle.putString("saEditTextName", saEditTextName);
		bundle.putBoolean("kbdVibrator", vibrator);
		bundle.putInt("textColor", textColor);
		bundle.putShort("softkbdType", softkbdType);
		bundle.putBoolean("clearWhenOpenKbd", clearWhenOpenKbd);
		bundle.putBoolean("whenMaxCloseKbd", whenMaxCloseKbd);
		bundle.putInt("maxLength", maxLength);

		return bundle;
	}

	/**
	 * getContentDegree 获取键盘内容强度
	 * 
	 * @return 密码强度对应的字符串，未初始化时返回null
	 **/
	public String getContentDegree()
	{
		String Result;

		if (initial == false)
			return null;

		Result = PeKbd.getContentDegree();

		return Result;
	}

	/**
	 * getContentType,获得输入类别
	 * 
	 * @return:-11:未初始化;else: 输入类别
	 **/
	public int getContentType()
	{
		int Result = -11;

		if (initial == false)
			return Result;

		Result = PeKbd.getContentType();

		return Result;
	}

	/**
	 * getHash 获得明文哈希值
	 * 
	 * @return 未初始化时返回null
	 **/
	public String getHash()
	{
		String Result;
		if (initial == false)
			return null;

		Result = PeKbd.getPlainHash();

		return Result;
	}

	/**
	 * getLength 获取明文长度
	 * 
	 * @return -11:未初始化;else: 字符串长度
	 **/
	public int getLength()
	{
		int Result = -11;
		if (initial == false)
			return Result;
		Result = PeKbd.getPlaintextLenght();
		return Result;
	}

	/**
	 * 获取密文
	 * 
	 * @return 密文，未初始化时返回null
	 **/
	public String getValue(String element)
	{
		String Result;
		if (initial == false)
			return null;

		Result = PeKbd.getCiphertext(element);

		return Result;
	}

	// 获得键盘状态
	public int getkbdStation()
	{
		int Result = -11;
		if (initial == false)
			return Result;

		// 1 while the keyboard is open and 0 after it closes, as set by MyReceiver on StartInfo
		// and CloseInfo.
		Result = kbdSatation;

		return Result;
	}

	/**
	 * initialize,根据属性集初始化编辑框并注册广播接收
	 * 
	 * @param attrSet
	 *            :PEEditTextAttrSet属性集
	 * */
	public void initialize(PEEditTextAttrSet attrSet)
	{
		attr = attrSet;
		// The native handle is created from attr.name, so PeKbd must exist before the setters
		// below run and before onSetContentWithMask reads its length.
		PeKbd = new PEJNILib(attr.name);

		setSingleLine();
		setTextColor(attr.textColor);

		// 以下使用attr中已有属性设置
		PeKbd.setEncryptType(attr.encryptType);
		PeKbd.setSoftKbdType(attr.softkbdType);
		PeKbd.setKbdRandom(attr.kbdRandom);
		PeKbd.setMaxLength(attr.maxLength);
		PeKbd.setMinLength(attr.minLength);
		PeKbd.setSoftKbdMode(attr.softkbdMode);
		PeKbd.setAcceptType(attr.accept);

		// 以下使用需要重新获得的属性
		inScrollView = attr.inScrollView;
		saEditTextName = attr.name;
		textColor = attr.textColor;
		vibrator = attr.kbdVibrator;
		softkbdType = attr.softkbdType;
		clearWhenOpenKbd = attr.clearWhenOpenKbd;
		whenMaxCloseKbd = attr.whenMaxCloseKbd;
		maxLength = attr.maxLength;

		initial = true;

		onSetContentWithMask();

		// 广播监听事件
		receiver = new MyReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction(receiveAction);
		registerKbdReceiver(filter);
	}

	// 注册仅接收本应用广播的接收器
	private void registerKbdReceiver(IntentFilter filter)
	{
		// The RECEIVER_NOT_EXPORTED flag exists from API 33; older versions take only broadcasts
		// sent with this app's signature permission.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
		{
			Pecontext.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		}
		else
		{
			// The permission name is built from this app's package name. The null scheduler makes
			// onReceive run on the main thread.
			Pecontext.registerReceiver(receiver, filter, Pecontext.getPackageName() + ".permission.KBD_BROADCAST", null);
		}
	}

	// for auto scroll screen,no need view as param when scroll screen
	public void initialize(PEEditTextAttrSet attrSet, Activity activity)
	{
		attr = attrSet;
		PeKbd = new PEJNILib(attr.name);

		setSingleLine();
		setTextColor(attr.textColor);

		// 以下使用attr中已有属性设置
		PeKbd.setEncryptType(attr.encryptType);
		PeKbd.setSoftKbdType(attr.softkbdType);
		PeKbd.setKbdRandom(attr.kbdRandom);
		PeKbd.setMaxLength(attr.maxLength);
		PeKbd.setMinLength(attr.minLength);
		PeKbd.setSoftKbdMode(attr.softkbdMode);
		PeKbd.setAcceptType(attr.accept);

		// 以下使用需要重新获得的属性
		inScrollView = attr.inScrollView;
		saEditTextName = attr.name;
		textColor = attr.textColor;
		vibrator = attr.kbdVibrator;
		softkbdType = attr.softkbdType;
		clearWhenOpenKbd = attr.clearWhenOpenKbd;
		whenMaxCloseKbd = attr.whenMaxCloseKbd;
		maxLength = attr.maxLength;

		initial = true;

		onSetContentWithMask();

		// 广播监听事件
		receiver = new MyReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction(receiveAction);
		registerKbdReceiver(filter);

		// parameters for auto-scroll
		mActivity = activity;
		mView = mActivity.getWindow().getDecorView().findViewById(android.R.id.content);
		initWithActivity = true;

		// In portrait the keyboard is taken as 0.375 of the screen height, and in landscape as
		// 0.5625. For example, a 1920-pixel-high portrait screen gives 720 and a 1080-pixel-high
		// landscape screen gives 607. On a square screen keyheight keeps its previous value.
		if (this.mActivity.getResources().getDisplayMetrics().heightPixels > this.mActivity.getResources().getDisplayMetrics().widthPixels)
		{
			keyheight = (int) (this.mActivity.getResources().getDisplayMetrics().heightPixels * 0.375);
		}
		else if (this.mActivity.getResources().getDisplayMetrics().heightPixels < this.mActivity.getResources().getDisplayMetrics().widthPixels)
		{
			keyheight = (int) (this.mActivity.getResources().getDisplayMetrics().heightPixels * 0.5625);
		}

	}

	// 释放句柄
	public void onDestroy()
	{
		// Both flags are cleared, so a second call does nothing and the getters fall back to -11
		// or null.
		if (initial)
		{
			Pecontext.unregisterReceiver(receiver);
			PeKbd.onDestroy();
			initial = false;
			initWithActivity = false;
		}
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect)
	{
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		// Gaining focus hides any system soft keyboard for this window and shows the cursor, since
		// typing goes through PEKbdActivity instead.
		if (focused == true)
		{
			InputMethodManager imm = (InputMethodManager) Pecontext.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(this.getWindowToken(), 0);
			setCursorVisible(true);// 显示光标

		}
		else
		{
			InputMethodManager imm = (InputMethodManager) Pecontext.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(this.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			setCursorVisible(false);
			imm.showSoftInput(this, 0);

		}
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Before initialize, every touch is consumed without reaching EditText.
		if (initial)
		{
			switch (event.getAction())
			{
				case MotionEvent.ACTION_DOWN:
					break;
				// Only the release opens the keyboard. Inside a ScrollView the launch waits 100 ms
				// on a Handler; otherwise it runs at once, using the same steps as openPEKbd.
				case MotionEvent.ACTION_UP:
					if (inScrollView == true)
					{
						Handler handler = new Handler();
						handler.postDelayed(new Runnable()
						{
							public void run()
							{
								openPEKbd();

							}
						}, 100);// 0.1秒后，打开输入法
					}
					else
					{
						if (clearWhenOpenKbd)// 打开输入法前，清空明文数据
							PeKbd.clearPlaintext();
						onSetContentWithMask();

						Intent intent = new Intent(Pecontext, PEKbdActivity.class);
						Bundle bundle = createKbdAttrSet();
						intent.putExtras(bundle);
						Pecontext.startActivity(intent);
					}
					break;
			}

			// The event still goes to EditText for focus handling. Afterwards the selection moves
			// to the end and the system input method is hidden again.
			super.onTouchEvent(event);

			setSelection(this.length());

			InputMethodManager imm = (InputMethodManager) Pecontext.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(this.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}

		// Always true, so touches on this view are never passed on to parent views.
		return true;
	}
	// 打开键盘
	public void openPEKbd()
	{
		if (initial)
		{
			if (clearWhenOpenKbd)// 打开输入法前，清空明文数据
				PeKbd.clearPlaintext();
			// When clearWhenOpenKbd is set, the mask is rebuilt after the native clear, so the
			// field shows no stars when the keyboard opens.
			onSetContentWithMask();
			Intent intent = new Intent(Pecontext, PEKbdActivity.class);
			Bundle bundle = createKbdAttrSet();
			intent.putExtras(bundle);
			Pecontext.startActivity(intent);
		}
	}

	// 重新设置加密方式
	public void reSetEncryptType(PEEditTextAttrSet attrSet)
	{
		if (initial)
		{
			PeKbd.setEncryptType(attrSet.encryptType);
		}
	}

	// 设置加密因子
	public void setPEEncryptFactor(String factor)
	{
		if (initial)
		{
			PeKbd.setEncryptFactor(factor);
		}
	}

	// 设置公钥
	public void setPublicKey(String publicKey)
	{
		if (initial)
		{
			// The key string is handed unchanged to the native setPublicKeyType.
			PeKbd.setPublicKeyType(publicKey);
		}
	}

	/**
	 * validity_check 明文的合法性检测
	 * 
	 * @return :-11:未初始化;否则为检测结果
	 **/

	public int validity_check()
	{
		int Result = -11;
		if (initial == false)
			return Result;

		Result = PeKbd.plaintextValidityCheck();

		return Result;
	}

	// 接收键盘发出的广播，更新显示内容并处理屏幕滚动
	static class MyReceiver extends BroadcastReceiver
	{
		/**
		 * One receiver is created per field in initialize and holds that field for the rest of its
		 * life.
		 */
		final PEEditText editText;

		MyReceiver(PEEditText putEditText)
		{
			super();
			this.editText = putEditText;
		}

		@SuppressLint("Recycle")
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// 控件返回
			// 从intent获取扩展数据
			Bundle bundle = intent.getExtras();

			// Broadcasts whose PEKbdName differs from this field's name are ignored, so several
			// fields can share the same action.
			if (bundle != null && editText.saEditTextName != null && editText.saEditTextName.equals(bundle.getString("PEKbdName")))
			{

				String str = bundle.getString("PEKbdInfo");
				if (str == null)
					return;

				// 键盘数字改变时，重设显示内容
				if (str.equals("kbdchanged"))
				{
					editText.onSetContentWithMask();
				}

				// On opening, the content is first scrolled back to 0 and then the space below the
				// field is measured. For example, on a 1920-pixel screen a field with its top at
				// 1300 and a height of 100 leaves 520; with keyheight 720 the content scrolls up
				// by 200.
				if (str.equals("StartInfo"))
				{
					editText.kbdSatation = 1;
					if (editText.initWithActivity == true && editText.whetherAutoMove == true)
					{
						editText.mView.scrollTo(0, 0);
						int[] location = new int[2];
						editText.getLocationOnScreen(location);
						editText.height = editText.mActivity.getResources().getDisplayMetrics().heightPixels - location[1] - editText.getHeight();
						if (editText.height < editText.keyheight)
						{
							editText.mView.scrollTo(0, editText.keyheight - editText.height);
						}
					}
				}

				if (str.equals("CloseInfo"))
				{
					editText.kbdSatation = 0;
					if (editText.initWithActivity == true)
					{
						// When PEKbdTouch is set, a down event and an up event are dispatched to
						// the Activity at the broadcast's X and Y, with Y shifted down by the
						// status-bar height. Either branch then resets the scroll if
						// whetherAutoMove is on.
						if (bundle.getBoolean("PEKbdTouch") == true)
						{
							MotionEvent downEvent = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, bundle.getFloat("X"), bundle.getFloat("Y") + editText.getStatusBarHeight(), 0);
							editText.mActivity.dispatchTouchEvent(downEvent);
							MotionEvent upEvent = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, bundle.getFloat("X"), bundle.getFloat("Y") + editText.getStatusBarHeight(), 0);
							editText.mActivity.dispatchTouchEvent(upEvent);
							if (editText.whetherAutoMove == true)
								editText.mView.scrollTo(0, 0);
						}
						else
						{
							if (editText.whetherAutoMove == true)
								editText.mView.scrollTo(0, 0);
						}
					}
				}
			}
		}
	}

}
