/*
 * Part of the bank back-end stand-in (see BankServer): one client's session, found by its cookie.
 */
package stubs.server;

import java.util.HashMap;
import java.util.Map;

public class Session {

    /** Thrown where a path needs a logged-in user and the session has none. */
    public static class Expired extends Exception {
    }

    public Bank.User user;
    /** The code drawn on the last captcha image. */
    public String captcha;
    /** The last nonce handed out, which the keyboard's ciphertext must carry. */
    public String nonce;
    /** SMS codes sent, by phone number. */
    public final Map<String, String> smsCodes = new HashMap<>();
    /** The last form token handed out (GenToken.do), good for one submit. */
    public String token;
}
