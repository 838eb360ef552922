package payapi;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Replacement for the company's pay API (MGPay.MOGO_PAY_HOST), which can't be had here. It serves
 * /rentpay-payapi/bookOrder/weixinPayParam and /zhifubaoPayParam on 127.0.0.1 only. A posted order
 * (orderNum, bizType, money, payDate yyyy-MM-dd, body) gets resultCode "1" when its number was
 * already given pay parameters, "2" when its payDate is before today, else "0" with pay parameters
 * made from it: WeChat's signed fields, or Alipay's order string in "reason". A form without those
 * fields, or with a payDate in another form, gets HTTP 400.
 */
public class PayApiServer {
    private static final String[] FIELDS = { "orderNum", "bizType", "money", "payDate", "body" };

    private final String appId;
    private final String partnerId;
    private final String signKey;
    private final Set<String> ordersGivenParams = new HashSet<>();
    private HttpServer server;

    public PayApiServer(String appId, String partnerId, String signKey) {
        this.appId = appId;
        this.partnerId = partnerId;
        this.signKey = signKey;
    }

    /** Starts on a free port of 127.0.0.1 and returns that port. */
    public int start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/rentpay-payapi/bookOrder/weixinPayParam", exchange -> answer(exchange, true));
        server.createContext("/rentpay-payapi/bookOrder/zhifubaoPayParam", exchange -> answer(exchange, false));
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange, boolean weixin) throws IOException {
        byte[] body;
        int status = 200;
        try {
            Map<String, String> order = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            body = payParams(order, weixin).toJSONString().getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            status = 400;
            body = String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", status == 200 ? "application/json; charset=utf-8" : "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> parseForm(String form) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        for (String field : FIELDS) {
            if (fields.get(field) == null || fields.get(field).isEmpty())
                throw new IllegalArgumentException("missing " + field);
        }
        return fields;
    }

    private synchronized JSONObject payParams(Map<String, String> order, boolean weixin) {
        String orderNum = order.get("orderNum");
        LocalDate payDate = LocalDate.parse(order.get("payDate"));
        if (ordersGivenParams.contains(orderNum))
            return reply("1", "fail", "duplicate order");
        if (payDate.isBefore(LocalDate.now()))
            return reply("2", "fail", "order expired");
        ordersGivenParams.add(orderNum);
        JSONObject answer = reply("0", "success", null);
        if (weixin) {
            String prepayId = "wx" + order.get("bizType") + "_" + orderNum;
            String packageValue = "Sign=WXPay";
            String nonceStr = UUID.randomUUID().toString().replace("-", "");
            String timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
            answer.put("appid", appId);
            answer.put("partnerId", partnerId);
            answer.put("prepayId", prepayId);
            answer.put("packageValue", packageValue);
            answer.put("nonceStr", nonceStr);
            answer.put("timeStamp", timeStamp);
            answer.put("sign", md5Upper("appid=" + appId + "&noncestr=" + nonceStr + "&package=" + packageValue
                    + "&partnerid=" + partnerId + "&prepayid=" + prepayId + "&timestamp=" + timeStamp
                    + "&key=" + signKey));
        } else {
            String orderString = "partner=\"" + partnerId + "\"&out_trade_no=\"" + orderNum + "\"&subject=\""
                    + order.get("bizType") + "\"&body=\"" + order.get("body") + "\"&total_fee=\"" + order.get("money") + "\"";
            answer.put("reason", orderString + "&sign=\"" + md5Upper(orderString + signKey) + "\"");
        }
        return answer;
    }

    private static JSONObject reply(String resultCode, String result, String reason) {
        JSONObject answer = new JSONObject();
        answer.put("resultCode", resultCode);
        answer.put("result", result);
        if (reason != null)
            answer.put("reason", reason);
        return answer;
    }

    private static String md5Upper(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)))
                hex.append(String.format("%02X", b));
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
