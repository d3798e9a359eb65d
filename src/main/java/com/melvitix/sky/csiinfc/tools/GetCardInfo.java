/*
 * Reads a contactless bank card over ISO-DEP by sending APDUs written as hex strings, which
 * stringToBytes turns into bytes. It selects an application by name, walks one record for the
 * card's application identifier and label, selects that application, then reads records and parses
 * the last one for the card number, converting response bytes back to hex with bytesToString.
 */
package com.melvitix.sky.csiinfc.tools;

import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;

import com.melvitix.sky.csiinfc.entity.BankCardEntity;

import java.io.IOException;
import java.util.Arrays;

public class GetCardInfo {
	/**
	 * Two uppercase hex digits per byte, so {0x0A, (byte) 0xF3} gives "0AF3"; an empty array gives
	 * "".
	 */
	static String bytesToString(byte[] value) {
		String str = "";
		for (int i = 0; i < value.length; i++) {
			str += String.format("%02X", value[i]);
		}
		return str;
	}

	/**
	 * Returns null when the tag has no IsoDep support; otherwise an entity whose fields stay null
	 * for anything not found or not reached before an IOException, which is swallowed.
	 */
	public static BankCardEntity getBackCardInfo(Intent intent) {
		Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
		IsoDep isoDep = IsoDep.get(tag);
		BankCardEntity bankCardEntity = null;
		if (isoDep != null) {
			bankCardEntity = new BankCardEntity();
			try {
				isoDep.connect();
				byte[] result = isoDep
						.transceive(stringToBytes("00A404000E315041592E5359532E4444463031"));
				String aid = "";
				result = isoDep.transceive(stringToBytes("00B2010C00"));
				// record template: walk the tag-length-value entries
				if (result.length > 1 && result[0] == 0x70) {
					// result[1] is a signed byte, so a length of 0x80 or more becomes negative and
					// the loop does not run; entries are read from offset 4 on.
					int length = Math.min(result[1], result.length);
					for (int i = 4; i < length;) {
						if (i + 1 >= result.length) {
							break;
						}
						int fid = result[i++];
						int idLength = result[i++];
						int startIndex = i;
						if (idLength < 0 || idLength > result.length - startIndex) {
							break;
						}
						i += idLength;
						switch (fid) {
						case 0x4F:
							byte[] aidBytes = Arrays.copyOfRange(result,
									startIndex, i);
							aid = bytesToString(aidBytes);
							bankCardEntity.setAid(aid);
							break;
						case 0x50:
							byte[] cardLabelBytes = Arrays.copyOfRange(result,
									startIndex, i);
							String cardLabel = new String(cardLabelBytes,
									"UTF-8");
							bankCardEntity.setCardLabel(cardLabel);
							break;
						default:
							break;
						}
					}
				}
				// Lc comes from the identifier's hex length, so a 7-byte identifier (14 hex
				// characters) gives the header 00A4040007; with no identifier found Lc is 00.
				result = isoDep.transceive(stringToBytes(String.format("00A40400%02X", aid.length() / 2) + aid));
				// Each of these responses overwrites the last without being parsed; P2 5C
				// addresses SFI 11 and P1 is hex, so the last two read records 0x10 and 0x11.
				result = isoDep.transceive(stringToBytes("00B2010C00"));
				result = isoDep.transceive(stringToBytes("00B2015C00"));
				result = isoDep.transceive(stringToBytes("00B2025C00"));
				result = isoDep.transceive(stringToBytes("00B2035C00"));
				result = isoDep.transceive(stringToBytes("00B2045C00"));
				result = isoDep.transceive(stringToBytes("00B2055C00"));
				result = isoDep.transceive(stringToBytes("00B2065C00"));
				result = isoDep.transceive(stringToBytes("00B2075C00"));
				result = isoDep.transceive(stringToBytes("00B2085C00"));
				result = isoDep.transceive(stringToBytes("00B2095C00"));
				result = isoDep.transceive(stringToBytes("00B2105C00"));
				result = isoDep.transceive(stringToBytes("00B2115C00"));

				// Record 1 of SFI 2 (P2 14); only this response is searched for the card number.
				result = isoDep.transceive(stringToBytes("00B2011400"));
				
				if (result.length > 1 && result[0] == 0x70) {
					// Values start after 70 and its length byte, one byte later when that length
					// uses the 81 long form.
					for (int i = result[1] == (byte) 0x81 ? 3 : 2; i < result.length;) {
						if (i + 1 >= result.length) {
							break;
						}
						int fid = result[i++];
						if ((fid & 0x1F) == 0x1F && i + 1 < result.length) {
							fid = fid << 8 | result[i++] & 0xFF; // two-byte tag, such as 5F20
						}
						int idLength = result[i++] & 0xFF;
						if (idLength == 0x81 && i < result.length) {
							idLength = result[i++] & 0xFF; // long-form length
						}
						int startIndex = i;
						if (idLength < 0 || idLength > result.length - startIndex) {
							break;
						}
						i += idLength;
						switch (fid) {
						case 0x5A:
							byte[] cardNumberBytes = Arrays.copyOfRange(result,
									startIndex, i);
							// BCD digits; an odd count is padded with a trailing F
							bankCardEntity
									.setCardNumber(bytesToString(cardNumberBytes).replace("F", ""));
							break;
						default:
							break;
						}
					}
				}
			} catch (IOException e) {
			} finally {
				try {
					isoDep.close();
				} catch (IOException e1) {
				}
			}
		}
		return bankCardEntity;
	}

	/**
	 * Expects an even count of hex digits, for example "00B2" gives {0x00, (byte) 0xB2}.
	 */
	static byte[] stringToBytes(String s) {
		int len = s.length();
		byte[] data = new byte[len / 2];
		for (int i = 0; i < len; i += 2) {
			data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4) + Character
					.digit(s.charAt(i + 1), 16));
		}
		return data;
	}
}
