/*
 * Serves JSON answers over HTTP from a MockWebServer on a free loopback port, with this class as
 * its dispatcher, so start must run before any request arrives. Each request is routed by its
 * method and encoded path. The client-token, device-info and password-retrieve routes need no
 * bearer token. Every other route first maps the Bearer token to an e-mail through the token maps,
 * and answers 401 when the token is missing, unknown or past its expiry. A client token maps to
 * "", so the routes that need a user answer 403 to it. Accounts, codes, tokens and watch rows live
 * only in concurrent in-memory maps. Uploads, feedback forms and device-info posts are kept in
 * public lists for callers to inspect. expireTokens sets every expiry to 0, which makes later
 * bearer calls fail.
 */
package standin;

import java.net.InetAddress;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Stand-in for the app's servers, which are not available here, on this machine's loopback.
 * The sign-in service (token, verification code, register, login, user info, password) is a plain
 * stand-in that keeps its accounts in memory and answers from what it was sent. Feedback uploads
 * (pictures, logs, the form) and watch bindings are stored as received. The SDK's device-info
 * server hands out feature authorisations with an expiry date, a licence check: this stand-in
 * always refuses it.
 */
public class StandInServer extends Dispatcher {
    private static final Pattern FILE_NAME = Pattern.compile("filename=\"([^\"]*)\"");

    private final MockWebServer server = new MockWebServer();
    private final Random random = new Random();
    /** e-mail -> password, user id, user name */
    private final Map<String, String> passwords = new ConcurrentHashMap<>();
    private final Map<String, Integer> userIds = new ConcurrentHashMap<>();
    private final Map<String, String> userNames = new ConcurrentHashMap<>();
    /** e-mail or phone -> the verification code last sent to it */
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    /** token -> expiry (ms); user token -> e-mail */
    private final Map<String, Long> tokens = new ConcurrentHashMap<>();
    private final Map<String, String> tokenUsers = new ConcurrentHashMap<>();
    /** mac -> watch row as sent */
    private final Map<String, Map<String, String>> watches = new ConcurrentHashMap<>();

    public final List<String> uploadedFiles = Collections.synchronizedList(new ArrayList<>());
    public final List<Map<String, String>> feedbackForms = Collections.synchronizedList(new ArrayList<>());
    public final List<Map<String, String>> deviceInfoUploads = Collections.synchronizedList(new ArrayList<>());
    public long tokenLifetimeSeconds = 7200;

    /** Starts on a free loopback port and returns the base URL to point the app's settings at. */
    public String start() throws Exception {
        server.setDispatcher(this);
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        return server.url("/").toString();
    }

    public void stop() throws Exception {
        server.shutdown();
    }

    public int requestCount() {
        return server.getRequestCount();
    }

    /** The verification code that was "sent" to this e-mail or phone number. */
    public String codeSentTo(String key) {
        return codes.get(key);
    }

    public String passwordOf(String email) {
        return passwords.get(email);
    }

    /** An account that exists before the test, as one registered earlier. */
    public void addAccount(String email, String username, String password) {
        passwords.put(email, password);
        userNames.put(email, username);
        userIds.put(email, userIds.size() + 1);
    }

    /** Ends every token issued so far, as time would. */
    public void expireTokens() {
        tokens.replaceAll((token, expiry) -> 0L);
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        HttpUrl url = request.getRequestUrl();
        String route = request.getMethod() + " " + url.encodedPath();
        String body = request.getBody().readUtf8();
        switch (route) {
            case "POST /auth/oauth/token":
                if (!header(request).startsWith("Basic ") || !"client_credentials".equals(url.queryParameter("grant_type"))) {
                    return json(401, "{\"code\":401,\"msg\":\"bad client\"}");
                }
                return json(200, tokenJson(issueToken(null)));
            case "POST /System/AddSDKUserInfo":
                deviceInfoUploads.add(form(body));
                return json(403, "{\"code\":403,\"msg\":\"not authorised\"}");
            case "PUT /system/user/password/retrieve":
                return changePassword(url.queryParameter("email"), url.queryParameter("password"));
            default:
                break;
        }
        String user = tokenUser(request);
        if (user == null) {
            return json(401, "{\"code\":401,\"msg\":\"unauthorized\"}");
        }
        switch (route) {
            case "GET /auth/getCode": {
                String key = url.queryParameter("key");
                if (key == null || key.isEmpty()) {
                    return json(400, "{\"code\":400,\"msg\":\"no key\"}");
                }
                codes.put(key, String.format("%06d", random.nextInt(1000000)));
                return ok();
            }
            case "GET /auth/checkCode": {
                String code = codes.get(String.valueOf(url.queryParameter("key")));
                return code != null && code.equals(url.queryParameter("code")) ? ok() : json(400, "{\"code\":400,\"msg\":\"wrong code\"}");
            }
            case "POST /auth/social/register": {
                Map<String, String> fields = form(body);
                String email = fields.get("email");
                if (isEmpty(email) || isEmpty(fields.get("username")) || isEmpty(fields.get("password"))) {
                    return json(400, "{\"code\":400,\"msg\":\"missing field\"}");
                }
                if (passwords.containsKey(email)) {
                    return json(409, "{\"code\":409,\"msg\":\"already registered\"}");
                }
                passwords.put(email, fields.get("password"));
                userNames.put(email, fields.get("username"));
                userIds.put(email, userIds.size() + 1);
                return json(200, "{\"code\":200,\"msg\":\"ok\",\"data\":" + tokenJson(issueToken(email)) + "}");
            }
            case "POST /auth/social/login": {
                String email = url.queryParameter("username");
                String password = passwords.get(String.valueOf(email));
                if (password == null || !password.equals(url.queryParameter("password"))) {
                    return json(400, "{\"code\":400,\"msg\":\"wrong account or password\"}");
                }
                return json(200, "{\"code\":200,\"msg\":\"ok\",\"data\":" + tokenJson(issueToken(email)) + "}");
            }
            case "GET /system/user/success":
                return user.isEmpty() ? json(403, "{\"code\":403,\"msg\":\"not a user\"}") : ok();
            case "GET /system/user/info": {
                if (user.isEmpty()) {
                    return json(403, "{\"code\":403,\"msg\":\"not a user\"}");
                }
                String mac = "";
                for (Map<String, String> watch : watches.values()) {
                    mac = watch.get("mac");
                }
                return json(200, "{\"userId\":" + userIds.get(user) + ",\"username\":\"" + userNames.get(user)
                        + "\",\"mac\":\"" + mac + "\"}");
            }
            case "PUT /system/user/password":
                return user.equals(url.queryParameter("email"))
                        ? changePassword(user, url.queryParameter("password"))
                        : json(403, "{\"code\":403,\"msg\":\"not your account\"}");
            case "POST /firmware/ftp/upload/feedback":
            case "POST /firmware/ftp/upload/logs": {
                Matcher name = FILE_NAME.matcher(body);
                if (!name.find()) {
                    return json(400, "{\"code\":400,\"msg\":\"no file\"}");
                }
                String file = System.currentTimeMillis() + "_" + name.group(1);
                uploadedFiles.add(file);
                return json(200, "{\"code\":200,\"data\":{\"file\":\"" + file + "\",\"md5\":\"" + md5(body) + "\"}}");
            }
            case "POST /firmware/feedback":
                feedbackForms.add(form(body));
                return ok();
            case "PUT /firmware/watch": {
                Map<String, String> watch = form(body);
                watches.put(String.valueOf(watch.get("mac")), watch);
                return ok();
            }
            case "GET /firmware/watch": {
                Map<String, String> watch = watches.get(String.valueOf(url.queryParameter("mac")));
                String rows = watch == null ? "" : "{\"mac\":\"" + watch.get("mac") + "\",\"name\":\"" + watch.get("name")
                        + "\",\"bound\":" + watch.get("bound") + "}";
                return json(200, "{\"code\":200,\"data\":{\"rows\":[" + rows + "]}}");
            }
            default:
                return json(404, "{\"code\":404,\"msg\":\"no such path\"}");
        }
    }

    private MockResponse changePassword(String email, String password) {
        if (email == null || !passwords.containsKey(email) || isEmpty(password)) {
            return json(400, "{\"code\":400,\"msg\":\"no such account\"}");
        }
        passwords.put(email, password);
        return ok();
    }

    private String issueToken(String email) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, System.currentTimeMillis() + tokenLifetimeSeconds * 1000);
        tokenUsers.put(token, email == null ? "" : email);
        return token;
    }

    private String tokenJson(String token) {
        return "{\"access_token\":\"" + token + "\",\"token_type\":\"Bearer\",\"expires_in\":" + tokenLifetimeSeconds + "}";
    }

    /** The e-mail of the token's user, "" for a client token, null for no valid token. */
    private String tokenUser(RecordedRequest request) {
        String header = header(request);
        if (!header.startsWith("Bearer ")) {
            return null;
        }
        String token = header.substring("Bearer ".length());
        Long expiry = tokens.get(token);
        return expiry != null && expiry > System.currentTimeMillis() ? tokenUsers.get(token) : null;
    }

    private static String header(RecordedRequest request) {
        String header = request.getHeader("Authorization");
        return header == null ? "" : header;
    }

    private static Map<String, String> form(String body) {
        Map<String, String> fields = new ConcurrentHashMap<>();
        HttpUrl parsed = HttpUrl.parse("http://form/?" + body);
        for (String name : parsed.queryParameterNames()) {
            String value = parsed.queryParameter(name);
            fields.put(name, value == null ? "" : value);
        }
        return fields;
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    private static MockResponse ok() {
        return json(200, "{\"code\":200,\"msg\":\"ok\"}");
    }

    private static MockResponse json(int code, String body) {
        return new MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json").setBody(body);
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes())) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
