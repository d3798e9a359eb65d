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
        /** Logins so far, and when the last one was ("" before the first). */
        public int loginTimes;
        public String lastLoginTime = "";
        /** The electronic account's id, "" while none is open. */
        public String eAcctId = "";
        /** Set by registration (RegisterPaths): the customer number, the e-account's trade password
         *  (6 digits), the card bound to it and the branch it was opened at. */
        public String cifSeq = "";
        public String tradePassword = "";
        public String boundCard = "";
        public String openBranch = "";
    }

    public final Map<String, User> users = new ConcurrentHashMap<>();
    /** Balances by account number (e-accounts and this bank's cards), in yuan; none kept is 0. */
    public final Map<String, java.math.BigDecimal> balances = new ConcurrentHashMap<>();

    /** The balance of the account, 0 when none is kept. */
    public java.math.BigDecimal balance(String account) {
        return balances.getOrDefault(account, java.math.BigDecimal.ZERO.setScale(2));
    }

    /** Adds a user who can log in with this name and password. */
    public User addUser(String loginId, String password, String name, String mobilePhone, String identityNo) {
        User user = new User();
        user.loginId = loginId;
        user.password = password;
        user.name = name;
        user.mobilePhone = mobilePhone;
        user.identityNo = identityNo;
        users.put(loginId, user);
        return user;
    }
}
