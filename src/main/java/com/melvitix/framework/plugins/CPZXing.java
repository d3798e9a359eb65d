/*
 * Handles QR code work for the page through QRCodeUtil. It decodes an image sent as a string,
 * scans with the device, and encodes text into an image returned as a string. Images cross the
 * bridge as text via FormatTools in both directions.
 */
package com.melvitix.framework.plugins;

import android.graphics.Bitmap;

import cn.com.csii.mobile.zxing.QRCodeUtil;
import cn.com.csii.mobile.zxing.QRCodeUtil.DecodeQRCodeResult;

import com.melvitix.core.util.FormatTools;
import com.melvitix.framework.entity.PluginEntity;
import com.melvitix.framework.web.CSIIPlugin;

/**
 * 二维码扫描控件。
 */
public class CPZXing extends CSIIPlugin {

	/**
	 * 二维码图片转string
	 */
	public void DecodeQrCode(final PluginEntity entity) {
		String image = entity.getParams().toString();

		Bitmap bitmap = FormatTools.getInstance().stringtoBitmap(image);
		QRCodeUtil qr = new QRCodeUtil(entity.getActivity());

		String decode = qr.DecodeQRCode(bitmap);

		// Decoding is synchronous, so the callback fires before the method returns.
		entity.getCallback().callback(decode);
	}

	/**
	 * 扫描二维码
	 */
	public void ScanQrCode(final PluginEntity entity) {
		QRCodeUtil qr = new QRCodeUtil(entity.getActivity());

		// Scanning is asynchronous, and the callback runs when QRCodeUtil delivers a result.
		qr.DecodeQRCode(new DecodeQRCodeResult() {

			@Override
			public void result(String decode) {
				entity.getCallback().callback(decode);
			}
		});
	}

	/**
	 * 字符串转二维码图片
	 */
	public void CreateQrCode(final PluginEntity entity) {
		String text = entity.getParams().toString();

		QRCodeUtil qr = new QRCodeUtil(entity.getActivity());

		Bitmap bitmap = qr.CreateQRCode(text);

		FormatTools formatTools = FormatTools.getInstance();

		entity.getCallback().callback(formatTools.bitmaptoString(bitmap));
	}
}
