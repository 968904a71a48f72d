// Stand-in for the app's backend (stubs/server): image records, their pixel files and thumbnails.
package cn.galnefen.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZOutputFile;
import org.apache.commons.compress.utils.SeekableInMemoryByteChannel;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Each series' image records (entity.Image field names) are its "meta" plus per-image fields;
 * image k (1-based) of series S has the uuid "S.k". Pixel files are made at start, headerless,
 * row-major, width*height samples, 16-bit little-endian, served at /oss/files/&lt;uuid&gt;.raw and,
 * holding the same bytes as one entry "&lt;uuid&gt;.raw", /oss/files/&lt;uuid&gt;.7z. With x the
 * column, y the row (both from 0), k the image number, w and h the size:
 * <ul>
 * <li>ct16 (signed): inside the circle (x-w/2)²+(y-h/2)² &lt; (min(w,h)*7/16)² the value is
 * 824 + 4*(x + 2*y) + 10*k, outside it -2000;</li>
 * <li>mr12 (unsigned): (x*y + 50*k) % 4096;</li>
 * <li>gray8 (one byte): (2*x + 2*y + 8*k) % 256;</li>
 * <li>rgb (three bytes R,G,B): (4*x) % 256, (4*y) % 256, (2*(x+y) + 32*k) % 256;</li>
 * <li>html: a UTF-8 page about the study, served as &lt;uuid&gt;.html (imageType 5).</li>
 * </ul>
 */
class Images {

    private final StubServer s;
    /** File name under /oss/files/ to its bytes. */
    private final Map<String, byte[]> files = new HashMap<>();

    Images(StubServer s) throws IOException {
        this.s = s;
        for (Studies.Study st : s.studies.studies) {
            for (Studies.Series se : st.series) {
                if (se.file == null) {
                    continue;
                }
                for (int k = 1; k <= se.images; k++) {
                    String uuid = se.uuid + "." + k;
                    byte[] b = pixels(st, se, k);
                    if ("html".equals(se.pixels)) {
                        files.put(uuid + ".html", b);
                    } else {
                        files.put(uuid + ".raw", b);
                        files.put(uuid + ".7z", sevenZ(uuid + ".raw", b));
                    }
                }
            }
        }
    }

    void register() {
        s.route("/api/image/download", this::download);
        s.route("/oss/download/url", this::url);
        s.routePrefix("/oss/files/", this::file);
        s.route("/jdicon/icon", this::icon);
        s.route("/viewImage/index.html", this::viewer);
    }

    /** image/download?uuid=series: {"image":[Image,...]}. */
    private void download(StubServer.Call c) {
        if (c.user() == null) {
            return;
        }
        Object[] found = s.studies.series(String.valueOf(c.p("uuid")));
        if (found == null) {
            c.fail("序列不存在");
            return;
        }
        Studies.Study st = (Studies.Study) found[0];
        Studies.Series se = (Studies.Series) found[1];
        JsonArray list = new JsonArray();
        for (int k = 1; k <= se.images; k++) {
            list.add(record(st, se, k));
        }
        JsonObject o = StubServer.ok();
        o.add("image", list);
        c.send(o);
    }

    private JsonObject record(Studies.Study st, Studies.Series se, int k) {
        JsonObject im = se.meta.deepCopy();
        String uuid = se.uuid + "." + k;
        im.addProperty("uuid", uuid);
        im.addProperty("imageNo", k);
        im.addProperty("filename", uuid + ".dcm");
        im.addProperty("rawFile", se.file == null ? null : "files/" + uuid + "." + se.file);
        JsonElement thk = se.meta.get("sliceThk");
        float z = thk == null ? 0 : k * thk.getAsFloat();
        im.addProperty("sliceLocation", String.valueOf(z));
        im.addProperty("position", "-22.4\\-22.4\\" + z);
        im.addProperty("image_time", se.seriesDate);
        im.addProperty("patient_name", st.patientName);
        im.addProperty("institution", s.places.hospitalName(st.hospitalId));
        return im;
    }

    /** oss/download/url?uuid=image&type=raw7z: {"url":...} pointing back at this server. */
    private void url(StubServer.Call c) {
        if (c.user() == null) {
            return;
        }
        String uuid = String.valueOf(c.p("uuid"));
        int dot = uuid.lastIndexOf('.');
        Object[] found = dot < 0 ? null : s.studies.series(uuid.substring(0, dot));
        Studies.Series se = found == null ? null : (Studies.Series) found[1];
        int k = -1;
        try {
            k = Integer.parseInt(uuid.substring(dot + 1));
        } catch (NumberFormatException ignored) {
            // no such image
        }
        if (se == null || k < 1 || k > se.images) {
            c.fail("影像不存在");
        } else if (se.file == null) {
            c.fail("该影像没有原始文件");
        } else {
            JsonObject o = StubServer.ok();
            o.addProperty("url", s.base + "/oss/files/" + uuid + "." + se.file);
            c.send(o);
        }
    }

    /** The file bytes, honouring "Range: bytes=N-" (and N-M) with 206; other ranges get all with 200. */
    private void file(StubServer.Call c) {
        String name = c.path.substring("/oss/files/".length());
        byte[] b = files.get(name);
        if (b == null) {
            c.notFound();
            return;
        }
        String type = name.endsWith(".html") ? "text/html;charset=UTF-8"
                : name.endsWith(".7z") ? "application/x-7z-compressed" : "application/octet-stream";
        c.headers.put("Accept-Ranges", "bytes");
        String range = c.requestHeaders().getFirst("Range");
        if (range == null || !range.trim().startsWith("bytes=")) {
            c.bytes(200, type, b);
            return;
        }
        String[] ends = range.trim().substring(6).split("-", -1);
        int from;
        int to;
        try {
            from = Integer.parseInt(ends[0].trim());
            to = ends.length > 1 && !ends[1].trim().isEmpty() ? Integer.parseInt(ends[1].trim()) : b.length - 1;
        } catch (NumberFormatException e) {
            c.bytes(200, type, b);
            return;
        }
        to = Math.min(to, b.length - 1);
        if (from >= b.length || from > to) {
            // A range past the end is ignored (the JDK server has no reason phrase for 416).
            c.bytes(200, type, b);
            return;
        }
        c.headers.put("Content-Range", "bytes " + from + "-" + to + "/" + b.length);
        c.bytes(206, type, Arrays.copyOfRange(b, from, to + 1));
    }

    /** /jdicon/icon?seriesNo=series uuid: the first image, windowed, as a grey PNG. */
    private void icon(StubServer.Call c) throws IOException {
        Object[] found = s.studies.series(String.valueOf(c.p("seriesNo")));
        if (found == null) {
            c.notFound();
            return;
        }
        Studies.Study st = (Studies.Study) found[0];
        Studies.Series se = (Studies.Series) found[1];
        int w = "html".equals(se.pixels) ? 64 : se.meta.get("width").getAsInt();
        int h = "html".equals(se.pixels) ? 64 : se.meta.get("height").getAsInt();
        byte[] grey = new byte[w * h];
        Arrays.fill(grey, (byte) 128);
        if (!"html".equals(se.pixels)) {
            byte[] raw = pixels(st, se, 1);
            float slope = se.meta.get("slope").getAsFloat();
            float intercept = se.meta.get("intercept").getAsFloat();
            float ww = se.meta.get("window_width").getAsFloat();
            float lo = se.meta.get("window_center").getAsFloat() - ww / 2;
            for (int i = 0; i < w * h; i++) {
                float v;
                if ("rgb".equals(se.pixels)) {
                    v = ((raw[3 * i] & 0xFF) + (raw[3 * i + 1] & 0xFF) + (raw[3 * i + 2] & 0xFF)) / 3f;
                } else if ("gray8".equals(se.pixels)) {
                    v = raw[i] & 0xFF;
                } else {
                    int sample = (raw[2 * i] & 0xFF) | (raw[2 * i + 1] << 8);
                    v = "ct16".equals(se.pixels) ? sample : sample & 0xFFFF;
                }
                v = v * slope + intercept;
                grey[i] = (byte) Math.max(0, Math.min(255, Math.round((v - lo) * 255 / ww)));
            }
        }
        c.bytes(200, "image/png", png(grey, w, h));
    }

    /** /viewImage/index.html?uuid=series&token=: the web viewer's page listing the series' images. */
    private void viewer(StubServer.Call c) {
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>影像</title></head><body>");
        Object[] found = s.studies.series(String.valueOf(c.p("uuid")));
        if (s.accounts.byToken(c.p("token")) == null) {
            html.append("<p>请先登录</p>");
        } else if (found == null) {
            html.append("<p>序列不存在</p>");
        } else {
            Studies.Study st = (Studies.Study) found[0];
            Studies.Series se = (Studies.Series) found[1];
            html.append("<h3>").append(st.patientName).append(" ").append(st.studyDesc).append("</h3><p>")
                    .append(se.seriesDesc).append(", ").append(se.images).append(" 幅</p><ol>");
            for (int k = 1; k <= se.images; k++) {
                html.append("<li>").append(se.uuid).append('.').append(k).append("</li>");
            }
            html.append("</ol>");
        }
        c.bytes(200, "text/html;charset=UTF-8", html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8));
    }

    /** The pixel bytes of image k, by the formulas in the class comment. */
    static byte[] pixels(Studies.Study st, Studies.Series se, int k) {
        if ("html".equals(se.pixels)) {
            return ("<html><head><meta charset=\"utf-8\"></head><body><h3>" + st.patientName + " " + st.studyDesc
                    + "</h3><p>" + se.seriesDesc + " " + se.uuid + "." + k + "</p></body></html>")
                    .getBytes(StandardCharsets.UTF_8);
        }
        int w = se.meta.get("width").getAsInt();
        int h = se.meta.get("height").getAsInt();
        int r = Math.min(w, h) * 7 / 16;
        int bytes = "gray8".equals(se.pixels) ? 1 : "rgb".equals(se.pixels) ? 3 : 2;
        byte[] b = new byte[w * h * bytes];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int i = (y * w + x) * bytes;
                switch (se.pixels) {
                    case "gray8":
                        b[i] = (byte) ((2 * x + 2 * y + 8 * k) % 256);
                        break;
                    case "rgb":
                        b[i] = (byte) ((4 * x) % 256);
                        b[i + 1] = (byte) ((4 * y) % 256);
                        b[i + 2] = (byte) ((2 * (x + y) + 32 * k) % 256);
                        break;
                    default:
                        int dx = x - w / 2;
                        int dy = y - h / 2;
                        int v = "mr12".equals(se.pixels) ? (x * y + 50 * k) % 4096
                                : dx * dx + dy * dy < r * r ? 824 + 4 * (x + 2 * y) + 10 * k : -2000;
                        b[i] = (byte) v;
                        b[i + 1] = (byte) (v >> 8);
                }
            }
        }
        return b;
    }

    /** A 7z archive (commons-compress, LZMA2) holding one entry. */
    static byte[] sevenZ(String name, byte[] content) throws IOException {
        SeekableInMemoryByteChannel ch = new SeekableInMemoryByteChannel();
        SevenZOutputFile out = new SevenZOutputFile(ch);
        SevenZArchiveEntry e = new SevenZArchiveEntry();
        e.setName(name);
        e.setSize(content.length);
        out.putArchiveEntry(e);
        out.write(content);
        out.closeArchiveEntry();
        out.finish();
        byte[] b = Arrays.copyOf(ch.array(), (int) ch.size());
        out.close();
        return b;
    }

    /** An 8-bit greyscale PNG. */
    static byte[] png(byte[] grey, int w, int h) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
            for (int y = 0; y < h; y++) {
                z.write(0); // filter: none
                z.write(grey, y * w, w);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(png);
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(ihdr);
        d.writeInt(w);
        d.writeInt(h);
        d.write(new byte[]{8, 0, 0, 0, 0});
        chunk(out, "IHDR", ihdr.toByteArray());
        chunk(out, "IDAT", raw.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.writeInt(data.length);
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeInt((int) crc.getValue());
    }
}
