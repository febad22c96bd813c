package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Scanner;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

/**
 * Stand-in for the game's server: listens on 127.0.0.1 at the port of src/main/assets/url.cfg and
 * answers each address there with {"code":..,"msg":..,"data":{..}} computed from the request.
 * Accounts are made on their first login; every request is kept in {@link #requests}.
 */
public class GameServer {

    static class Account {
        final String password;
        final String uid;
        String token = "";
        boolean verified;
        boolean adult = true;

        Account(String password, String uid) {
            this.password = password;
            this.uid = uid;
        }
    }

    /** Each request as its form fields, with "url" naming the address it came to. */
    public static final List<Map<String, String>> requests = Collections.synchronizedList(new ArrayList<Map<String, String>>());

    private static final Map<String, Account> accounts = new ConcurrentHashMap<String, Account>();
    private static HttpServer server;

    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        Properties urls = new Properties();
        try (InputStream in = new FileInputStream("src/main/assets/url.cfg")) {
            urls.load(in);
        }
        URI base = URI.create(urls.getProperty("URL_LOGIN"));
        server = HttpServer.create(new InetSocketAddress(base.getHost(), base.getPort()), 0);
        for (final String name : urls.stringPropertyNames()) {
            server.createContext(URI.create(urls.getProperty(name)).getPath(), exchange -> handle(name, exchange));
        }
        server.start();
    }

    public static List<Map<String, String>> requestsTo(String urlName) {
        synchronized (requests) {
            return requests.stream().filter(r -> urlName.equals(r.get("url"))).collect(Collectors.toList());
        }
    }

    private static void handle(String name, HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<String, String>();
        Scanner scanner = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
        String body = scanner.hasNext() ? scanner.next() : "";
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        form.put("url", name);
        requests.add(form);
        byte[] bytes;
        try {
            bytes = (name.equals("URL_LOGIN") ? login(form)
                    : name.equals("URL_REALNAME_AUTH") ? realName(form)
                    : name.equals("URL_ANTI_ADDICTION_PUSH") ? antiAddiction(form)
                    : answer(1, "ok", new JSONObject())).toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            throw new IOException(e);
        }
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JSONObject answer(int code, String msg, JSONObject data) throws JSONException {
        return new JSONObject().put("code", code).put("msg", msg).put("data", data);
    }

    private static JSONObject login(Map<String, String> form) throws JSONException {
        String name = form.getOrDefault("login_account", "");
        String password = form.getOrDefault("password", "");
        boolean guest = "1".equals(form.get("guest"));
        Account account = accounts.get(name);
        if (guest || !password.isEmpty()) {
            if (name.isEmpty()) {
                return answer(0, "账号不能为空", new JSONObject());
            }
            if (account == null) {
                account = new Account(password, String.valueOf(10000 + accounts.size()));
                accounts.put(name, account);
            } else if (!guest && !account.password.equals(password)) {
                return answer(0, "密码错误", new JSONObject());
            }
        } else if (account == null || !account.token.equals(form.get("app_pst"))) {
            return answer(0, "登录已失效，请重新登录", new JSONObject());
        }
        account.token = UUID.randomUUID().toString();
        return answer(1, "登录成功", tokenData(account)
                .put("login_account", name)
                .put("uid", account.uid)
                .put("rena", account.verified ? 1 : 0));
    }

    private static JSONObject tokenData(Account account) throws JSONException {
        return new JSONObject().put("app_pst", account.token).put("xncd", "xn" + account.uid);
    }

    private static JSONObject realName(Map<String, String> form) throws JSONException {
        Account account = accounts.get(form.getOrDefault("login_account", ""));
        String name = decode(form.get("name"));
        String idCard = decode(form.get("idcard"));
        if (account == null) {
            return answer(0, "账号不存在", new JSONObject());
        }
        if (name.trim().isEmpty() || !idCard.matches("\\d{17}[\\dX]")) {
            return answer(0, "姓名或身份证号码不正确", new JSONObject());
        }
        int birthYear = Integer.parseInt(idCard.substring(6, 10));
        account.verified = true;
        account.adult = Calendar.getInstance().get(Calendar.YEAR) - birthYear >= 18;
        account.token = UUID.randomUUID().toString();
        return answer(1, "认证成功", tokenData(account));
    }

    private static String decode(String value) {
        return value == null ? "" : new String(Base64.getDecoder().decode(value), StandardCharsets.UTF_8);
    }

    private static JSONObject antiAddiction(Map<String, String> form) throws JSONException {
        Account account = accounts.get(form.getOrDefault("login_account", ""));
        boolean verified = account != null && account.verified;
        boolean minor = verified && !account.adult;
        JSONObject user = new JSONObject().put("rena", verified ? 1 : 0).put("adlt", minor ? 0 : 1);
        return answer(1, "ok", new JSONObject()
                .put("ftsm", "0")
                .put("xwsm", verified ? "0" : "1")
                .put("xfcn", minor ? "1" : "0")
                .put("swtxt", "防沉迷提示")
                .put("swcot", "未成年人的游戏时间受到限制")
                .put("swal", "请合理安排游戏时间")
                .put("usrif", user.toString()));
    }
}
