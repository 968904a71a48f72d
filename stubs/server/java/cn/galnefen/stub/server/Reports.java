// Stand-in for the app's backend (stubs/server): reports, the write lock, templates and body positions.
package cn.galnefen.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

/**
 * A study's status moves 1 (to write) → 3 (study/qrcode: being written, locked to that doctor)
 * → 4 (report/save: written) → 5 (report/audit: audited). Writing needs the reportWrite right,
 * auditing reportAudit.
 */
class Reports {

    static class Report {
        int id;
        String studyUid;
        int reportDoctorId;
        String reportDate;
        int auditDoctorId;
        String auditDate;
        String patientName;
        String patientSex;
        String patientAge;
        /** 门诊号, 住院号 or 体检号. */
        String typeName;
        String clinicId;
        String applyDoctorName;
        String officeName;
        String patientId;
        String studyDate;
        /** The chosen body positions. */
        String reportBody;
        String imageShow;
        String diagnosis;
        String modality;
        String hospitalName;
    }

    private final StubServer s;
    private final List<Report> reports;
    private final JsonArray templates;
    private final JsonObject bodyPositions;

    Reports(StubServer s) {
        this.s = s;
        reports = s.gson.fromJson(s.data.get("reports"), new TypeToken<List<Report>>() { }.getType());
        templates = s.data.getAsJsonArray("templates");
        bodyPositions = s.data.getAsJsonObject("bodyPositions");
    }

    void register() {
        s.route("/api/report/view", this::view);
        s.route("/api/study/qrcode", this::startWrite);
        s.route("/api/report/save", c -> save(c, false));
        s.route("/api/report/audit", c -> save(c, true));
        s.route("/api/rpttpl/forumCatList", this::templateTree);
        s.route("/api/rpttpl/getBodyByTempId", this::template);
        s.route("/api/rptbody/modality", c -> positions(c, 0));
        s.route("/api/rptbody/largebody", c -> positions(c, 1));
        s.route("/api/rptbody/smallbody", c -> positions(c, 2));
        s.route("/stub/restore", this::restore);
    }

    Report byStudy(String studyUid) {
        for (Report r : reports) {
            if (r.studyUid.equals(studyUid)) {
                return r;
            }
        }
        return null;
    }

    /** True when the doctor wrote or audited the study's report. */
    boolean byDoctor(String studyUid, int doctorId) {
        Report r = byStudy(studyUid);
        return r != null && (r.reportDoctorId == doctorId || r.auditDoctorId == doctorId);
    }

    private String qrcode(Studies.Study st) {
        return s.base + "/mobile/patientInfo.html?usage=study&uuid=" + st.uuid;
    }

    /** report/view?uuid=study: the ReportInfoResponse fields; doctors are {id,name}, never null. */
    private void view(StubServer.Call c) {
        if (c.user() == null) {
            return;
        }
        Studies.Study st = s.studies.byUuid(String.valueOf(c.p("uuid")));
        Report r = st == null ? null : byStudy(st.uuid);
        if (st == null) {
            c.fail("检查不存在");
            return;
        }
        if (r == null) {
            c.fail("报告不存在");
            return;
        }
        JsonObject o = StubServer.ok();
        o.addProperty("id", r.id);
        o.addProperty("studyUid", st.uuid);
        o.addProperty("patientName", or(r.patientName, st.patientName));
        o.addProperty("patientSex", or(r.patientSex, st.patientSex));
        o.addProperty("patientAge", or(r.patientAge, st.patientAge));
        o.addProperty("typeName", or(r.typeName, st.typeName + "号"));
        o.addProperty("clinicId", or(r.clinicId, or(st.clinicId, "")));
        o.addProperty("applyDoctorName", or(r.applyDoctorName, st.applyDoctorName));
        o.addProperty("patientId", or(r.patientId, st.patientId));
        o.addProperty("studyDate", or(r.studyDate, st.studyDate));
        o.addProperty("modality", or(r.modality, st.modality));
        o.addProperty("hospitalName", or(r.hospitalName, s.places.hospitalName(st.hospitalId)));
        o.addProperty("officeName", r.officeName);
        o.addProperty("status", st.status);
        o.addProperty("reportBody", r.reportBody);
        o.addProperty("studyBody", st.studyDesc);
        o.addProperty("imageShow", r.imageShow);
        o.addProperty("diagnosis", r.diagnosis);
        o.addProperty("qrcode", qrcode(st));
        Accounts.User writer = s.accounts.byId(r.reportDoctorId);
        Accounts.User auditor = s.accounts.byId(r.auditDoctorId);
        o.add("reportDoctor", doctor(writer));
        o.addProperty("reportDoctorId", r.reportDoctorId);
        o.addProperty("reportDoctorName", writer == null ? "" : writer.name);
        o.addProperty("reportDate", r.reportDate);
        o.add("auditDoctor", doctor(auditor));
        o.addProperty("auditDoctorId", r.auditDoctorId);
        o.addProperty("auditDoctorName", auditor == null ? "" : auditor.name);
        o.addProperty("auditDate", r.auditDate);
        c.send(o);
    }

    private static JsonObject doctor(Accounts.User u) {
        JsonObject d = new JsonObject();
        d.addProperty("id", u == null ? 0 : u.doctorId);
        d.addProperty("name", u == null ? "" : u.name);
        return d;
    }

    private static String or(String a, String b) {
        return a != null ? a : b;
    }

    /** study/qrcode: takes the write lock (status 3) for a doctor with the reportWrite right. */
    private void startWrite(StubServer.Call c) {
        Accounts.User u = c.user();
        if (u == null) {
            return;
        }
        Studies.Study st = s.studies.byUuid(String.valueOf(c.p("uuid")));
        String refused = st == null ? "检查不存在" : refusal(u, st);
        if (refused != null) {
            c.fail(refused);
            return;
        }
        st.status = 3;
        st.writerId = u.doctorId;
        JsonObject o = StubServer.envelope(true, "可以书写报告");
        o.addProperty("qrcode", qrcode(st));
        c.send(o);
    }

    /** Why the doctor may not write this study's report, or null. */
    private String refusal(Accounts.User u, Studies.Study st) {
        if (!u.reportWrite) {
            return "您没有书写报告的权限";
        }
        if (st.status == 4 || st.status == 5) {
            return "该检查的报告已书写";
        }
        if (st.status == 3 && st.writerId != u.doctorId) {
            Accounts.User w = s.accounts.byId(st.writerId);
            return (w == null ? "其他医生" : w.name + "医生") + "正在书写该报告";
        }
        return null;
    }

    /**
     * report/save (status → 4) or report/audit (status → 5) from the query parameters; a parameter
     * left out keeps the stored value. The audit's studyDate (the app sends the time of the audit)
     * is not taken: the report keeps the study's date.
     */
    private void save(StubServer.Call c, boolean audit) {
        Accounts.User u = c.user();
        if (u == null) {
            return;
        }
        Studies.Study st = s.studies.byUuid(String.valueOf(c.p("uuid")));
        if (st == null) {
            c.fail("检查不存在");
            return;
        }
        Report r = byStudy(st.uuid);
        if (audit) {
            if (!u.reportAudit) {
                c.fail("您没有审核报告的权限");
                return;
            }
            if (r == null || (st.status != 4 && st.status != 5)) {
                c.fail("该检查的报告尚未书写");
                return;
            }
        } else {
            String refused = refusal(u, st);
            if (refused != null) {
                c.fail(refused);
                return;
            }
            if (r == null) {
                r = new Report();
                int max = 0;
                for (Report o : reports) {
                    max = Math.max(max, o.id);
                }
                r.id = max + 1;
                r.studyUid = st.uuid;
                reports.add(r);
            }
            r.studyDate = or(c.p("studyDate"), r.studyDate);
        }
        r.patientName = or(c.p("patientName"), r.patientName);
        r.patientSex = or(c.p("patientSex"), r.patientSex);
        r.patientAge = or(c.p("patientAge"), r.patientAge);
        r.typeName = or(c.p("typeName"), r.typeName);
        r.clinicId = or(c.p("clinicId"), r.clinicId);
        r.applyDoctorName = or(c.p("applyDoctorName"), r.applyDoctorName);
        r.officeName = or(c.p("officeName"), r.officeName);
        r.patientId = or(c.p("patientId"), r.patientId);
        r.reportBody = or(c.p("reportBody"), r.reportBody);
        r.imageShow = or(c.p("imageShow"), r.imageShow);
        r.diagnosis = or(c.p("diagnosis"), r.diagnosis);
        r.modality = or(c.p("modality"), r.modality);
        r.hospitalName = or(c.p("hospitalName"), r.hospitalName);
        if (audit) {
            r.auditDoctorId = u.doctorId;
            r.auditDate = StubServer.now();
            st.status = 5;
        } else {
            r.reportDoctorId = u.doctorId;
            r.reportDate = StubServer.now();
            st.status = 4;
            st.writerId = 0;
        }
        c.send(StubServer.envelope(true, audit ? "报告已审核" : "报告已保存"));
    }

    /**
     * /stub/restore?uuid=study, for tests only (the app never calls it): the study's status, write
     * lock and report go back to those of data.json, so a test that writes or audits leaves the
     * shared state as it found it.
     */
    private void restore(StubServer.Call c) {
        String uuid = c.p("uuid");
        Studies.Study st = s.studies.byUuid(uuid);
        if (st == null) {
            c.fail("检查不存在");
            return;
        }
        for (JsonElement e : s.data.getAsJsonArray("studies")) {
            JsonObject o = e.getAsJsonObject();
            if (uuid.equals(o.get("uuid").getAsString())) {
                st.status = o.get("status").getAsInt();
                st.writerId = o.has("writerId") ? o.get("writerId").getAsInt() : 0;
            }
        }
        reports.remove(byStudy(uuid));
        for (JsonElement e : s.data.getAsJsonArray("reports")) {
            if (uuid.equals(e.getAsJsonObject().get("studyUid").getAsString())) {
                reports.add(s.gson.fromJson(e, Report.class));
            }
        }
        c.send(StubServer.ok());
    }

    /** rpttpl/forumCatList: the template tree, leaves {id,name}. */
    private void templateTree(StubServer.Call c) {
        if (c.user() == null) {
            return;
        }
        JsonArray tree = templates.deepCopy();
        strip(tree);
        JsonObject o = StubServer.ok();
        o.add("data", tree);
        c.send(o);
    }

    private static void strip(JsonArray nodes) {
        for (JsonElement e : nodes) {
            JsonObject n = e.getAsJsonObject();
            n.remove("imageShow");
            n.remove("diagnosis");
            if (n.has("tempList")) {
                strip(n.getAsJsonArray("tempList"));
            }
        }
    }

    /** rpttpl/getBodyByTempId?tempId: {"data":{"imageShow","diagnosis"}} of that leaf. */
    private void template(StubServer.Call c) {
        if (c.user() == null) {
            return;
        }
        JsonObject leaf = find(templates, c.intP("tempId", -1));
        if (leaf == null) {
            c.fail("模板不存在");
            return;
        }
        JsonObject d = new JsonObject();
        d.add("imageShow", leaf.get("imageShow"));
        d.add("diagnosis", leaf.get("diagnosis"));
        JsonObject o = StubServer.ok();
        o.add("data", d);
        c.send(o);
    }

    private static JsonObject find(JsonArray nodes, int id) {
        for (JsonElement e : nodes) {
            JsonObject n = e.getAsJsonObject();
            if (n.has("tempList")) {
                JsonObject f = find(n.getAsJsonArray("tempList"), id);
                if (f != null) {
                    return f;
                }
            } else if (n.has("id") && n.get("id").getAsInt() == id) {
                return n;
            }
        }
        return null;
    }

    /** rptbody: level 0 the modalities, 1 a modality's large body parts, 2 their small ones. */
    private void positions(StubServer.Call c, int level) {
        if (c.user() == null) {
            return;
        }
        JsonArray list = new JsonArray();
        JsonElement node = bodyPositions;
        if (level >= 1) {
            node = bodyPositions.get(String.valueOf(c.p("modality")));
        }
        if (level == 2 && node != null) {
            node = node.getAsJsonObject().get(String.valueOf(c.p("largebody")));
        }
        if (node != null && node.isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : node.getAsJsonObject().entrySet()) {
                list.add(e.getKey());
            }
        } else if (node != null) {
            list.addAll(node.getAsJsonArray());
        }
        JsonObject o = StubServer.ok();
        o.add("list", list);
        c.send(o);
    }
}
