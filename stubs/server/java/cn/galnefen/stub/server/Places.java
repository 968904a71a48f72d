// Stand-in for the app's backend (stubs/server): provinces, cities, hospitals and offices.
package cn.galnefen.stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/** The place lists, each item {id,name}, filtered by parent and paged. */
class Places {

    static class Place {
        int id;
        /** Parent: pid a city's province, cid a hospital's city, hid an office's hospital. */
        int pid;
        int cid;
        int hid;
        String name;
    }

    private final StubServer s;
    private final List<Place> provinces;
    private final List<Place> cities;
    private final List<Place> hospitals;
    private final List<Place> offices;

    Places(StubServer s) {
        this.s = s;
        provinces = load("provinces");
        cities = load("cities");
        hospitals = load("hospitals");
        offices = load("offices");
    }

    private List<Place> load(String key) {
        return s.gson.fromJson(s.data.get(key), new TypeToken<List<Place>>() { }.getType());
    }

    void register() {
        s.route("/api/province/list", c -> list(c, provinces, -1, 0));
        s.route("/api/city/list", c -> list(c, cities, 0, c.intP("pid", 0)));
        s.route("/api/hospital/list", c -> list(c, hospitals, 1, c.intP("cid", 0)));
        s.route("/api/office/list", c -> list(c, offices, 2, c.intP("hid", 0)));
    }

    /** Items whose parent (0 pid, 1 cid, 2 hid; -1 none) is the given id, one page. */
    private void list(StubServer.Call c, List<Place> all, int parentKind, int parent) {
        List<JsonElement> items = new ArrayList<>();
        for (Place p : all) {
            int of = parentKind == 0 ? p.pid : parentKind == 1 ? p.cid : p.hid;
            if (parentKind == -1 || of == parent) {
                items.add(idName(p));
            }
        }
        c.send(StubServer.page(items, c.intP("page", 1), c.intP("size", 20)));
    }

    Place hospital(int id) {
        return find(hospitals, id);
    }

    Place office(int id) {
        return find(offices, id);
    }

    private static Place find(List<Place> list, int id) {
        for (Place p : list) {
            if (p.id == id) {
                return p;
            }
        }
        return null;
    }

    /** {id,name}; {id:0,name:""} for none, since the app needs these objects non-null. */
    JsonObject idName(Place p) {
        JsonObject o = new JsonObject();
        o.addProperty("id", p == null ? 0 : p.id);
        o.addProperty("name", p == null ? "" : p.name);
        return o;
    }

    String hospitalName(int id) {
        Place p = hospital(id);
        return p == null ? "" : p.name;
    }
}
