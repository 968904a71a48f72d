// Stand-in for the app's backend (stubs/server): uploads, crash logs, version, web pages and the APK.
package cn.galnefen.stub.server;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * file/upload stores under target/stub-server/upload/ and /upload/&lt;path&gt; serves it back;
 * msg/save stores crash files under target/stub-server/crash/&lt;doctorId&gt;/.
 */
class Misc {

    private final StubServer s;
    private final File uploads;
    private final File crashes;

    Misc(StubServer s) {
        this.s = s;
        uploads = new File(s.folder, "upload");
        crashes = new File(s.folder, "crash");
    }

    void register() {
        s.route("/api/file/upload", this::upload);
        s.routePrefix("/upload/", this::uploaded);
        s.route("/api/msg/save", this::crash);
        s.route("/api/version/update", this::version);
        s.route("/mobile/helpPage.html", c -> page(c, "帮助",
                "<p>登录后在“患者”页浏览检查，点击检查查看序列，点击序列打开阅片。</p>"
                        + "<p>实名认证通过后才能查看所在医院及关联医院的检查。</p>"));
        s.route("/mobile/disclaimer.html", c -> page(c, "免责声明",
                "<p>本应用所示影像仅供临床参考，诊断以正式报告为准。</p>"));
        s.route("/app/app-release.apk", this::apk);
    }

    /** Multipart token, timestamp, usage, file: stored as &lt;usage&gt;/&lt;doctorId&gt;_&lt;timestamp&gt;.jpg. */
    private void upload(StubServer.Call c) throws IOException {
        Accounts.User u = c.user();
        if (u == null) {
            return;
        }
        StubServer.Part file = c.parts.get("file");
        if (file == null || file.bytes.length == 0) {
            c.fail("没有上传文件");
            return;
        }
        String usage = String.valueOf(c.p("usage")).replaceAll("[^A-Za-z]", "");
        String stamp = String.valueOf(c.p("timestamp")).replaceAll("[^0-9]", "");
        String path = (usage.isEmpty() ? "file" : usage) + "/" + u.doctorId + "_" + stamp + ".jpg";
        save(new File(uploads, path), file.bytes);
        JsonObject o = StubServer.envelope(true, "上传成功");
        o.addProperty("path", path);
        c.send(o);
    }

    private void uploaded(StubServer.Call c) throws IOException {
        String path = c.path.substring("/upload/".length());
        File f = new File(uploads, path);
        if (path.contains("..") || !f.isFile()) {
            c.notFound();
            return;
        }
        c.bytes(200, path.endsWith(".png") ? "image/png" : "image/jpeg", Files.readAllBytes(f.toPath()));
    }

    /** Multipart token, phoneBrand, phoneModel, phoneVersion, appVersion, files. */
    private void crash(StubServer.Call c) throws IOException {
        Accounts.User u = c.user();
        if (u == null) {
            return;
        }
        StubServer.Part file = c.parts.get("files");
        if (file == null) {
            c.fail("没有崩溃日志");
            return;
        }
        String name = file.filename == null ? "crash.log" : new File(file.filename).getName();
        File f = new File(crashes, u.doctorId + "/" + name);
        save(f, file.bytes);
        s.log("CRASH " + u.username + " " + c.p("phoneBrand") + " " + c.p("phoneModel") + " android "
                + c.p("phoneVersion") + " app " + c.p("appVersion") + " " + f);
        c.send(StubServer.envelope(true, "已保存"));
    }

    /** version/update?v: the current version (data.json appVersion). */
    private void version(StubServer.Call c) {
        JsonObject o = StubServer.ok();
        o.addProperty("version", s.data.get("appVersion").getAsString());
        c.send(o);
    }

    private void page(StubServer.Call c, String title, String body) {
        String html = "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3>" + body + "</body></html>";
        c.bytes(200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** The APK: target/resources.ap_ when the build made it, else 404. */
    private void apk(StubServer.Call c) throws IOException {
        File f = new File(s.project, "target/resources.ap_");
        if (!f.isFile()) {
            c.notFound();
            return;
        }
        c.bytes(200, "application/vnd.android.package-archive", Files.readAllBytes(f.toPath()));
    }

    private static void save(File f, byte[] bytes) throws IOException {
        f.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(f)) {
            out.write(bytes);
        }
    }
}
