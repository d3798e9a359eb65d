/*
 * The url lets an implementation choose per-trade handling; requests stay JSON, responses decrypt
 * to plain text.
 */
package com.melvitix.core.interf;

import org.json.JSONObject;

/**
 * Encrypts requests and decrypts responses of the network layer, trade by trade.
 */
public interface CryptoInterface {

	public JSONObject encryptRequest(String url, JSONObject data);

	public String decryptResponse(String url, String res);
}
