/*
 * Stands in for the backend's user, points, profit, merchant-type and package calls, and for the
 * SMS gateway that sends the points-giving code (part of the stand-in server, see StandInServer).
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Random;

import static standin.server.StandInServer.*;

class UserApi {
    private static final List<String> RECORD_TYPES = Arrays.asList("online_all", "yibao_all", "leshua_pos_all", "zhongfu_pos_all");
    private final StandInServer s;
    private final JsonArray mGiveOrders = new JsonArray();
    private final JsonArray mPayOrders = new JsonArray();
    private final Random mRandom = new Random();

    UserApi(StandInServer s) {
        this.s = s;
        int id = 0;
        for (JsonObject o : objs(s.arr("integralRecords"))) {
            o.addProperty("create_time", at(o.remove("day").getAsInt(), "10:00"));
            o.addProperty("pd_point_id", ++id);
        }
        for (JsonObject o : objs(s.arr("profits"))) o.addProperty("create_time", at(o.remove("day").getAsInt(), "12:00"));
    }

    void register(Map<String, Handler> h) {
        h.put("loadUserInfo", r -> {
            JsonObject o = s.user.deepCopy();
            o.remove("token");
            return o;
        });
        h.put("loadRecommendNameByCode", r -> {
            JsonObject u = find(s.arr("users"), "user_unique_code", r.match("user_unique_code", "推荐人编号", "\\w{6}"));
            if (u == null) throw new Fail("用户不存在");
            return obj("true_name", str(u, "true_name"), "toUserCode", str(u, "user_unique_code"));
        });
        h.put("createGivingIntegralOrder", r -> {
            BigDecimal points = r.money("points", "赠送积分");
            String name = r.need("true_name", "对方姓名");
            JsonObject to = find(s.arr("users"), "user_unique_code", r.need("toUserCode", "对方编号"));
            if (to == null) throw new Fail("对方用户不存在");
            if (to == s.user) throw new Fail("不能赠送给自己");
            if (!name.equals(str(to, "true_name"))) throw new Fail("对方姓名与编号不符");
            if (points.compareTo(new BigDecimal(str(s.user, "integral"))) > 0) throw new Fail("积分不足");
            String sn = s.sn("JF");
            s.smsCode = String.format("%06d", mRandom.nextInt(1000000));
            System.out.println("[standin SMS] to " + str(s.user, "user_mobile") + ": 验证码 " + s.smsCode);
            JsonObject order = obj("yd_order_sn", sn, "to", str(to, "user_unique_code"), "points", fmt(points), "code", s.smsCode);
            mGiveOrders.add(order);
            return obj("yd_order_sn", sn);
        });
        h.put("comfirmGivingIntegralOrder", r -> {
            JsonObject order = find(mGiveOrders, "yd_order_sn", r.need("yd_order_sn", "订单号"));
            if (order == null) throw new Fail("订单不存在");
            if (order.has("done")) throw new Fail("该订单已完成");
            if (!str(order, "code").equals(r.need("user_mobile_code", "验证码"))) throw new Fail("验证码错误");
            BigDecimal points = new BigDecimal(str(order, "points"));
            if (points.compareTo(new BigDecimal(str(s.user, "integral"))) > 0) throw new Fail("积分不足");
            JsonObject to = find(s.arr("users"), "user_unique_code", str(order, "to"));
            move(s.user, points.negate(), "give", "积分赠送", order);
            move(to, points, "receive", "积分获赠", order);
            order.addProperty("done", true);
            return null;
        });
        h.put("loadIntegralRecordList", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject o : objs(s.arr("integralRecords"))) if (str(o, "user").equals(str(s.user, "user_unique_code"))) rows.add(o);
            return page(newestFirst(rows), r, 10);
        });
        h.put("loadWalletMoney", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("up_sum_profit", sum("online_all", "yibao_all"));
            o.addProperty("user_fenruns", sum("online_all"));
            o.addProperty("yibao_fenruns", sum("yibao_all"));
            o.addProperty("up_sum_pos_profit", sum("leshua_pos_all", "zhongfu_pos_all"));
            o.addProperty("pos_fenruns", sum("zhongfu_pos_all"));
            o.addProperty("ls_pos_profit", sum("leshua_pos_all"));
            return o;
        });
        h.put("loadRecordList", r -> {
            String type = r.need("type", "记录类型");
            if (!RECORD_TYPES.contains(type)) throw new Fail("记录类型错误");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject o : objs(s.arr("profits"))) {
                if (type.equals(str(o, "type"))) {
                    JsonObject row = obj("title", str(o, "title"), "amount", str(o, "amount"));
                    row.add("create_time", o.get("create_time"));
                    rows.add(row);
                }
            }
            return page(newestFirst(rows), r, 10);
        });
        h.put("loadMarchAntsManagerData", r -> s.arr("merchantTypes"));
        h.put("editMarchAntsData", r -> {
            JsonObject m = find(s.arr("merchantTypes"), "merchant_type_name", r.need("merchant_type_name", "商户类型"));
            if (m == null) throw new Fail("商户类型不存在");
            String amount = "\\d+(\\.\\d{1,2})?";
            BigDecimal min = new BigDecimal(r.match("money_min", "最小金额", amount)), max = new BigDecimal(r.match("money_max", "最大金额", amount));
            if (min.compareTo(max) > 0) throw new Fail("最小金额不能大于最大金额");
            String rule = r.match("money_rule", "金额规则", "[1-4]");
            m.addProperty("money_min", min.doubleValue());
            m.addProperty("money_max", max.doubleValue());
            m.addProperty("money_rule", rule);
            m.addProperty("update_time", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
            return null;
        });
        h.put("loadPackageTwoListData", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject p : objs(s.arr("packagesTwo"))) if (r.opt("type").isEmpty() || r.opt("type").equals(str(p, "type"))) out.add(p);
            return out;
        });
        h.put("loadPackageVipData", r -> s.arr("packagesVip"));
        h.put("loadPackageTwoDetail", r -> {
            JsonObject p = pack(r).deepCopy();
            if (!p.has("posInfoList")) p.add("posInfoList", new JsonArray());
            return p;
        });
        h.put("payVip", r -> {
            JsonObject p = pack(r);
            if (!"ALIPAY".equals(r.need("pay_type", "支付方式"))) throw new Fail("不支持的支付方式");
            if (!"00".equals(str(p, "openState"))) throw new Fail("该套餐已开通或正在申请");
            String sn = s.sn("VIP"), price = fmt(p.get("price").getAsBigDecimal());
            JsonObject order = obj("out_trade_no", sn, "total_amount", price, "subject", str(p, "name"));
            order.add("vp_id", p.get("vp_id"));
            mPayOrders.add(order);
            return obj("order_info", "app_id=standin&method=alipay.trade.app.pay&charset=utf-8&biz_content="
                    + obj("out_trade_no", sn, "total_amount", price, "subject", str(p, "name")) + "&sign=standin");
        });
    }

    private JsonObject pack(Req r) {
        String id = String.valueOf(r.num("vp_id", "套餐"));
        JsonObject p = find(s.arr("packagesTwo"), "vp_id", id);
        if (p == null) p = find(s.arr("packagesVip"), "vp_id", id);
        if (p == null) throw new Fail("套餐不存在");
        return p;
    }

    private void move(JsonObject u, BigDecimal change, String type, String desc, JsonObject order) {
        BigDecimal begin = new BigDecimal(str(u, "integral")), end = begin.add(change);
        u.addProperty("integral", fmt(end));
        JsonObject rec = obj("user", str(u, "user_unique_code"), "trade_type", type, "trade_type_desc", desc,
                "change_point", (change.signum() > 0 ? "+" : "") + fmt(change), "yd_order_sn", str(order, "yd_order_sn"),
                "from_user_code", str(s.user, "user_unique_code"));
        rec.addProperty("begin_point", begin.doubleValue());
        rec.addProperty("end_point", end.doubleValue());
        rec.addProperty("create_time", System.currentTimeMillis());
        rec.addProperty("pd_point_id", s.arr("integralRecords").size() + 1);
        s.arr("integralRecords").add(rec);
    }

    private double sum(String... types) {
        BigDecimal total = BigDecimal.ZERO;
        for (JsonObject o : objs(s.arr("profits"))) if (Arrays.asList(types).contains(str(o, "type"))) total = total.add(new BigDecimal(str(o, "amount")));
        return total.doubleValue();
    }

    private static List<JsonObject> newestFirst(List<JsonObject> rows) {
        rows.sort((a, b) -> Long.compare(b.get("create_time").getAsLong(), a.get("create_time").getAsLong()));
        return rows;
    }
}
