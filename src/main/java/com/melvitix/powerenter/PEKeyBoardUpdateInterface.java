package com.melvitix.powerenter;

/**
 * 安全键盘内容改变时的回调接口，PEKeyBoard收到kbdchanged广播时调用
 */
public interface PEKeyBoardUpdateInterface
{
	/**
	 * @param funcName 网页中的更新函数名（setWebViewUpdateFuncName设置）
	 * @param kbdName 安全键盘名
	 * @param length 当前已输入的明文长度
	 */
	void update(String funcName, String kbdName, int length);
}
