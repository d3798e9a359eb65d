/*
 * Part of the bank back-end stand-in (see BankServer): the product tab's paths. It keeps a fund and
 * a wealth product catalogue of its own (the tables below), pages and filters them by what the app
 * sends, and answers purchase, subscription, risk evaluation and signing from the user's state.
 */
package stubs.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ProductPaths {

    /** Fund columns, then one row per fund. */
    static final String[] FUND_FIELDS = {"FundProductCode", "FundProductName", "FundProductType", "CompanyCode",
            "FundProductVal", "FundProductRiskLevel", "FundProductFirstMinPurchase", "FundProductDate",
            "FundProductPurchase", "FundProductSubscription"};
    static final String[][] FUNDS = {
            {"000001", "华夏成长混合", "1", "HX", "1.0520", "3", "1000", "2024-03-01", "Y", "N"},
            {"000011", "华夏大盘精选", "1", "HX", "2.3140", "4", "1000", "2024-02-20", "Y", "N"},
            {"001001", "易方达稳健收益", "2", "EFD", "1.1805", "2", "500", "2024-03-05", "Y", "N"},
            {"001002", "易方达货币A", "3", "EFD", "1.0000", "1", "100", "2024-03-08", "Y", "N"},
            {"002001", "南方新兴消费", "1", "NF", "0.9870", "4", "1000", "2024-01-15", "N", "Y"},
            {"002002", "南方纯债增强", "2", "NF", "1.0433", "2", "500", "2024-02-28", "Y", "N"},
            {"003001", "嘉实沪深300", "4", "JS", "1.5602", "3", "1000", "2024-03-02", "Y", "N"},
            {"003002", "嘉实新能源", "1", "JS", "0.8815", "5", "2000", "2024-03-10", "N", "Y"},
            {"004001", "广发稳健增长", "1", "GF", "1.3309", "3", "1000", "2024-02-10", "Y", "N"},
            {"004002", "广发天天红", "3", "GF", "1.0000", "1", "100", "2024-03-09", "Y", "N"},
            {"005001", "博时信用债", "2", "BS", "1.1120", "2", "500", "2024-01-30", "N", "N"},
            {"005002", "博时医疗保健", "1", "BS", "1.7720", "4", "1000", "2024-03-06", "Y", "N"},
    };

    /** Wealth product columns, then one row per product. */
    static final String[] WEALTH_FIELDS = {"PrdCode", "PrdName", "Currency", "RiskName", "RiskLevel", "DivModes",
            "PfirstAmt", "PsubUnit", "PappAmt", "IpoStartDate", "IpoEndDate", "EstabDate", "EndDate",
            "ModelComment", "GuestRate", "Status", "InterestDays"};
    static final String[][] WEALTH = {
            {"LC1601", "金鹿稳盈1号", "CNY", "稳健型", "2", "1", "50000", "1000", "5000000", "2024-03-01", "2024-03-07", "2024-03-08", "2024-06-06", "4.10%/4.30%", "4.10", "0", "90"},
            {"LC1602", "金鹿稳盈2号", "CNY", "稳健型", "2", "1", "50000", "1000", "5000000", "2024-03-08", "2024-03-14", "2024-03-15", "2024-09-12", "4.25%/4.45%", "4.25", "1", "181"},
            {"LC1603", "金鹿安享", "CNY", "谨慎型", "1", "1", "10000", "1000", "1000000", "2024-02-20", "2024-02-27", "2024-02-28", "2024-03-29", "3.60%/3.80%", "3.60", "0", "30"},
            {"LC1604", "金鹿进取", "CNY", "进取型", "4", "2", "100000", "10000", "10000000", "2024-03-05", "2024-03-20", "2024-03-21", "2025-03-20", "5.20%/5.80%", "5.20", "1", "364"},
            {"LC1605", "金鹿月月盈", "CNY", "稳健型", "2", "1", "50000", "1000", "5000000", "2024-03-02", "2024-03-09", "2024-03-10", "2024-04-09", "3.90%/4.00%", "3.90", "0", "30"},
            {"LC1606", "金鹿季季盈", "CNY", "平衡型", "3", "1", "50000", "1000", "5000000", "2024-03-11", "2024-03-18", "2024-03-19", "2024-06-18", "4.40%/4.60%", "4.40", "1", "91"},
            {"LC1607", "金鹿年年盈", "CNY", "平衡型", "3", "2", "100000", "10000", "5000000", "2024-02-26", "2024-03-04", "2024-03-05", "2025-03-04", "4.80%/5.00%", "4.80", "0", "364"},
    };

    /** What a user has done about funds and wealth products. */
    public static class Holder {
        /** The fund risk evaluation's score and the risk level it gave ("" before any). */
        public String riskScore = "";
        public String riskLevel = "";
        /** Fund trading agreement: "0" none, "1" signed here, "2" signed at another channel. */
        public String fundSigned = "0";
        /** Wealth agreement signed, and the day its risk evaluation runs out (null: none). */
        public boolean wealthSigned;
        public LocalDate wealthRiskUntil;
    }

    static final Map<BankServer, ProductPaths> BY_SERVER = new ConcurrentHashMap<>();

    final BankServer server;
    /** By user (a user added afresh starts with nothing done). */
    final Map<Bank.User, Holder> holders = new ConcurrentHashMap<>();

    ProductPaths(BankServer server) {
        this.server = server;
    }

    /** The product state of the user with this login name, made on first use. */
    public static Holder holder(BankServer server, String loginId) {
        return BY_SERVER.get(server).holders.computeIfAbsent(server.bank.users.get(loginId), k -> new Holder());
    }

    public static void register(BankServer server) {
        ProductPaths p = new ProductPaths(server);
        BY_SERVER.put(server, p);
        server.on("FundProductQueryNoLogin.do", p::fundQuery);
        server.on("DoFundPurchasePre.do", call -> p.fundPre(call, "FundProductPurchase"));
        server.on("DoFundSubscriptionPre.do", call -> p.fundPre(call, "FundProductSubscription"));
        server.on("FundRiskEvalPre.do", p::riskEval);
        server.on("ProfolioProductApplyQuery.do", p::wealthQuery);
        server.on("ProfolioProductApplyPre.do", p::wealthPre);
    }

    static JSONObject row(String[] fields, String[] values) throws JSONException {
        JSONObject o = new JSONObject();
        for (int i = 0; i < fields.length; i++) {
            o.put(fields[i], values[i]);
        }
        return o;
    }

    /**
     * One page of the rows: pageSize rows from currentIndex, with recordNumber the count of all
     * the rows (the app sends back the count it was told, or "0" at first).
     */
    static JSONObject page(BankServer.Call call, List<JSONObject> rows) throws Exception {
        int from = number(call, "currentIndex", 0);
        int size = number(call, "pageSize", 10);
        if (from < 0 || size <= 0) {
            throw new BankServer.Refused("分页参数有误");
        }
        JSONArray list = new JSONArray();
        for (int i = from; i < Math.min(rows.size(), from + size); i++) {
            list.put(rows.get(i));
        }
        return BankServer.ok().put("List", list).put("recordNumber", String.valueOf(rows.size()));
    }

    static int number(BankServer.Call call, String name, int empty) throws BankServer.Refused {
        String value = call.get(name);
        try {
            return value.isEmpty() ? empty : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            throw new BankServer.Refused(name + "格式有误");
        }
    }

    /** The funds matching the company, type and code sent (an empty one matches all), paged. */
    Object fundQuery(BankServer.Call call) throws Exception {
        List<JSONObject> rows = new ArrayList<>();
        for (String[] f : FUNDS) {
            JSONObject fund = row(FUND_FIELDS, f);
            if (matches(call, fund, "CompanyCode") && matches(call, fund, "FundProductType")
                    && matches(call, fund, "FundProductCode")) {
                rows.add(fund);
            }
        }
        return page(call, rows);
    }

    static boolean matches(BankServer.Call call, JSONObject row, String field) {
        String wanted = call.get(field);
        return wanted.isEmpty() || wanted.equals(row.optString(field));
    }

    static JSONObject find(String[] fields, String[][] table, String code) throws Exception {
        for (String[] r : table) {
            if (r[0].equals(code)) {
                return row(fields, r);
            }
        }
        throw new BankServer.Refused("产品不存在");
    }

    /**
     * Before buying (flag FundProductPurchase) or subscribing (FundProductSubscription): the fund,
     * if it is open for that, with the user's risk level, agreement state, account and balance.
     */
    Object fundPre(BankServer.Call call, String flag) throws Exception {
        Bank.User user = call.user();
        JSONObject fund = find(FUND_FIELDS, FUNDS, call.need("FundProductCode"));
        if (!"Y".equals(fund.getString(flag))) {
            throw new BankServer.Refused("该基金暂不开放" + ("FundProductPurchase".equals(flag) ? "购买" : "认购"));
        }
        Holder holder = holders.computeIfAbsent(user, k -> new Holder());
        return BankServer.ok().put("FundProduct", fund)
                .put("RiskLevel", holder.riskLevel)
                .put("HasSigned", holder.fundSigned)
                .put("AccountNo", user.eAcctId)
                .put("AvailBal", server.bank.balance(user.eAcctId).toPlainString());
    }

    /** The user's last fund risk evaluation: Score and RiskLevel, both "" before any. */
    Object riskEval(BankServer.Call call) throws Exception {
        Holder holder = holders.computeIfAbsent(call.user(), k -> new Holder());
        return BankServer.ok().put("Score", holder.riskScore).put("RiskLevel", holder.riskLevel)
                .put("RiskType", call.get("RiskType"));
    }

    /** All wealth products, paged. */
    Object wealthQuery(BankServer.Call call) throws Exception {
        List<JSONObject> rows = new ArrayList<>();
        for (String[] w : WEALTH) {
            rows.add(row(WEALTH_FIELDS, w));
        }
        return page(call, rows);
    }

    /**
     * Before applying for a wealth product: the product as the catalogue has it, whether the user
     * signed the agreement (IsSign) and whether its risk evaluation is out of date today
     * (IsSignOutDate), with the account and balance to pay from.
     */
    Object wealthPre(BankServer.Call call) throws Exception {
        Bank.User user = call.user();
        JSONObject product = find(WEALTH_FIELDS, WEALTH, call.need("PrdCode"));
        Holder holder = holders.computeIfAbsent(user, k -> new Holder());
        boolean current = holder.wealthRiskUntil != null && !holder.wealthRiskUntil.isBefore(LocalDate.now());
        JSONObject reply = BankServer.ok();
        for (String field : WEALTH_FIELDS) {
            reply.put(field, product.get(field));
        }
        return reply.put("IsSign", holder.wealthSigned ? "True" : "False")
                .put("IsSignOutDate", current ? "False" : "True")
                .put("AccountNo", user.eAcctId)
                .put("AvailBal", server.bank.balance(user.eAcctId).toPlainString());
    }
}
