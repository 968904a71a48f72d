// Stand-in for the app's backend (stubs/server): feedback threads, their messages and the automatic reply.
package cn.galnefen.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Each user's feedback threads. A new thread (content/add) gets the automatic reply as its first
 * message, the same text content/view answers. Thread and message ids share one counter, so
 * content/write finds the thread from either.
 */
class Feedback {

    static class Message {
        String id;
        String date;
        String name;
        String content;
    }

    static class Topic {
        String id;
        /** The phone of the user who opened it. */
        String username;
        String title;
        String date;
        String name;
        List<Message> messages;
    }

    private final StubServer s;
    private final List<Topic> threads;
    private final String autoReply;
    private int lastId;

    Feedback(StubServer s) {
        this.s = s;
        threads = s.gson.fromJson(s.data.get("feedback"), new TypeToken<List<Topic>>() { }.getType());
        autoReply = s.data.get("feedbackAutoReply").getAsString();
        for (Topic t : threads) {
            lastId = Math.max(lastId, Integer.parseInt(t.id));
            for (Message m : t.messages) {
                lastId = Math.max(lastId, Integer.parseInt(m.id));
            }
        }
    }

    void register() {
        s.route("/api/content/title", this::titles);
        s.route("/api/content/list", this::messages);
        s.route("/api/content/write", this::write);
        s.route("/api/content/add", this::add);
        s.route("/api/content/view", this::view);
    }

    /** content/title: the user's threads, newest first: data[{id,title,date}], count. */
    private void titles(StubServer.Call c) {
        Accounts.User u = c.user();
        if (u == null) {
            return;
        }
        JsonArray data = new JsonArray();
        for (int i = threads.size() - 1; i >= 0; i--) {
            Topic t = threads.get(i);
            if (t.username.equals(u.username)) {
                JsonObject o = new JsonObject();
                o.addProperty("id", t.id);
                o.addProperty("title", t.title);
                o.addProperty("date", t.date);
                data.add(o);
            }
        }
        JsonObject o = StubServer.ok();
        o.add("data", data);
        o.addProperty("count", data.size());
        c.send(o);
    }

    /** content/list?id=thread: the title as element 0 (the app drops it), then the messages. */
    private void messages(StubServer.Call c) {
        Accounts.User u = c.user();
        if (u == null) {
            return;
        }
        Topic t = find(u, c.p("id"));
        if (t == null) {
            c.fail("反馈不存在");
            return;
        }
        JsonArray data = new JsonArray();
        Message title = new Message();
        title.id = t.id;
        title.date = t.date;
        title.name = t.name;
        title.content = t.title;
        data.add(s.gson.toJsonTree(title));
        for (Message m : t.messages) {
            data.add(s.gson.toJsonTree(m));
        }
        JsonObject o = StubServer.ok();
        o.add("data", data);
        c.send(o);
    }

    /** content/write?id=thread or message: appends the reply to that thread. */
    private void write(StubServer.Call c) {
        Accounts.User u = c.user();
        if (u == null) {
            return;
        }
        Topic t = find(u, c.p("id"));
        if (t == null) {
            c.fail("反馈不存在");
        } else if (StubServer.empty(c.p("content"))) {
            c.fail("回复内容不能为空");
        } else {
            t.messages.add(message(name(c, u), c.p("content")));
            c.send(StubServer.envelope(true, "回复成功"));
        }
    }

    /** content/add?title: a new thread, answered at once with the automatic reply. */
    private void add(StubServer.Call c) {
        Accounts.User u = c.user();
        if (u == null) {
            return;
        }
        if (StubServer.empty(c.p("title"))) {
            c.fail("反馈内容不能为空");
            return;
        }
        Topic t = new Topic();
        t.id = String.valueOf(++lastId);
        t.username = u.username;
        t.title = c.p("title");
        t.date = StubServer.now();
        t.name = name(c, u);
        t.messages = new ArrayList<>();
        t.messages.add(message("客服", autoReply));
        threads.add(t);
        JsonObject o = StubServer.envelope(true, "提交成功");
        o.addProperty("id", t.id);
        c.send(o);
    }

    /** content/view: the automatic reply text in data. */
    private void view(StubServer.Call c) {
        if (c.user() == null) {
            return;
        }
        JsonObject o = StubServer.ok();
        o.addProperty("data", autoReply);
        c.send(o);
    }

    private Message message(String name, String content) {
        Message m = new Message();
        m.id = String.valueOf(++lastId);
        m.date = StubServer.now();
        m.name = name;
        m.content = content;
        return m;
    }

    /** The name parameter, else the user's name, else the phone. */
    private static String name(StubServer.Call c, Accounts.User u) {
        String n = c.p("name");
        return !StubServer.empty(n) ? n : !StubServer.empty(u.name) ? u.name : u.username;
    }

    /** The user's thread that has this id or holds a message with it. */
    private Topic find(Accounts.User u, String id) {
        for (Topic t : threads) {
            if (!t.username.equals(u.username)) {
                continue;
            }
            if (t.id.equals(id)) {
                return t;
            }
            for (Message m : t.messages) {
                if (m.id.equals(id)) {
                    return t;
                }
            }
        }
        return null;
    }
}
