/*
 * Part of the bank back-end stand-in (see BankServer): the logged-in customer's electronic account.
 * EAcctInfoQry.do / EacctDetailQuery.do / SavActsQry.do read balances the Bank keeps per account;
 * RelaAcctUpdPre.do / RelaAcctUpd.do show and change the card bound to the e-account; recharge
 * moves money from the bound card into the e-account (TransferInPre/Confirm/TransferIn.do for a
 * card of this bank, UnionPayQry/UnionPayGetheringConfirm/UnionPayGethering.do for another bank's
 * card, collected through the online-payment network), and get cash moves it back out
 * (TransferOutPre/Confirm/TransferOut.do, IncityTransferConfirm/IncityTransfer.do across banks).
 * Submits carry the form token (GenToken.do), the SMS code sent by
 * GenPhoneTokenForPublicForTransfer.do and the trade password as the keyboard's ciphertext on the
 * nonce of Timestamp.do.
 */
package stubs.server;

import static stubs.server.Checks.*;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;

class AccountPaths {

    /** Account types sent back as BankAcType / PayeeBankAcType: the e-account, a bank card. */
    static final String EACCT = "E";
    static final String CARD = "D";

    static void register(BankServer server) {
        Bank bank = server.bank;
        server.on("GenPhoneTokenForPublicForTransfer.do", call -> server.paths.get("GenPhoneTokenForPublicForNJ.do").answer(call));
        server.on("EAcctInfoQry.do", call -> {
            Bank.User user = account(call);
            return BankServer.ok().put("AcNo", user.eAcctId).put("AvaiBal", bank.balance(user.eAcctId).toPlainString());
        });
        server.on("EacctDetailQuery.do", call -> {
            Bank.User user = account(call);
            return BankServer.ok().put("TotalAmt", bank.balance(user.eAcctId).toPlainString());
        });
        server.on("SavActsQry.do", call -> {
            Bank.User user = account(call);
            String acNo = call.need("AccountNo");
            if (!acNo.equals(user.eAcctId) && !(acNo.equals(user.boundCard) && inner(acNo))) {
                throw new BankServer.Refused("账户不存在");
            }
            return BankServer.ok().put("AvailBal", bank.balance(acNo).toPlainString());
        });
        server.on("RelaAcctUpdPre.do", call -> BankServer.ok().put("AcNo", account(call).boundCard));
        server.on("RelaAcctUpd.do", call -> changeCard(call));
        server.on("TransferInPre.do", call -> {
            Bank.User user = account(call);
            String[] b = bankOf(user.boundCard);
            return BankServer.ok().put("PayerAcNo", user.boundCard).put("PayerName", user.name)
                    .put("BankAcType", CARD).put("PayeeAcNo", user.eAcctId).put("PayeeAcName", user.name)
                    .put("MobilePhone", user.mobilePhone).put("BankFlag", flag(user.boundCard))
                    .put("BankName", b[2]).put("PayeeBankAcType", EACCT);
        });
        server.on("TransferInConfirm.do", call -> {
            Bank.User user = account(call);
            same(call, "PayerAcNo", user.boundCard, "PayeeAcNo", user.eAcctId);
            BigDecimal amount = amount(call.need("Amount"), bank.balance(user.boundCard));
            return BankServer.ok().put("Amount", amount.toPlainString());
        });
        server.on("TransferIn.do", call -> {
            Bank.User user = account(call);
            same(call, "PayerAcNo", user.boundCard, "PayeeAcNo", user.eAcctId);
            return move(bank, call, user, user.boundCard, user.eAcctId, call.need("Amount"), true);
        });
        server.on("UnionPayQry.do", call -> {
            Bank.User user = account(call);
            same(call, "RcvAcctNo", user.eAcctId, "PayerAcNo", user.boundCard);
            JSONArray list = new JSONArray();
            // Another bank's bound card is signed for online payment when it is bound.
            if (!inner(user.boundCard)) {
                list.put(new JSONObject().put("AcNo", user.boundCard).put("AcName", user.name));
            }
            return BankServer.ok().put("List", list);
        });
        server.on("UnionPayGetheringConfirm.do", call -> {
            Bank.User user = account(call);
            same(call, "PayerAcctNo", user.boundCard, "PayeeAcctNo", user.eAcctId);
            BigDecimal amount = amount(call.need("TrsAmount"), null);
            return BankServer.ok().put("PhoneNo", user.mobilePhone).put("TrsAmount", amount.toPlainString());
        });
        server.on("UnionPayGethering.do", call -> {
            Bank.User user = account(call);
            same(call, "PayerAcctNo", user.boundCard, "PayeeAcctNo", user.eAcctId);
            return move(bank, call, user, user.boundCard, user.eAcctId, call.need("TrsAmount"), false);
        });
        server.on("TransferOutPre.do", call -> {
            Bank.User user = account(call);
            String[] b = bankOf(user.boundCard);
            return BankServer.ok().put("PayerAcNo", user.eAcctId).put("PayerAcName", user.name)
                    .put("BankAcType", EACCT).put("PayeeAcNo", user.boundCard).put("PayeeName", user.name)
                    .put("MobilePhone", user.mobilePhone).put("BankFlag", flag(user.boundCard))
                    .put("BankName", b[2]).put("CrossBankName", b[2]).put("CrossBankId", b[1])
                    .put("PayeeBankAcType", CARD).put("PayerBankAcType", EACCT);
        });
        server.on("TransferOutConfirm.do", call -> {
            Bank.User user = account(call);
            same(call, "PayerAcNo", user.eAcctId, "PayeeAcNo", user.boundCard);
            BigDecimal amount = amount(call.need("Amount"), bank.balance(user.eAcctId));
            return BankServer.ok().put("PayerAccount", user.eAcctId).put("PayeeAccount", user.boundCard)
                    .put("Amount", amount.toPlainString());
        });
        server.on("IncityTransferConfirm.do", call -> {
            Bank.User user = account(call);
            same(call, "PayerAccountNo", user.eAcctId, "PayeeAccountNo", user.boundCard);
            BigDecimal amount = amount(call.need("TrsAmount"), bank.balance(user.eAcctId));
            return BankServer.ok().put("PayerAccount", user.eAcctId).put("PayeeAccount", user.boundCard)
                    .put("TrsAmount", amount.toPlainString());
        });
        server.on("TransferOut.do", call -> {
            Bank.User user = account(call);
            same(call, "PayerAcNo", user.eAcctId, "PayeeAcNo", user.boundCard);
            return move(bank, call, user, user.eAcctId, user.boundCard, call.need("Amount"), true);
        });
        server.on("IncityTransfer.do", call -> {
            Bank.User user = account(call);
            same(call, "PayerAccountNo", user.eAcctId, "PayeeAccountNo", user.boundCard);
            return move(bank, call, user, user.eAcctId, user.boundCard, call.need("TrsAmount"), true);
        });
    }

    /** The logged-in customer, who must have an e-account. */
    private static Bank.User account(BankServer.Call call) throws Exception {
        Bank.User user = call.user();
        if (user.eAcctId.isEmpty()) {
            throw new BankServer.Refused("您尚未开立电子账户");
        }
        return user;
    }

    /** "Inner" for a card of this bank, "Cross" for another bank's. */
    private static String flag(String card) throws BankServer.Refused {
        return inner(card) ? "Inner" : "Cross";
    }

    private static boolean inner(String card) throws BankServer.Refused {
        return !card.isEmpty() && "1".equals(bankOf(card)[3]);
    }

    /** The bank (RegisterPaths.BANKS row) whose BIN the card number starts with. */
    private static String[] bankOf(String card) throws BankServer.Refused {
        for (String[] bank : RegisterPaths.BANKS) {
            if (card.matches("\\d{6,}") && card.startsWith(bank[0])) {
                return bank;
            }
        }
        throw new BankServer.Refused("validation.CardBin.is.not.support", "暂不支持该银行卡");
    }

    /** The two fields must name these accounts. */
    private static void same(BankServer.Call call, String a, String accountA, String b, String accountB) throws BankServer.Refused {
        if (!accountA.equals(call.get(a)) || !accountB.equals(call.get(b))) {
            throw new BankServer.Refused("账户信息不符");
        }
    }

    /** A positive amount of yuan with at most two decimals, not above the balance (when one is given). */
    static BigDecimal amount(String text, BigDecimal balance) throws BankServer.Refused {
        BigDecimal amount;
        try {
            amount = new BigDecimal(text);
        } catch (NumberFormatException e) {
            throw new BankServer.Refused("金额格式不正确");
        }
        if (amount.signum() <= 0 || amount.scale() > 2) {
            throw new BankServer.Refused("金额格式不正确");
        }
        if (balance != null && amount.compareTo(balance) > 0) {
            throw new BankServer.Refused("可用余额不足");
        }
        return amount.setScale(2);
    }

    /**
     * Checks token, SMS code and (when asked) the trade password, then moves the amount. Another
     * bank's card is not debited here: its bank collects through the payment network.
     */
    private static JSONObject move(Bank bank, BankServer.Call call, Bank.User user, String from, String to,
            String amountText, boolean tradePassword) throws Exception {
        Session session = call.session();
        token(session, call.get("_tokenName"));
        String nonce = session.nonce;
        session.nonce = null;
        String code = code(session, user.mobilePhone, call.get("_pTokenName"));
        if (tradePassword && !user.tradePassword.equals(typed(nonce, call.need("TrsPassword")))) {
            throw new BankServer.Refused("validation.wrong.trspwd", "交易密码错误");
        }
        synchronized (bank) {
            boolean debit = from.equals(user.eAcctId) || inner(from);
            BigDecimal amount = amount(amountText, debit ? bank.balance(from) : null);
            session.smsCodes.remove(user.mobilePhone, code);
            if (debit) {
                bank.balances.put(from, bank.balance(from).subtract(amount));
            }
            if (to.equals(user.eAcctId) || inner(to)) {
                bank.balances.put(to, bank.balance(to).add(amount));
            }
            return BankServer.ok().put("TrsAmount", amount.toPlainString())
                    .put("AvailBal", bank.balance(user.eAcctId).toPlainString());
        }
    }

    /** Binds another card: a known bank as the app named it, the PIN of its row, the SMS code. */
    private static JSONObject changeCard(BankServer.Call call) throws Exception {
        Bank.User user = account(call);
        Session session = call.session();
        token(session, call.get("_tokenName"));
        String nonce = session.nonce;
        session.nonce = null;
        String card = call.need("NewAcNo");
        String[] b = bankOf(card);
        if (!card.matches("\\d{15,19}") || !RegisterPaths.luhn(card)) {
            throw new BankServer.Refused("银行卡号不正确");
        }
        if (!b[1].equals(call.get("PayeeBankId")) || !b[3].equals(call.get("BankInner"))) {
            throw new BankServer.Refused("开户银行与卡号不符");
        }
        if (card.equals(user.boundCard)) {
            throw new BankServer.Refused("该卡已是绑定卡");
        }
        String code = code(session, user.mobilePhone, call.get("_pTokenName"));
        String pin = typed(nonce, call.need("TrsPassword"));
        if ("1".equals(b[3]) ? !pin.matches("\\d{6}") : !pin.equals(user.tradePassword)) {
            throw new BankServer.Refused("validation.wrong.trspwd", "1".equals(b[3]) ? "行内交易密码错误" : "电子账户交易密码错误");
        }
        session.smsCodes.remove(user.mobilePhone, code);
        user.boundCard = card;
        return BankServer.ok().put("AcNo", card);
    }
}
