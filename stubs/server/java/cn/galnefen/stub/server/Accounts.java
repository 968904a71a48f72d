// Stand-in for the app's backend (stubs/server): accounts, SMS codes, tokens, real name and score.
package cn.galnefen.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Users with plain ("password") or salted SHA-256 ("salt", "passwordSha256") passwords, the
 * tokens they were issued, SMS codes per phone (written to the log as the SMS gateway would send
 * them), real-name data and scores.
 */
class Accounts {

    static class Real {
        String name;
        String idCard;
        int hospitalId;
        int officeId;
        List<Integer> linkHospitalIds;
        int position;
        String idCardFrontPath;
        String idCardBackPath;
        String certificatePath;
        String positionPath;
    }

    static class Score {
        int score;
        String memo;
        String time;
    }

    static class User {
        int doctorId;
        String username;
        String password;
        String salt;
        String passwordSha256;
        /** A token issued beforehand (data.json), usable without logging in. */
        String token;
        /** 0 unverified, 1 verified, 2 pending, -1 rejected. */
        int status;
        boolean reportWrite;
        boolean reportAudit;
        String name;
        String avatar;
        String introduction;
        String special;
        String nationality;
        Real real;
        Set<String> follows;
        List<Score> scores;
    }

    private final StubServer s;
    final List<User> users;
    private final Map<String, User> tokens = new HashMap<>();
    /** Last code sent per phone, for registering and for a new password. */
    private final Map<String, String> regCodes = new HashMap<>();
    private final Map<String, String> pwdCodes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    Accounts(StubServer s) {
        this.s = s;
        users = s.gson.fromJson(s.data.get("users"), new TypeToken<List<User>>() { }.getType());
        for (User u : users) {
            if (u.follows == null) {
                u.follows = new LinkedHashSet<>();
            }
            if (u.scores == null) {
                u.scores = new ArrayList<>();
            }
            if (u.token != null) {
                tokens.put(u.token, u);
            }
        }
    }

    void register() {
        s.route("/api/sms/reg", c -> sms(c, regCodes, false));
        s.route("/api/sms/backpwd", c -> sms(c, pwdCodes, true));
        s.route("/api/doctor/register", this::registerUser);
        s.route("/api/doctor/backpwd", this::newPassword);
        s.route("/api/doctor/login", this::login);
        s.route("/api/doctor/logout", this::logout);
        s.route("/api/doctor/changepwd", this::changePassword);
        s.route("/api/real/info", this::info);
        s.route("/api/real/get", this::getReal);
        s.route("/api/real/save", this::saveReal);
        s.route("/api/real/avatar", this::avatar);
        s.route("/api/real/special", this::special);
        s.route("/api/doctor/score", this::score);
        s.route("/api/spread/scorelist", this::scoreList);
    }

    User byToken(String token) {
        return token == null ? null : tokens.get(token);
    }

    User byName(String username) {
        for (User u : users) {
            if (u.username.equals(username)) {
                return u;
            }
        }
        return null;
    }

    User byId(int doctorId) {
        for (User u : users) {
            if (u.doctorId == doctorId) {
                return u;
            }
        }
        return null;
    }

    /** Issues a 6-digit code for the phone; the log line "SMS <phone> <reg|backpwd> <code>" is the text message. */
    private void sms(StubServer.Call c, Map<String, String> codes, boolean mustExist) {
        String phone = c.p("username");
        if (StubServer.empty(phone)) {
            c.fail("请输入手机号");
            return;
        }
        if (mustExist && byName(phone) == null) {
            c.fail("该手机号未注册");
            return;
        }
        if (!mustExist && byName(phone) != null) {
            c.fail("该手机号已注册");
            return;
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        s.log("SMS " + phone + " " + (mustExist ? "backpwd" : "reg") + " " + code);
        c.send(StubServer.envelope(true, "验证码已发送"));
    }

    /** True when the code is the last one sent to the phone; it is used up then. */
    private boolean takeCode(Map<String, String> codes, String phone, String code) {
        if (code == null || !code.equals(codes.get(phone))) {
            return false;
        }
        codes.remove(phone);
        return true;
    }

    private void registerUser(StubServer.Call c) {
        String phone = c.p("username");
        String password = c.p("password");
        if (StubServer.empty(phone) || StubServer.empty(password)) {
            c.fail("手机号和密码不能为空");
        } else if (byName(phone) != null) {
            c.fail("该手机号已注册");
        } else if (!takeCode(regCodes, phone, c.p("virifyCode"))) {
            c.fail("验证码错误");
        } else {
            User u = new User();
            int max = 0;
            for (User o : users) {
                max = Math.max(max, o.doctorId);
            }
            u.doctorId = max + 1;
            u.username = phone;
            setPassword(u, password);
            u.follows = new LinkedHashSet<>();
            u.scores = new ArrayList<>();
            users.add(u);
            c.send(StubServer.envelope(true, "注册成功"));
        }
    }

    private void newPassword(StubServer.Call c) {
        String phone = c.p("username");
        User u = byName(phone);
        if (u == null) {
            c.fail("该手机号未注册");
        } else if (StubServer.empty(c.p("password"))) {
            c.fail("密码不能为空");
        } else if (!takeCode(pwdCodes, phone, c.p("virifyCode"))) {
            c.fail("验证码错误");
        } else {
            setPassword(u, c.p("password"));
            c.send(StubServer.envelope(true, "密码已重置"));
        }
    }

    private void login(StubServer.Call c) {
        User u = byName(String.valueOf(c.p("username")));
        if (u == null || !passwordMatches(u, c.p("password"))) {
            c.fail("用户名或密码错误");
            return;
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u);
        JsonObject user = new JsonObject();
        user.addProperty("token", token);
        user.addProperty("username", u.username);
        JsonObject o = StubServer.envelope(true, "登录成功");
        o.add("user", user);
        c.send(o);
    }

    private void logout(StubServer.Call c) {
        if (c.user() != null) {
            tokens.remove(c.p("token"));
            c.send(StubServer.envelope(true, "已退出"));
        }
    }

    private void changePassword(StubServer.Call c) {
        User u = c.user();
        if (u == null) {
            return;
        }
        if (!passwordMatches(u, c.p("oldPassword"))) {
            c.fail("原密码错误");
        } else if (StubServer.empty(c.p("password"))) {
            c.fail("新密码不能为空");
        } else {
            setPassword(u, c.p("password"));
            c.send(StubServer.envelope(true, "密码修改成功"));
        }
    }

    /** real/info: the UserInfo JSON, or exactly 请先实名认证 for a user who never applied. */
    private void info(StubServer.Call c) {
        User u = c.user();
        if (u == null) {
            return;
        }
        if (u.status == 0) {
            c.fail("请先实名认证");
            return;
        }
        JsonObject info = new JsonObject();
        info.addProperty("doctorId", u.doctorId);
        info.addProperty("name", u.name);
        info.addProperty("phone", u.username);
        info.addProperty("avatar", u.avatar);
        info.addProperty("introduction", u.introduction);
        info.addProperty("special", u.special);
        info.addProperty("nationality", u.nationality);
        Real r = u.real != null ? u.real : new Real();
        info.add("hospital", s.places.idName(s.places.hospital(r.hospitalId)));
        info.add("office", s.places.idName(s.places.office(r.officeId)));
        info.add("linkHospitals", linkHospitals(r));
        info.addProperty("qrcode", u.doctorId + ".png");
        String spread = s.base + "/mobile/helpPage.html?spread=" + u.username;
        info.addProperty("qrcodeContent", spread);
        info.addProperty("spreadUrl", spread);
        info.addProperty("status", u.status);
        info.addProperty("reportWrite", u.reportWrite);
        info.addProperty("reportAudit", u.reportAudit);
        JsonObject o = StubServer.ok();
        o.add("info", info);
        c.send(o);
    }

    private JsonArray linkHospitals(Real r) {
        JsonArray a = new JsonArray();
        if (r.linkHospitalIds != null) {
            for (int id : r.linkHospitalIds) {
                a.add(s.places.idName(s.places.hospital(id)));
            }
        }
        return a;
    }

    private void getReal(StubServer.Call c) {
        User u = c.user();
        if (u == null) {
            return;
        }
        if (u.real == null) {
            c.fail("未提交实名认证");
            return;
        }
        JsonObject real = s.gson.toJsonTree(u.real).getAsJsonObject();
        real.remove("hospitalId");
        real.remove("officeId");
        real.remove("linkHospitalIds");
        real.add("hospital", s.places.idName(s.places.hospital(u.real.hospitalId)));
        real.add("office", s.places.idName(s.places.office(u.real.officeId)));
        real.add("linkHospitals", linkHospitals(u.real));
        JsonObject o = StubServer.ok();
        o.add("real", real);
        c.send(o);
    }

    /** real/save: stores the application and sets the status to 2 (pending). */
    private void saveReal(StubServer.Call c) {
        User u = c.user();
        if (u == null) {
            return;
        }
        Real r = new Real();
        r.name = c.p("name");
        r.idCard = c.p("idCard");
        r.hospitalId = c.intP("hospitalId", 0);
        r.officeId = c.intP("officeId", 0);
        r.position = c.intP("position", 0);
        r.linkHospitalIds = new ArrayList<>();
        String links = c.p("linkHospitalIds");
        if (!StubServer.empty(links)) {
            for (String id : links.split(",")) {
                if (!id.trim().isEmpty()) {
                    r.linkHospitalIds.add(Integer.parseInt(id.trim()));
                }
            }
        }
        r.idCardFrontPath = c.p("idCardFrontPath");
        r.idCardBackPath = c.p("idCardBackPath");
        r.certificatePath = c.p("certificatePath");
        r.positionPath = c.p("positionPath");
        if (StubServer.empty(r.name) || StubServer.empty(r.idCard)) {
            c.fail("姓名和身份证号不能为空");
        } else if (s.places.hospital(r.hospitalId) == null) {
            c.fail("医院不存在");
        } else if (s.places.office(r.officeId) == null) {
            c.fail("科室不存在");
        } else {
            u.real = r;
            u.name = r.name;
            u.status = 2;
            c.send(StubServer.envelope(true, "提交成功，请等待审核"));
        }
    }

    private void avatar(StubServer.Call c) {
        User u = c.user();
        if (u == null) {
            return;
        }
        if (StubServer.empty(c.p("path"))) {
            c.fail("头像路径不能为空");
            return;
        }
        u.avatar = c.p("path");
        c.send(StubServer.envelope(true, "头像已更新"));
    }

    private void special(StubServer.Call c) {
        User u = c.user();
        if (u == null) {
            return;
        }
        u.special = c.p("special");
        u.nationality = c.p("nationality");
        u.introduction = c.p("introduce");
        c.send(StubServer.envelope(true, "保存成功"));
    }

    private void score(StubServer.Call c) {
        User u = c.user();
        if (u == null) {
            return;
        }
        int total = 0;
        for (Score sc : u.scores) {
            total += sc.score;
        }
        JsonObject o = StubServer.ok();
        o.addProperty("score", total);
        c.send(o);
    }

    /** The user's score entries, newest first, paged. */
    private void scoreList(StubServer.Call c) {
        User u = c.user();
        if (u == null) {
            return;
        }
        List<Score> sorted = new ArrayList<>(u.scores);
        sorted.sort((a, b) -> b.time.compareTo(a.time));
        List<JsonElement> items = new ArrayList<>();
        for (Score sc : sorted) {
            items.add(s.gson.toJsonTree(sc));
        }
        c.send(StubServer.page(items, c.intP("page", 1), c.intP("size", 20)));
    }

    private boolean passwordMatches(User u, String password) {
        if (password == null) {
            return false;
        }
        if (u.passwordSha256 != null) {
            return u.passwordSha256.equals(sha256((u.salt == null ? "" : u.salt) + password));
        }
        return password.equals(u.password);
    }

    /** New passwords are kept salted and hashed. */
    private void setPassword(User u, String password) {
        u.salt = Long.toHexString(random.nextLong());
        u.passwordSha256 = sha256(u.salt + password);
        u.password = null;
    }

    static String sha256(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
