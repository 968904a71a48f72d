// Stand-in for the app's backend (stubs/server): study lists, study detail and following.
package cn.galnefen.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Studies and their series. A verified doctor's list holds the studies of his hospital and linked
 * hospitals; "report" the studies whose report he wrote or audited; "attention" those he follows.
 * Each list takes the filters and paging of the app's ApiUtils.queryPatientListMap.
 */
class Studies {

    static class Series {
        String uuid;
        int seriesNo;
        String modality;
        String seriesDesc;
        String seriesDate;
        /** Number of images. */
        int images;
        /** Pixel generator of Images: ct16, mr12, gray8, rgb or html. */
        String pixels;
        /** Stored file kind: 7z, raw, html, or null for no raw file (web viewer). */
        String file;
        /** Image fields shared by the series' images (entity.Image names). */
        JsonObject meta;
    }

    static class Study {
        String uuid;
        long studyKey;
        String patientName;
        String patientSex;
        String patientAge;
        String patientId;
        String clinicId;
        String accessionNo;
        /** 门诊, 住院 or 体检. */
        String typeName;
        String modality;
        String studyDesc;
        String studyDate;
        int hospitalId;
        String applyDoctorName;
        /** 1 to write, 3 being written (by writerId), 4 written, 5 audited. */
        int status;
        int writerId;
        List<Series> series;

        int totalImage() {
            int n = 0;
            for (Series se : series) {
                n += se.images;
            }
            return n;
        }
    }

    private final StubServer s;
    final List<Study> studies;

    Studies(StubServer s) {
        this.s = s;
        studies = s.gson.fromJson(s.data.get("studies"), new TypeToken<List<Study>>() { }.getType());
        for (Study st : studies) {
            for (Series se : st.series) {
                if (se.seriesDate == null) {
                    se.seriesDate = st.studyDate;
                }
            }
        }
    }

    void register() {
        s.route("/api/study/list", c -> list(c, 0));
        s.route("/api/study/list/report", c -> list(c, 1));
        s.route("/api/study/list/attention", c -> list(c, 2));
        s.route("/api/study/view", this::view);
        s.route("/api/study/attention", c -> follow(c, true));
        s.route("/api/study/attention/cancel", c -> follow(c, false));
    }

    Study byUuid(String uuid) {
        for (Study st : studies) {
            if (st.uuid.equals(uuid)) {
                return st;
            }
        }
        return null;
    }

    /** The study and series of a series uuid, or null. */
    Object[] series(String uuid) {
        for (Study st : studies) {
            for (Series se : st.series) {
                if (se.uuid.equals(uuid)) {
                    return new Object[]{st, se};
                }
            }
        }
        return null;
    }

    /** kind 0 all visible, 1 my reports, 2 followed. */
    private void list(StubServer.Call c, int kind) {
        Accounts.User u = c.user();
        if (u == null) {
            return;
        }
        if (kind == 0 && u.status != 1) {
            c.fail("请先实名认证");
            return;
        }
        Set<Integer> hospitals = new HashSet<>();
        if (u.real != null) {
            hospitals.add(u.real.hospitalId);
            if (u.real.linkHospitalIds != null) {
                hospitals.addAll(u.real.linkHospitalIds);
            }
        }
        List<Study> found = new ArrayList<>();
        for (Study st : studies) {
            boolean mine = kind == 0 ? hospitals.contains(st.hospitalId)
                    : kind == 1 ? s.reports.byDoctor(st.uuid, u.doctorId)
                    : u.follows.contains(st.uuid);
            if (mine && matches(st, c)) {
                found.add(st);
            }
        }
        found.sort((a, b) -> b.studyDate.compareTo(a.studyDate));
        List<JsonElement> items = new ArrayList<>();
        for (Study st : found) {
            items.add(json(st, u));
        }
        c.send(StubServer.page(items, c.intP("page", 1), c.intP("size", 20)));
    }

    /** The query filters; text fields match by part, the others exactly, dates by day (inclusive). */
    private boolean matches(Study st, StubServer.Call c) {
        String v;
        if (!StubServer.empty(v = c.p("hospitalIds"))) {
            boolean any = false;
            for (String id : v.split(",")) {
                any |= id.trim().equals(String.valueOf(st.hospitalId));
            }
            if (!any) {
                return false;
            }
        }
        if (!StubServer.empty(v = c.p("clinicId")) && !contains(st.clinicId, v)) {
            return false;
        }
        if (!StubServer.empty(v = c.p("patientId")) && !contains(st.patientId, v)) {
            return false;
        }
        if (!StubServer.empty(v = c.p("patientName")) && !contains(st.patientName, v)) {
            return false;
        }
        if (!StubServer.empty(v = c.p("modality")) && !v.equalsIgnoreCase(st.modality)) {
            return false;
        }
        if (!StubServer.empty(v = c.p("status")) && !v.trim().equals(String.valueOf(st.status))) {
            return false;
        }
        if (!StubServer.empty(v = c.p("typeName")) && !v.equals(st.typeName)) {
            return false;
        }
        String day = st.studyDate.substring(0, 10);
        if (!StubServer.empty(v = c.p("studyDateFrom")) && day.compareTo(day(v)) < 0) {
            return false;
        }
        return StubServer.empty(v = c.p("studyDateTo")) || day.compareTo(day(v)) <= 0;
    }

    /** A query date as yyyy-MM-dd; the app's date picker sends month and day unpadded (2024-3-1). */
    private static String day(String date) {
        String[] p = date.trim().split("-");
        if (p.length < 3) {
            return date;
        }
        return String.format("%04d-%02d-%02d", Integer.parseInt(p[0].trim()), Integer.parseInt(p[1].trim()),
                Integer.parseInt(p[2].trim().split(" ")[0]));
    }

    private static boolean contains(String field, String part) {
        return field != null && field.toLowerCase().contains(part.toLowerCase());
    }

    /** A list row (ListStudy names); study/view adds totalSeries and series. */
    JsonObject json(Study st, Accounts.User u) {
        JsonObject o = new JsonObject();
        o.addProperty("uuid", st.uuid);
        o.addProperty("studyKey", st.studyKey);
        o.addProperty("patientName", st.patientName);
        o.addProperty("patientSex", st.patientSex);
        o.addProperty("patientAge", st.patientAge);
        o.addProperty("patientId", st.patientId);
        o.addProperty("clinicId", st.clinicId);
        o.addProperty("accessionNo", st.accessionNo);
        o.addProperty("typeName", st.typeName);
        o.addProperty("modality", st.modality);
        o.addProperty("studyDesc", st.studyDesc);
        o.addProperty("studyDate", st.studyDate);
        o.addProperty("institution", s.places.hospitalName(st.hospitalId));
        o.addProperty("totalImage", st.totalImage());
        o.addProperty("status", st.status);
        o.addProperty("isAttention", u.follows.contains(st.uuid));
        return o;
    }

    private void view(StubServer.Call c) {
        Accounts.User u = c.user();
        if (u == null) {
            return;
        }
        Study st = byUuid(String.valueOf(c.p("uuid")));
        if (st == null) {
            c.fail("检查不存在");
            return;
        }
        JsonObject o = StubServer.ok();
        for (java.util.Map.Entry<String, JsonElement> e : json(st, u).entrySet()) {
            o.add(e.getKey(), e.getValue());
        }
        o.addProperty("totalSeries", st.series.size());
        JsonArray series = new JsonArray();
        for (Series se : st.series) {
            JsonObject j = new JsonObject();
            j.addProperty("uuid", se.uuid);
            j.addProperty("modality", se.modality);
            j.addProperty("seriesNo", se.seriesNo);
            j.addProperty("seriesDate", se.seriesDate);
            j.addProperty("seriesDesc", se.seriesDesc);
            j.addProperty("totalImage", se.images);
            series.add(j);
        }
        o.add("series", series);
        c.send(o);
    }

    private void follow(StubServer.Call c, boolean on) {
        Accounts.User u = c.user();
        if (u == null) {
            return;
        }
        Study st = byUuid(String.valueOf(c.p("uuid")));
        if (st == null) {
            c.fail("检查不存在");
            return;
        }
        if (on) {
            u.follows.add(st.uuid);
        } else {
            u.follows.remove(st.uuid);
        }
        c.send(StubServer.envelope(true, on ? "关注成功" : "已取消关注"));
    }
}
