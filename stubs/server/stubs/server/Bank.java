/*
 * Part of the bank back-end stand-in (see BankServer): the bank's state, users and their accounts,
 * kept in memory.
 */
package stubs.server;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Bank {

    public static class User {
        public String loginId;
        public String password;
        public String name;
        public String mobilePhone;
        public String identityNo;
    }

    public final Map<String, User> users = new ConcurrentHashMap<>();
}
