/*
 * Part of the bank back-end stand-in (see BankServer): the checks several areas' paths share.
 */
package stubs.server;

import java.nio.charset.StandardCharsets;

final class Checks {

    static final String WRONG_CODE = "validation.input_mistake_phone_token";

    private Checks() {
    }

    static String phone(String phone) throws BankServer.Refused {
        if (!phone.matches("1\\d{10}")) {
            throw new BankServer.Refused("手机号码格式不正确");
        }
        return phone;
    }

    /** The SMS code sent to the phone in this session, which the code typed must be; returned to be used up. */
    static String code(Session session, String phone, String typed) throws BankServer.Refused {
        String sent = session.smsCodes.get(phone);
        if (sent == null) {
            throw new BankServer.Refused("请先获取短信验证码");
        }
        if (!sent.equals(typed)) {
            throw new BankServer.Refused(WRONG_CODE, "短信验证码错误");
        }
        return sent;
    }

    /** The form token must be the session's last one; it is used up either way. */
    static void token(Session session, String token) throws BankServer.Refused {
        String issued = session.token;
        session.token = null;
        if (issued == null || !issued.equals(token)) {
            throw new BankServer.Refused("validation.token.invalid", "请勿重复提交，请重新操作");
        }
    }

    /** The session's nonce, used up by this request. */
    static String nonce(Session session) throws BankServer.Refused {
        String nonce = session.nonce;
        session.nonce = null;
        if (nonce == null) {
            throw new BankServer.Refused("validation.timestamp.invalid", "请求已过期，请重新提交");
        }
        return nonce;
    }

    /** The text in the keyboard's ciphertext HEX(nonce):HEX(text), which must carry the nonce. */
    static String typed(String nonce, String cipher) throws BankServer.Refused {
        String[] parts = cipher.split(":", -1);
        if (nonce == null || parts.length != 2 || !nonce.equals(unhex(parts[0]))) {
            throw new BankServer.Refused("validation.timestamp.invalid", "请求已过期，请重新提交");
        }
        String text = unhex(parts[1]);
        if (text == null) {
            throw new BankServer.Refused("密码无效");
        }
        return text;
    }

    static String unhex(String hex) {
        if (hex.length() % 2 != 0) {
            return null;
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            int hi = Character.digit(hex.charAt(2 * i), 16);
            int lo = Character.digit(hex.charAt(2 * i + 1), 16);
            if (hi < 0 || lo < 0) {
                return null;
            }
            bytes[i] = (byte) (hi * 16 + lo);
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
