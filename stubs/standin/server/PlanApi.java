/*
 * Stands in for the backend's credit card, repayment plan and LeShua merchant calls (part of the
 * stand-in server, see StandInServer).
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static standin.server.StandInServer.*;

class PlanApi {
    private final StandInServer s;
    private int mNextApId = 1;

    PlanApi(StandInServer s) {
        this.s = s;
        for (JsonObject p : objs(s.arr("plans"))) {
            p.addProperty("date", at(p.remove("day").getAsInt(), p.remove("time").getAsString()));
            fill(p, find(s.arr("cards"), "userCreditCardId", str(p, "card")), new BigDecimal(str(p, "amount")));
            mNextApId = Math.max(mNextApId, p.get("ap_id").getAsInt() + 1);
        }
    }

    void register(Map<String, Handler> h) {
        h.put("queryCreditCardList", this::cards);
        h.put("editCreditCard", this::editCard);
        h.put("loadBillDetail", this::billDetail);
        h.put("createPlan", this::createPlan);
        h.put("loadPlanListData", this::planList);
        h.put("deletePosPlan", r -> {
            JsonObject p = plan(r.need("auto_planning_id", "计划编号"));
            if (!"0".equals(str(p, "operation"))) throw new Fail("该计划已执行，不能删除");
            s.arr("plans").remove(p);
            return null;
        });
        h.put("signRepay", r -> {
            JsonObject p = plan(r.need("ap_id", "计划编号"));
            if ("00".equals(str(p, "plan_type"))) throw new Fail("只有还款计划可以标记");
            if (!"0".equals(str(p, "operation"))) throw new Fail("该计划已操作");
            p.addProperty("operation", "1");
            return null;
        });
        h.put("adjustPlan", r -> {
            JsonObject p = plan(r.need("ap_id", "计划编号"));
            BigDecimal amount = r.money("amount", "金额");
            if (!"0".equals(str(p, "operation"))) throw new Fail("该计划已执行，不能调整");
            p.addProperty("amount", amount.doubleValue());
            p.addProperty("amountString", fmt(amount));
            if (!r.opt("business_name").isEmpty()) p.addProperty("business_name", r.opt("business_name"));
            return null;
        });
        h.put("getMccList", r -> s.arr("mcc"));
        h.put("loadLeShuaMerchants", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject m : objs(s.arr("merchants"))) {
                if ((r.opt("type").isEmpty() || r.opt("type").equals(str(m, "type")))
                        && str(m, "fMerchantName").contains(r.opt("keyword"))) rows.add(m);
            }
            return page(rows, r, 10).get("list");
        });
        h.put("selectLeShuaMerchants", r -> {
            JsonObject p = bySn(r);
            if (!"00".equals(str(p, "plan_type")) || !"01".equals(str(p, "pos_channel"))) throw new Fail("只有乐刷消费计划可以选择商户");
            if (!"0".equals(str(p, "operation"))) throw new Fail("该计划已执行，不能选择商户");
            JsonObject m = find(s.arr("merchants"), "fCupsId", r.need("cupsId", "商户"));
            if (m == null) throw new Fail("商户不存在");
            p.addProperty("business_name", str(m, "fMerchantName"));
            p.addProperty("cupsId", str(m, "fCupsId"));
            return obj("ls_pos_time", "1", "msg", "商户选择中");
        });
        h.put("checkLeShuaSelectMerchantsStatus", r -> {
            if (!bySn(r).has("cupsId")) throw new Fail("商户尚未选定");
            return null;
        });
    }

    private JsonElement cards(Req r) {
        String id = r.opt("bank_card_id");
        JsonArray out = new JsonArray();
        for (JsonObject c : objs(s.arr("cards"))) {
            if (!id.isEmpty() ? id.equals(str(c, "userCreditCardId"))
                    : !"01".equals(r.opt("type")) || c.get("canPlanning").getAsInt() == 1) out.add(cardOut(c));
        }
        if (!id.isEmpty() && out.size() == 0) throw new Fail("信用卡不存在");
        JsonObject o = new JsonObject();
        o.add("cardDetail", out);
        return o;
    }

    /** The card with its dates: before the next bill posts the next due date is shown (isOverRepay 1 = bill pending). */
    private static JsonObject cardOut(JsonObject c) {
        JsonObject o = c.deepCopy();
        LocalDate today = LocalDate.now();
        LocalDate bill = next(today, c.get("billDay").getAsInt(), 0);
        LocalDate repay = next(today, c.get("repayDay").getAsInt(), 0);
        boolean due = !repay.isAfter(bill);
        o.addProperty("billDayDate", ms(bill.atStartOfDay()));
        o.addProperty("repayDayDate", ms(repay.atStartOfDay()));
        o.addProperty("isOverRepay", due ? 0 : 1);
        o.addProperty("distanceDay", ChronoUnit.DAYS.between(today, due ? repay : bill));
        return o;
    }

    /** The first date on that day of month at least minDays after from. */
    private static LocalDate next(LocalDate from, int dayOfMonth, int minDays) {
        LocalDate d = from.withDayOfMonth(dayOfMonth);
        while (ChronoUnit.DAYS.between(from, d) < minDays) d = d.plusMonths(1);
        return d;
    }

    private JsonObject card(Req r) {
        JsonObject c = find(s.arr("cards"), "userCreditCardId", r.need("bank_card_id", "信用卡"));
        if (c == null) throw new Fail("信用卡不存在");
        return c;
    }

    private JsonElement editCard(Req r) {
        JsonObject c = card(r);
        int bill = r.num("bill_day", "账单日"), repay = r.num("repay_day", "还款日");
        if (bill < 1 || bill > 28 || repay < 1 || repay > 28) throw new Fail("账单日和还款日须在1到28之间");
        if (bill == repay) throw new Fail("账单日和还款日不能相同");
        c.addProperty("billDay", bill);
        c.addProperty("repayDay", repay);
        return null;
    }

    private JsonElement billDetail(Req r) {
        String id = str(card(r), "userCreditCardId");
        JsonArray list = new JsonArray();
        for (JsonObject p : sorted(s.arr("plans"), false)) {
            if (!id.equals(str(p, "card"))) continue;
            JsonObject o = obj("plan_type", str(p, "plan_type"), "bankcard_name", str(p, "bankCardName"),
                    "bankcard_num", str(p, "bankCardNum"), "operation", str(p, "operation"));
            o.add("date", p.get("date"));
            o.add("amount", p.get("amount"));
            list.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("list", list);
        return o;
    }

    /** Two pairs (repayment, then consumption) on days before the next repay day at least 2 days away. */
    private JsonElement createPlan(Req r) {
        JsonObject c = card(r);
        BigDecimal amount = r.money("amount", "金额");
        String kind = r.need("plan_kind", "规划类型"), channel = "";
        if ("POS".equals(kind)) {
            channel = r.need("pos_channel", "通道");
            if (!"00".equals(channel) && !"01".equals(channel)) throw new Fail("通道错误");
        } else if (!"AUTO".equals(kind)) {
            throw new Fail("规划类型错误");
        }
        if (c.get("canPlanning").getAsInt() != 1) throw new Fail("该卡已有规划，暂不能规划");
        BigDecimal half = amount.divide(new BigDecimal(2), 2, RoundingMode.DOWN);
        if (half.signum() == 0) throw new Fail("金额过小");
        BigDecimal[] parts = {half, amount.subtract(half)};
        LocalDate today = LocalDate.now();
        long lastDay = ChronoUnit.DAYS.between(today, next(today, c.get("repayDay").getAsInt(), 2)) - 1;
        JsonArray mcc = s.arr("mcc");
        int first = mNextApId;
        for (int i = 0; i < 2; i++) {
            LocalDate d = today.plusDays(Math.min(1 + i, lastDay));
            add(c, "01", channel, "", ms(d.atTime(9 + i, 0)), parts[i]);
            add(c, "00", channel, channel.isEmpty() ? "" : mcc.get(i % mcc.size()).getAsString(), ms(d.atTime(14 + i, 0)), parts[i]);
        }
        c.addProperty("canPlanning", 0);
        return obj("id", String.valueOf(first));
    }

    private void add(JsonObject c, String type, String channel, String business, long date, BigDecimal amount) {
        JsonObject p = new JsonObject();
        p.addProperty("ap_id", mNextApId++);
        p.add("card", c.get("userCreditCardId"));
        p.addProperty("plan_type", type);
        p.addProperty("pos_channel", channel);
        p.addProperty("business_name", business);
        p.addProperty("operation", "0");
        p.addProperty("date", date);
        fill(p, c, amount);
        s.arr("plans").add(p);
    }

    private static void fill(JsonObject p, JsonObject card, BigDecimal amount) {
        p.addProperty("amount", amount.doubleValue());
        p.addProperty("amountString", fmt(amount));
        p.addProperty("bankCardName", str(card, "bankCardName"));
        p.addProperty("bankCardNum", str(card, "bankCardNum"));
        p.addProperty("yd_order_sn", "YDP" + (1000 + p.get("ap_id").getAsInt()));
    }

    private JsonObject plan(String apId) {
        JsonObject p = find(s.arr("plans"), "ap_id", apId);
        if (p == null) throw new Fail("计划不存在");
        return p;
    }

    private JsonObject bySn(Req r) {
        JsonObject p = find(s.arr("plans"), "yd_order_sn", r.need("yd_order_sn", "计划订单号"));
        if (p == null) throw new Fail("计划不存在");
        return p;
    }

    private static List<JsonObject> sorted(JsonArray plans, boolean desc) {
        List<JsonObject> l = objs(plans);
        l.sort(Comparator.comparingLong((JsonObject p) -> p.get("date").getAsLong()).thenComparingInt(p -> p.get("ap_id").getAsInt()));
        if (desc) Collections.reverse(l);
        return l;
    }

    /**
     * pos_type: ZF_POS / LS_POS = consumption rows of channel "00" / "01"; AUTO_ONLINE = rows of
     * channel "" (auto plans); OTHER = the rest, i.e. repayment rows of POS plans.
     */
    private JsonElement planList(Req r) {
        List<JsonObject> rows = new ArrayList<>();
        if (!r.opt("ap_id").isEmpty()) {
            rows.add(plan(r.opt("ap_id")));
            return page(rows, r, 10);
        }
        String pos = r.opt("pos_type"), date = r.opt("date_type"), order = r.opt("order_by"), num = r.opt("bank_card_num");
        if (!Arrays.asList("", "ZF_POS", "LS_POS", "AUTO_ONLINE", "OTHER").contains(pos)) throw new Fail("计划类型错误");
        if (!Arrays.asList("", "TODAY", "TOMORROW").contains(date)) throw new Fail("日期类型错误");
        if (!Arrays.asList("", "ASC", "DESC").contains(order)) throw new Fail("排序方式错误");
        LocalDate day = date.isEmpty() ? null : LocalDate.now().plusDays("TODAY".equals(date) ? 0 : 1);
        for (JsonObject p : sorted(s.arr("plans"), "DESC".equals(order))) {
            String ch = str(p, "pos_channel");
            boolean buy = "00".equals(str(p, "plan_type"));
            boolean kind = pos.isEmpty() || "ZF_POS".equals(pos) && buy && "00".equals(ch) || "LS_POS".equals(pos) && buy && "01".equals(ch)
                    || "AUTO_ONLINE".equals(pos) && ch.isEmpty() || "OTHER".equals(pos) && !buy && !ch.isEmpty();
            long t = p.get("date").getAsLong();
            if (kind && (num.isEmpty() || num.equals(str(p, "bankCardNum")))
                    && (day == null || t >= ms(day.atStartOfDay()) && t < ms(day.plusDays(1).atStartOfDay()))) rows.add(p);
        }
        return page(rows, r, 10);
    }
}
