/*
 * Turns each keyboard update into one JavaScript call string and passes it to onUpdate; keyboard
 * kb with length 6 gives funcName('kb',6).
 */
package com.melvitix.powerenter;

/**
 * 网页使用的更新接口：把键盘内容改变转换为对网页更新函数的调用语句，
 * 例如 funcName('kbdName',6)，交给onUpdate处理
 */
public abstract class UpdateTextInterface implements PEKeyBoardUpdateInterface
{
	@Override
	public void update(String funcName, String kbdName, int length)
	{
		onUpdate(funcName + "('" + kbdName + "'," + length + ")");
	}

	/**
	 * @param result 调用网页更新函数的JavaScript语句
	 */
	public abstract void onUpdate(String result);
}
