/*
 * The Java side of the native keyboard library. Loading the class loads the csiipowerenter native
 * library, and each instance owns an integer handle created from a name. Every instance method
 * passes that handle and its arguments to a matching native function, so an instance must be
 * constructed before use, and onDestroy releases the native side. The static methods need no
 * handle; they provide hashing, RSA encryption and DES key retrieval on their own.
 */
package com.melvitix.powerenter;

public class PEJNILib
{
	static {
		// Runs once, when the class is first used. If the library cannot be loaded, this throws
		// UnsatisfiedLinkError and the class is unusable.
		System.loadLibrary("csiipowerenter");
	}

	/**
	 * Holds -1 only until the constructor stores the handle returned by the native side.
	 */
	public int kbd_handle = -1;

	/**
	 * Each native instance method takes the handle as its first argument to select which keyboard
	 * it acts on.
	 */
	private native int createNativeKbdHandle(String classname);

	private native void setNativeEncryptType(int imap_handle, int encryptType);

	private native void setNativeEncryptFactor(int imap_handle, String Factor);

	private native void setNativeSoftKbdType(int imap_handle, short softkbdType);

	private native void setNativeSoftKbdMode(int imap_handle, short softkbdMode);

	private native void setNativeKbdRandom(int imap_handle, boolean randomType);

	private native void setNativeAcceptType(int imap_handle, String acceptType);

	private native void setNativeMaxlength(int imap_handle, int MaxLength);

	private native void setNativeMinlength(int imap_handle, int MinLength);

	private native void setNativePublicKeyType(int imap_handle, String keyType);

	private native void setNativeSurfaceCreated(int imap_handle);

	private native void setNativeSurfaceChanged(int imap_handle, int w, int h);

	private native void setNativeDrawFrame(int imap_handle);

	private native int touchNativeEvent(int imap_handle, int type, float x, float y);

	private native int getNativeContentType(int imap_handle);

	private native String getNativePlainDegree(int imap_handle);

	private native String getNativePlainHash(int imap_handle);

	private native int getNativePlaintextLenght(int imap_handle);

	private native int plaintextNativeValidityCheck(int imap_handle);

	private native String getNativeCiphertext(int imap_handle, String element);

	private native String getNativeLastErrorInfor(int imap_handle);

	private native void clearNativePlaintext(int imap_handle);

	private native void onNativeDestroy(int imap_handle);

	private native void setNativeKbdhoveType(int imap_handle, int type, float x, float y);

	/**
	 * PEEditText passes attr.name here, the same name it uses to match keyboard broadcasts.
	 */
	public PEJNILib(String classname)
	{
		kbd_handle = createNativeKbdHandle(classname);
	}

	public void setEncryptType(int EncryptType)
	{
		setNativeEncryptType(kbd_handle, EncryptType);
	}

	public void setEncryptFactor(String factor)
	{
		setNativeEncryptFactor(kbd_handle, factor);
	}

	public void setSoftKbdType(short SoftKbdType)
	{
		setNativeSoftKbdType(kbd_handle, SoftKbdType);
	}

	public void setSoftKbdMode(short SoftKbdMode)
	{
		setNativeSoftKbdMode(kbd_handle, SoftKbdMode);
	}

	public void setKbdRandom(boolean KbdRandom)
	{
		setNativeKbdRandom(kbd_handle, KbdRandom);
	}

	public void setAcceptType(String stringAcceptType)
	{
		setNativeAcceptType(kbd_handle, stringAcceptType);
	}

	public void setMaxLength(int MaxLength)
	{
		setNativeMaxlength(kbd_handle, MaxLength);
	}

	public void setMinLength(int MinLength)
	{
		setNativeMinlength(kbd_handle, MinLength);
	}
	public void setPublicKeyType(String keyType)
	{
		setNativePublicKeyType(kbd_handle, keyType);
	}
	/**
	 * This and the next two methods forward surface creation, a width and height change, and
	 * per-frame drawing to the native keyboard.
	 */
	public void surfaceCreated()
	{
		setNativeSurfaceCreated(kbd_handle);
	}

	public void surfaceChanged(int w, int h)
	{
		setNativeSurfaceChanged(kbd_handle, w, h);
	}

	public void drawFrame()
	{
		setNativeDrawFrame(kbd_handle);
	}

	/**
	 * Returns the native result for a touch of the given type at x and y.
	 */
	public int touchEvent(int type, float x, float y)
	{
		return touchNativeEvent(kbd_handle, type, x, y);
	}

	public int getContentType()
	{
		return getNativeContentType(kbd_handle);
	}

	public String getContentDegree()
	{
		return getNativePlainDegree(kbd_handle);
	}

	public String getPlainHash()
	{
		return getNativePlainHash(kbd_handle);
	}

	public int getPlaintextLenght()
	{
		return getNativePlaintextLenght(kbd_handle);
	}

	public int plaintextValidityCheck()
	{
		return plaintextNativeValidityCheck(kbd_handle);
	}

	public String getCiphertext(String element)
	{
		return getNativeCiphertext(kbd_handle, element);
	}

	public String getLastErrorInfor()
	{
		return getNativeLastErrorInfor(kbd_handle);
	}

	public void clearPlaintext()
	{
		clearNativePlaintext(kbd_handle);
	}

	/**
	 * Releases the native keyboard; PEEditText calls this from its own onDestroy after
	 * unregistering its receiver.
	 */
	public void onDestroy()
	{
		onNativeDestroy(kbd_handle);
	}

	public void setKbdhoveType(int type, float x, float y)
	{
		setNativeKbdhoveType(kbd_handle, type, x, y);
	}

	/**
	 * The static natives work without a keyboard handle.
	 */
	private static native String getNativeFileMD5Hash(String path, String strFileMD5);
	private static native String getNativeTextRSACiphertext(String content);

	private static native String getNativeTextMD5Hash(String souces);

	private static native String getNativeDesKey();

	/**
	 * The path and the second string are both passed straight to the native function.
	 */
	public static String getFileMD5Hash(String path, String strFileMD5)
	{
		return getNativeFileMD5Hash(path, strFileMD5);
	}

	public static String getTextRSACiphertext(String content)
	{
		return getNativeTextRSACiphertext(content);
	}

	public static String getTextMD5Hash(String souces)
	{
		return getNativeTextMD5Hash(souces);
	}

	public static String getDesKey()
	{
		return getNativeDesKey();
	}

}
