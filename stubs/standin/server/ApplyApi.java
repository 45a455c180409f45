/*
 * Stands in for the backend's POS application / POS manager, YiBao receipt, bank, area and image
 * upload calls (part of the stand-in server, see StandInServer).
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static standin.server.StandInServer.*;

class ApplyApi {
    /** {status key, PosInfo field, image upload type}: the six parts of an application. */
    private static final String[][] PARTS = {{"receive_info_status", "receive_name", null},
            {"terminal_info_status", "legal_name", null}, {"deposit_info_status", "account_name", null},
            {"id_card", "identity_front_img", "0"}, {"hand_id_card_front", "hand_identity_front", "2"},
            {"bank_card", "bank_card_front", "3"}};
    private static final List<String> OPENED = Arrays.asList("6", "7", "13");
    private final StandInServer s;
    private final JsonObject mUploads = new JsonObject();
    private final Set<String> mAreaCodes = new HashSet<>();

    ApplyApi(StandInServer s) {
        this.s = s;
        for (JsonObject c : objs(s.arr("channels"))) {
            if (c.has("from")) {
                JsonObject info = info(find(s.arr("channels"), "type", str(c, "from"))).deepCopy();
                for (Map.Entry<String, JsonElement> e : info(c).entrySet()) info.add(e.getKey(), e.getValue());
                c.add("info", info);
            }
            for (String[] part : PARTS) {
                String img = str(info(c), part[1]);
                if (part[2] != null && !img.isEmpty() && !img.startsWith("http")) info(c).addProperty(part[1], s.base() + "/images/" + img);
            }
        }
        for (JsonObject o : objs(s.arr("yibaoOrders"))) o.addProperty("create_time", at(o.remove("day").getAsInt(), "10:00"));
        for (Map.Entry<String, JsonElement> e : s.db.getAsJsonObject("areas").entrySet()) {
            for (JsonElement a : e.getValue().getAsJsonArray()) mAreaCodes.add(a.getAsString().split(" ")[0]);
        }
    }

    void register(Map<String, Handler> h) {
        h.put("loadPosApplyStatus", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject c : objs(s.arr("channels"))) {
                out.add(obj("type", str(c, "type"), "name", str(c, "name"), "status", str(c, "status"), "statusDesc", str(c, "statusDesc")));
            }
            return out;
        });
        h.put("loadPosUploadData", r -> {
            JsonObject c = channel(r), o = new JsonObject();
            for (String[] part : PARTS) o.addProperty(part[0], done(c, part, true) ? 1 : 0);
            o.addProperty("presence_info", source(c) != null ? 1 : 0);
            o.add("terminal_apply_info", info(c));
            return o;
        });
        h.put("upLoadMailInfoV2", r -> {
            JsonObject info = info(editable(r));
            info.addProperty("receive_name", r.need("receive_name", "收件人"));
            info.addProperty("receive_phone", r.match("receive_phone", "手机号", PHONE));
            info.addProperty("receive_address", r.need("receive_address", "收件地址"));
            return null;
        });
        h.put("upLoadTerminalInfoV2", r -> {
            JsonObject info = info(editable(r));
            String region = r.need("region", "所在地区");
            String[] pc = region.split("[-\\s]+", 2);
            info.addProperty("legal_name", r.need("faren_name", "姓名"));
            info.addProperty("legal_identity_num", r.match("faren_certificate_number", "身份证号", ID_NO));
            info.addProperty("legal_phone", r.match("faren_phone", "手机号", PHONE));
            info.addProperty("legal_region", region);
            info.addProperty("legal_province", pc[0]);
            info.addProperty("legal_city", pc.length > 1 ? pc[1] : "");
            info.addProperty("manage_address", r.need("manage_addr", "详细地址"));
            return null;
        });
        h.put("upLoadSettleInfoV2", r -> settle(info(editable(r)), r));
        h.put("changePosApplyStatusV2", r -> {
            JsonObject c = editable(r), info = info(c);
            for (String[] part : PARTS) if (!done(c, part, true)) throw new Fail("资料未填写完整");
            for (String[] part : PARTS) if (!done(c, part, false)) info.add(part[1], mUploads.get(part[2]));
            if (info.get("tai_id") == null || info.get("tai_id").getAsInt() == 0) info.addProperty("tai_id", ++s.seq);
            info.addProperty("reason_msg", "");
            c.addProperty("status", "1");
            c.addProperty("statusDesc", "资料审核中，请耐心等待");
            return null;
        });
        h.put("takeGoods", r -> {
            JsonObject c = channel(r);
            if (!"5".equals(str(c, "status"))) throw new Fail("当前状态不能确认收货");
            c.addProperty("status", "7");
            c.addProperty("statusDesc", "已确认收货");
            return null;
        });
        h.put("loadPreviewInfoData", r -> {
            JsonObject src = source(channel(r));
            if (src == null) throw new Fail("没有可导入的资料");
            return info(src);
        });
        h.put("importApplyData", r -> {
            JsonObject c = editable(r), src = source(c);
            if (src == null || !str(info(src), "tai_id").equals(r.need("taf_id", "资料编号"))) throw new Fail("没有可导入的资料");
            for (Map.Entry<String, JsonElement> e : info(src).entrySet()) {
                if (!Arrays.asList("tai_id", "merchant_number", "terminal_number", "reason_msg").contains(e.getKey())) info(c).add(e.getKey(), e.getValue());
            }
            return null;
        });
        h.put("loadPosManagerInfo", r -> info(opened(r)));
        h.put("editSettleInfo", r -> {
            JsonObject info = info(opened(r));
            String images = r.opt("imgUrl");
            JsonArray list;
            try {
                list = images.isEmpty() ? new JsonArray() : new JsonParser().parse(images).getAsJsonArray();
            } catch (RuntimeException e) {
                throw new Fail("图片参数格式错误");
            }
            settle(info, r);
            for (JsonObject img : objs(list)) {
                String field = "0".equals(str(img, "type")) ? "identity_front_img" : "6".equals(str(img, "type")) ? "hand_identity_front" : "bank_card_front";
                if (!str(img, "url").isEmpty()) info.addProperty(field, str(img, "url"));
            }
            return null;
        });
        h.put("upLoadImageFile", r -> {
            String type = r.need("type", "图片类型");
            if (!Arrays.asList("0", "2", "3", "6").contains(type)) throw new Fail("图片类型错误");
            if (r.file == null || r.file.length == 0) throw new Fail("请选择图片");
            String name = "img" + (++s.seq) + ".jpg", url = s.base() + "/images/" + name;
            s.images.put(name, r.file);
            mUploads.addProperty(type, url);
            return obj("url", url);
        });
        receipt(h);
        h.put("checkBankCardName", r -> {
            String num = r.match("bank_card_num", "银行卡号", "\\d{6,19}"), bank = null;
            int best = 0;
            for (Map.Entry<String, JsonElement> e : s.db.getAsJsonObject("banks").entrySet()) {
                if (num.startsWith(e.getKey()) && e.getKey().length() > best) {
                    best = e.getKey().length();
                    bank = e.getValue().getAsString();
                }
            }
            if (bank == null) throw new Fail("未能识别该卡所属银行");
            return obj("bankName", bank);
        });
        h.put("loadBranchList", r -> {
            String bank = r.need("bank_name", "开户银行");
            JsonArray out = new JsonArray();
            for (JsonObject b : objs(s.arr("branches"))) {
                boolean city = str(b, "city").equals(str(b, "province")) || like(r.opt("city"), str(b, "city"));
                if (like(bank, str(b, "bank")) && like(r.opt("province"), str(b, "province")) && city
                        && str(b, "bank_name").contains(r.opt("keyword"))) {
                    out.add(obj("bank_name", str(b, "bank_name"), "bank_cnaps", str(b, "bank_cnaps")));
                }
            }
            return out;
        });
        h.put("loadProvinceCityAreaData", r -> {
            String code = r.need("cityCode", "地区代码");
            JsonElement children = s.db.getAsJsonObject("areas").get(code);
            if (children == null && !mAreaCodes.contains(code)) throw new Fail("地区代码不存在");
            JsonArray list = new JsonArray();
            for (JsonElement a : children == null ? new JsonArray() : children.getAsJsonArray()) {
                String[] ca = a.getAsString().split(" ", 2);
                list.add(obj("areaName", ca[1], "areaCode", ca[0]));
            }
            JsonObject o = new JsonObject();
            o.add("cityCodeList", list);
            return o;
        });
    }

    private void receipt(Map<String, Handler> h) {
        JsonObject yibao = s.db.getAsJsonObject("yibao"), info = yibao.getAsJsonObject("info");
        h.put("loadMerchantInfo", r -> info);
        h.put("upLoadYiBaoBaseInfo", r -> {
            String[] v = {r.need("contact", "联系人"), r.match("commTel", "手机号", PHONE),
                    r.match("identityNo", "身份证号", ID_NO), r.need("address", "注册地址")};
            String[] keys = {"contact", "commTel", "identityNo", "regAddr"};
            for (int i = 0; i < keys.length; i++) info.addProperty(keys[i], v[i]);
            return null;
        });
        h.put("upLoadYiBaoSettlementInfo", r -> {
            String[] keys = {"bankNo", "coupletNum", "depositBank", "settleAcct", "settleAcctNm", "provinceCode",
                    "cityCode", "districtCode", "province", "city", "district"};
            String[] v = {r.need("bankNo", "开户银行"), r.need("tuaCnaps", "联行号"), r.need("depositBank", "开户支行"),
                    r.match("settleAcct", "银行卡号", CARD_NO), r.need("settleAcctNm", "户名"),
                    r.need("provinceCode", "开户省份"), r.need("cityCode", "开户城市"), r.need("districtCode", "开户区县"),
                    r.need("province", "开户省份"), r.need("city", "开户城市"), r.need("district", "开户区县")};
            for (int i = 0; i < keys.length; i++) info.addProperty(keys[i], v[i]);
            return null;
        });
        h.put("loadMerchantStatus", r -> {
            JsonObject o = yibao.getAsJsonObject("status").deepCopy();
            o.addProperty("basicInfo", filled(info, "contact", "commTel", "identityNo", "regAddr") ? "1" : "0");
            o.addProperty("settleInfo", filled(info, "settleAcct", "settleAcctNm", "bankNo", "coupletNum") ? "1" : "0");
            o.addProperty("identify_status", str(s.user, "identify_status"));
            return o;
        });
        h.put("openYiBao", r -> {
            JsonObject st = yibao.getAsJsonObject("status");
            if ("1".equals(str(st, "yibaoState"))) throw new Fail("收款商户已开通");
            if (!filled(info, "contact", "commTel", "identityNo", "regAddr", "settleAcct", "settleAcctNm", "bankNo", "coupletNum")) {
                throw new Fail("请先完善基本资料和结算信息");
            }
            st.addProperty("yibaoState", "1");
            return null;
        });
        h.put("createYiBaoOrder", r -> {
            BigDecimal amount = r.money("transAmt", "金额");
            String sn = s.sn("YB");
            JsonObject o = obj("yd_order_sn", sn, "out_order_title", "快捷收款", "amount", fmt(amount),
                    "order_state", "0", "order_state_string", "待支付");
            o.addProperty("create_time", System.currentTimeMillis());
            s.arr("yibaoOrders").add(o);
            return obj("url", s.base() + "/cashier/" + sn);
        });
        h.put("loadYiBaoTradingDetailList", r -> {
            List<JsonObject> rows = objs(s.arr("yibaoOrders"));
            rows.sort((a, b) -> Long.compare(b.get("create_time").getAsLong(), a.get("create_time").getAsLong()));
            return page(rows, r, 20);
        });
    }

    /** The cashier page of a YiBao order, or null when there is no such order. */
    static String cashier(StandInServer s, String sn) {
        JsonObject o = find(s.arr("yibaoOrders"), "yd_order_sn", sn);
        return o == null ? null : "<html><head><meta charset=\"utf-8\"><title>收银台</title></head><body><h3>收银台</h3><p>订单号："
                + sn + "</p><p>金额：¥" + str(o, "amount") + "</p><p>状态：" + str(o, "order_state_string") + "</p></body></html>";
    }

    private JsonElement settle(JsonObject info, Req r) {
        String[] keys = {"account_name", "bank_card_num", "bank_card_name", "deposit_bank", "deposit_province", "deposit_city", "couplet_num"};
        String[] v = {r.need("account_name", "户名"), r.match("account_number", "银行卡号", CARD_NO), r.need("account_bank_name", "开户银行"),
                r.need("deposit_bank", "开户支行"), r.need("deposit_province", "开户省份"), r.need("deposit_city", "开户城市"),
                r.need("tua_cnaps", "联行号")};
        for (int i = 0; i < keys.length; i++) info.addProperty(keys[i], v[i]);
        return null;
    }

    private static JsonObject info(JsonObject channel) {
        return channel.getAsJsonObject("info");
    }

    private static boolean filled(JsonObject o, String... keys) {
        for (String k : keys) if (str(o, k).isEmpty()) return false;
        return true;
    }

    private static boolean like(String wanted, String value) {
        return wanted.isEmpty() || value.contains(wanted) || wanted.contains(value);
    }

    private boolean done(JsonObject c, String[] part, boolean withUploads) {
        return !str(info(c), part[1]).isEmpty() || withUploads && part[2] != null && mUploads.has(part[2]);
    }

    private JsonObject channel(Req r) {
        JsonObject c = find(s.arr("channels"), "type", r.need("pos_machine_type", "POS通道"));
        if (c == null) throw new Fail("POS通道不存在");
        return c;
    }

    private JsonObject editable(Req r) {
        JsonObject c = channel(r);
        if (!"0".equals(str(c, "status")) && !"3".equals(str(c, "status"))) throw new Fail("当前状态不能修改资料");
        return c;
    }

    private JsonObject opened(Req r) {
        JsonObject c = channel(r);
        if (!OPENED.contains(str(c, "status"))) throw new Fail("该POS通道未开通");
        return c;
    }

    /** Another channel holding a complete application (its own parts, not the user's uploads). */
    private JsonObject source(JsonObject c) {
        for (JsonObject o : objs(s.arr("channels"))) {
            if (o == c) continue;
            boolean complete = true;
            for (String[] part : PARTS) complete &= done(o, part, false);
            if (complete) return o;
        }
        return null;
    }
}
