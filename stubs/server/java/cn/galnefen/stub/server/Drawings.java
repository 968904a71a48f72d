// Stand-in for the app's backend (stubs/server): the drawings (measurements and notes) saved on images.
package cn.galnefen.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.Map;

/**
 * numct/save takes the multipart field "images", a JSON list of the app's DrawInfo (uuid, lines,
 * rectangleRoi, simpleAngle, probe, texts, ellipticalRoi); each item replaces the drawings of its
 * image. numct/find?uuid=image answers them as "data" (the same keys, without uuid), null when none.
 */
class Drawings {

    private final StubServer s;
    /** Image uuid to its saved drawings. */
    private final Map<String, JsonObject> saved = new HashMap<>();

    Drawings(StubServer s) {
        this.s = s;
    }

    void register() {
        s.route("/api/numct/save", this::save);
        s.route("/api/numct/find", this::find);
    }

    private void save(StubServer.Call c) {
        if (c.user() == null) {
            return;
        }
        JsonArray list;
        try {
            list = new JsonParser().parse(String.valueOf(c.p("images"))).getAsJsonArray();
        } catch (RuntimeException e) {
            c.fail("标注格式错误");
            return;
        }
        for (JsonElement e : list) {
            JsonObject drawing = e.getAsJsonObject().deepCopy();
            JsonElement uuid = drawing.remove("uuid");
            if (uuid != null && !uuid.isJsonNull()) {
                saved.put(uuid.getAsString(), drawing);
            }
        }
        c.send(StubServer.ok());
    }

    private void find(StubServer.Call c) {
        if (c.user() == null) {
            return;
        }
        JsonObject drawing = saved.get(c.p("uuid"));
        JsonObject o = StubServer.ok();
        o.add("data", drawing == null ? JsonNull.INSTANCE : drawing.deepCopy());
        c.send(o);
    }
}
