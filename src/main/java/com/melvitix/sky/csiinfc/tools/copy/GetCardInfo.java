package com.melvitix.sky.csiinfc.tools.copy;

import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;

import com.melvitix.sky.csiinfc.entity.BankCardEntity;

import java.io.IOException;
import java.util.Arrays;

public class GetCardInfo {

	/**
	 * 读取IsoDep卡片中的银行卡信息，卡片不支持IsoDep时返回null
	 * 
	 * <br><br>
	 * 实体类字段说明：<br>
	 * <br>Aid：卡组织应用标识
	 * <br>CardLabel：卡标签
	 * <br>CardNumber：卡号
	 * <br>
	 * @param intent 包含NFC标签的Intent
	 */
	public static BankCardEntity getBackCardInfo(Intent intent) {
		BankCardEntity cardEntity = new BankCardEntity();
		Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
		IsoDep isoDep = IsoDep.get(tag);
		if (isoDep != null) {
			try {
				isoDep.connect();
				byte[] result;
				String aid = "";
				/**
				 * 00A40400+aid长度：选择路径
				 * 
				 * 00B2010C00：读取记录
				 */


				// 01 选择PSE
				result = isoDep
						.transceive(stringToBytes("00A404000E315041592E5359532E4444463031"));

				// 01 读取目录记录，从第4个字节开始解析
				result = isoDep.transceive(stringToBytes("00B2010C00"));
				// 读取aid
				if (result.length > 1 && result[0] == 0x70) {
					byte length = result[1];
					for (int i = 4; i < length && i + 1 < result.length;) {
						byte id = result[i++];
						byte idLen = result[i++];
						if (idLen < 0 || i + idLen > result.length) {
							break;
						}
						switch (id) {
						case 0x4f:// aid 卡组织　应用标示
							aid = bytesToString(Arrays.copyOfRange(result, i,
									i + idLen));
							cardEntity.setAid(aid);
							break;
						case 0x50:// 卡标签
							cardEntity.setCardLabel(new String(Arrays
									.copyOfRange(result, i, i + idLen), "UTF-8"));
							break;
						}
						i += idLen;
					}
				}

				result = isoDep.transceive(stringToBytes(String.format("00A40400%02X", aid.length() / 2) + aid));
					
				result = isoDep.transceive(stringToBytes("00B2010c00"));
				result = isoDep.transceive(stringToBytes("00B2015c00"));
				result = isoDep.transceive(stringToBytes("00B2025c00"));
				result = isoDep.transceive(stringToBytes("00B2035c00"));
				result = isoDep.transceive(stringToBytes("00B2045c00"));
				result = isoDep.transceive(stringToBytes("00B2055c00"));
				result = isoDep.transceive(stringToBytes("00B2065c00"));
				result = isoDep.transceive(stringToBytes("00B2075c00"));
				result = isoDep.transceive(stringToBytes("00B2085c00"));
				result = isoDep.transceive(stringToBytes("00B2095c00"));
				result = isoDep.transceive(stringToBytes("00B2105c00"));
				result = isoDep.transceive(stringToBytes("00B2115c00"));

				// 02 读取卡卡号
				result = isoDep.transceive(stringToBytes("00B2011400"));
				if (result.length > 0 && result[0] == 0x70) {
					for (int i = 2; i + 1 < result.length;) {
						byte id = result[i++];
						byte idLen = result[i++];
						switch (id) {
						case 0x5a:// bcd 卡号
							if (idLen < 0 || i + idLen > result.length) {
								break;
							}
							byte[] bs = Arrays.copyOfRange(result, i, i + idLen);
							cardEntity.setCardNumber(bytesToString(bs));
							break;
						}
						// 向后移动一个字节继续查找
						i++;
					}
				}

			} catch (IOException e) {
				// 读卡失败时返回已读取到的数据
			} finally {
				try {
					isoDep.close();
				} catch (IOException e) {
				}
			}
		} else {
			cardEntity = null;
		}
		return cardEntity;
	}

	static String bytesToString(byte[] bs) {
		String hex = "";
		for (int i = 0; i < bs.length; i++) {
			hex += String.format("%02X", bs[i]);
		}
		return hex;
	}

	/*
	 * 将16进制字符串表示的字节数据转化为真正的16进制字节数组
	 */
	static byte[] stringToBytes(String s) {
		byte[] bs = new byte[s.length() / 2];
		for (int i = 0; i < s.length(); i += 2) {
			bs[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4) + Character
					.digit(s.charAt(i + 1), 16));
		}
		return bs;
	}

}
