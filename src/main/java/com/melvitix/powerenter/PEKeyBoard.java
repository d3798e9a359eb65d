/*
 * Caller-side handle for one named keyboard. initPESoftKeyBoard pushes the attribute set into
 * PEJNILib and keeps the display options. Until it succeeds, every other operation does nothing or
 * returns null or -1. openPEKbd starts PEKbdActivity with those options as extras and registers a
 * MyReceiver. That receiver passes kbdchanged broadcasts to the update interface and unregisters
 * itself on CloseInfo. destroy releases native state and returns the object to the uninitialised
 * state.
 */
package com.melvitix.powerenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

/**
 * 密码控件和键盘连接层
 */

public class PEKeyBoard
{
	private Context Pecontext; //调用启动安全键盘的控件
	String PEKbdName; //安全键盘名
	PEJNILib  PeKbd; //本地方法类
	private boolean vibrator; //点击是否震动
	private int textColor; //密码控件的字号颜色
	/**
	 * Must equal the action PEKbdActivity broadcasts on.
	 */
	private String receiveAction="com.melvitix.powerenter.action.Send_msg";
	private MyReceiver receiver; //接收安全键盘返回信息的广播实例
	/**
	 * Guards every public operation; only a successful initPESoftKeyBoard sets it and only destroy
	 * clears it.
	 */
	private boolean initial=false;
	private PEEditTextAttrSet attrSet;	// 安全键盘属性集合
	private short softkbdType; //标识键盘类型
	private boolean clearWhenOpenKbd; //标识开启键盘时是否清除已输入的内容
	private boolean whenMaxCloseKbd; //标识输入满时是否隐藏键盘
	private int maxLength; //标识密码控件最大输入长度
	PEKeyBoardUpdateInterface PeKbdInterface; //接口类的实例
	String PeKbdFuncName; //内核脚本中的通道函数名
	
	/**
	 * 安全键盘控件类的构造方法
	 * @param Pecontext 调用启动安全键盘的控件
	 * @param PeKbdName 安全键盘名
	 */
	public PEKeyBoard(Context Pecontext, String PeKbdName){
		this.Pecontext = Pecontext;
		this.PEKbdName=PeKbdName;
		this.PeKbd=new PEJNILib(PeKbdName);
	}
	/**
	 * 创建启动安全键盘时，传给Activity类的属性参数
	 * @return Bundle实例，封装这些属性的Bundle
	 */
	private Bundle createKbdAttrSet(){
		Bundle bundle=new Bundle();
		// PEKbdActivity.keyboardAttrsInit reads these back by the same keys.
		bundle.putString("saEditTextName", PEKbdName);
		bundle.putBoolean("kbdVibrator", vibrator);
		bundle.putInt("textColor", textColor);
		bundle.putShort("softkbdType", softkbdType);
		bundle.putBoolean("clearWhenOpenKbd", clearWhenOpenKbd);
		bundle.putBoolean("whenMaxCloseKbd", whenMaxCloseKbd);
		bundle.putInt("maxLength", maxLength);
		return bundle;
	}
	/**
	 * 重置加密类型
	 * @param encryptType 要重设的加密类型
	 */
	public void reSetEncryptType(int encryptType){
		if(this.initial)
			this.PeKbd.setEncryptType(encryptType);
	}
	/**
	 * 启动安全键盘时，开始用于接收安全键盘关闭时返回信息的广播
	 */
	private void onStartActivity(){
		// Unregisters any receiver left from an earlier open that never got CloseInfo, so each
		// instance has at most one registered receiver.
		closePEKbd();// 上次键盘未发关闭信息时，先注销其接收器
		this.receiver=new MyReceiver(this);
		IntentFilter filter=new IntentFilter();
		filter.addAction(receiveAction); 
		// From API 33 the receiver is registered as not exported. On earlier versions a sender
		// must hold the package-scoped KBD_BROADCAST permission.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			Pecontext.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			Pecontext.registerReceiver(receiver, filter, Pecontext.getPackageName() + ".permission.KBD_BROADCAST", null);
		}
	}
	/**
	 * 初始化安全键盘控件
	 * @param attrSet PEEditTextAttrSet的实例，封装安全键盘的所有信息
	 * @return boolean
	 */
	public boolean initPESoftKeyBoard(PEEditTextAttrSet attrSet){
		if (null == attrSet){
			return false;
		}
		this.attrSet = attrSet;
		// Changes the caller's object: its name is replaced with this keyboard's name.
		this.attrSet.name = PEKbdName;
		this.PeKbd.setEncryptType(attrSet.encryptType);
		this.PeKbd.setSoftKbdType(attrSet.softkbdType);
		this.PeKbd.setKbdRandom(attrSet.kbdRandom);
		this.PeKbd.setMaxLength(attrSet.maxLength);
		this.PeKbd.setMinLength(attrSet.minLength);
		this.PeKbd.setSoftKbdMode(attrSet.softkbdMode);
		this.PeKbd.setAcceptType(attrSet.accept);
		this.textColor=attrSet.textColor;
		this.vibrator=attrSet.kbdVibrator;
		this.softkbdType=attrSet.softkbdType;
		this.clearWhenOpenKbd=attrSet.clearWhenOpenKbd;
		this.whenMaxCloseKbd=attrSet.whenMaxCloseKbd;
		this.maxLength=attrSet.maxLength;
		this.initial=true;
		return true;
	}
	/**
	 * 开启安全键盘
	 */
	public void openPEKbd(){
		if(this.initial){
			if(this.clearWhenOpenKbd){
				// Clears the native plaintext and announces kbdchanged without a length extra.
				PeKbd.clearPlaintext();
				Intent intent=new Intent();
				intent.setAction("com.melvitix.powerenter.action.Send_msg");
				intent.setPackage(Pecontext.getPackageName());
				intent.putExtra("PEKbdName", PEKbdName);
				intent.putExtra("PEKbdInfo", "kbdchanged");
				Pecontext.sendBroadcast(intent);
			}
			Intent intent=new Intent(Pecontext, PEKbdActivity.class);
			intent.putExtras(createKbdAttrSet());
			Pecontext.startActivity(intent);
			onStartActivity();
		}
	}
	/**
	 * 关闭安全键盘
	 */
	public void closePEKbd(){
		// The null check makes repeated calls harmless, which onStartActivity relies on.
		if(this.receiver != null){
			this.Pecontext.unregisterReceiver(this.receiver);
			this.receiver=null;
		}
	}
	/**
	 * 密码控件清空处理
	 * 将已输入的内容清除，并发布通知信息，刷新密码输入框显示
	 */
	public void clear(){
		if(this.initial){
			PeKbd.clearPlaintext();
			Intent intent=new Intent();
			intent.setAction("com.melvitix.powerenter.action.Send_msg");
			intent.setPackage(Pecontext.getPackageName());
			intent.putExtra("PEKbdName", PEKbdName);
			intent.putExtra("PEKbdInfo", "kbdchanged");
			Pecontext.sendBroadcast(intent);
		}
	}
	/**
	 * 回调显示到密码控件上的加密内容
	 * @return 要回调显示到密码控件上的加密内容
	 */
	public String getValue(String argparam){
		// argparam is passed to getCiphertext unchanged.
		return this.initial?this.PeKbd.getCiphertext(argparam):null;
	}
	/**
	 * 获取密码输入长度
	 * @return int，密码输入长度
	 */
	public int getLength(){
		// -1 means not initialised, which is distinct from 0 typed characters.
		return this.initial?this.PeKbd.getPlaintextLenght():-1;
	}
	/**
	 * 密码控件占位输入的校验码
	 * @return 密码控件占位输入的校验码
	 */
	public String getHash(){
		return this.initial?this.PeKbd.getPlainHash():null;
	}
	/**
	 * 密码控件输入内容的合法性校验
	 * @return 合法性校验结果
	 */
	public int validity_check(){
		return this.initial?this.PeKbd.plaintextValidityCheck():-1;
	}
	/**
	 * 配置防窃取公钥
	 * @param publickey 公钥
	 */
	public void setPublicKey(String publickey){
		if(this.initial)
			this.PeKbd.setPublicKeyType(publickey);
	}
	/**
	 * 配置WE安全加密因子
	 * @param factor 加密因子
	 */
	public void setWEEncryptFactor(String factor){
		if(this.initial)
			this.PeKbd.setEncryptFactor(factor);
	}
	/**
	 * 获取密码控件的加密类型
	 * @return 密码控件的加密类型
	 */
	public int getContentType(){
		return this.initial?this.PeKbd.getContentType():-1;
	}
	public void setUpdateInterface(PEKeyBoardUpdateInterface pekbui){
		this.PeKbdInterface=pekbui;
	}
	public void setWebViewUpdateFuncName(String funcname){
		this.PeKbdFuncName=funcname;
	}
	public void destroy(){
		// With initial cleared, every query returns its uninitialised value until
		// initPESoftKeyBoard runs again.
		this.PeKbd.onDestroy();
		this.initial=false;
	}
	/**
	 * 接收安全键盘发出的广播信息
	 */
	public static class MyReceiver extends BroadcastReceiver{
		final PEKeyBoard keyboard; 		
		public MyReceiver(PEKeyBoard kbd){
			this.keyboard=kbd;
		}
		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle bundle=intent.getExtras();
			String infoString=bundle.getString("PEKbdInfo");
			// Exact string matches; any other value, such as StartInfo, is ignored. The update
			// receives the function name, the keyboard name and the current length from
			// PEKeyBoard's own PEJNILib.
			if(infoString.equals("kbdchanged"))
				keyboard.PeKbdInterface.update(keyboard.PeKbdFuncName,keyboard.PEKbdName,keyboard.PeKbd.getPlaintextLenght());
			if(infoString.equals("CloseInfo"))
				keyboard.closePEKbd();
		}	
	}
}
