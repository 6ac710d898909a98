/*
 * Stand-in API server, part 3 of 3: the in-memory state of the stand-in for the app's REST API
 * (the server behind Constants.URL), loaded from stubs/resources/apiserver/seed.json, and the JSON
 * views the app's Api* models read. Not a copy of the real server: written from the app's callers.
 */
package com.sylavan.apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/** All data of one server run. Entities are JSON objects keyed by id; the server locks on this object. */
public final class ApiState {

    /** A token pair issued by POST token. */
    static final class Token {
        final int userId;
        final String access;
        final String refresh;
        final long expiresAtMs;

        Token(int userId, String access, String refresh, long expiresAtMs) {
            this.userId = userId;
            this.access = access;
            this.refresh = refresh;
            this.expiresAtMs = expiresAtMs;
        }
    }

    /** A file served under files/: an upload, or a placeholder picture of the seed. */
    static final class Upload {
        final String contentType;
        final byte[] data;

        Upload(String contentType, byte[] data) {
            this.contentType = contentType;
            this.data = data;
        }
    }

    final String baseUrl;
    final Map<Integer, JsonObject> eventTypes = new TreeMap<>();
    final Map<Integer, JsonObject> tags = new TreeMap<>();
    final Map<Integer, JsonObject> orgaTypes = new TreeMap<>();
    final Map<Integer, JsonObject> places = new TreeMap<>();
    final Map<Integer, JsonObject> orgas = new TreeMap<>();
    final Map<Integer, JsonObject> events = new TreeMap<>();
    final Map<Integer, JsonObject> workshops = new TreeMap<>();
    final Map<Integer, JsonObject> sessions = new TreeMap<>();
    final Map<Integer, JsonObject> users = new TreeMap<>();
    final Map<Integer, JsonObject> tickets = new TreeMap<>();
    final Map<Integer, JsonObject> orders = new TreeMap<>();
    final Map<Integer, JsonObject> notifications = new TreeMap<>();
    /** user id -> followed orga ids */
    final Map<Integer, Set<Integer>> follows = new HashMap<>();
    /** event id -> ids of the users who switched networking on for it */
    final Map<Integer, Set<Integer>> networking = new HashMap<>();
    /** contact requests: event_id, from, to, content, created_at */
    final List<JsonObject> relations = new ArrayList<>();
    /** user id -> {push, email} */
    final Map<Integer, JsonObject> notifSettings = new HashMap<>();
    final Map<String, Upload> uploads = new HashMap<>();
    final Map<String, Token> accessTokens = new HashMap<>();
    final Map<String, Token> refreshTokens = new HashMap<>();
    final JsonObject defaultSettings;

    ApiState(String baseUrl, long nowMs) {
        this.baseUrl = baseUrl;
        JsonObject seed;
        try (Reader in = new InputStreamReader(
                ApiState.class.getResourceAsStream("/apiserver/seed.json"), StandardCharsets.UTF_8)) {
            seed = resolve(JsonParser.parseReader(in), nowMs / 1000).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new IllegalStateException("apiserver/seed.json not readable", e);
        }
        load(seed, "event_types", eventTypes);
        load(seed, "tags", tags);
        load(seed, "orga_types", orgaTypes);
        load(seed, "places", places);
        load(seed, "orgas", orgas);
        load(seed, "events", events);
        load(seed, "workshops", workshops);
        load(seed, "sessions", sessions);
        load(seed, "users", users);
        load(seed, "tickets", tickets);
        load(seed, "orders", orders);
        load(seed, "notifications", notifications);
        defaultSettings = seed.getAsJsonObject("notification_settings");
        for (JsonObject u : users.values()) {
            follows.put(id(u), ids(u.remove("follow_orga_ids")));
            notifSettings.put(id(u), defaultSettings.deepCopy());
        }
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("networking").entrySet()) {
            networking.put(Integer.valueOf(e.getKey()), ids(e.getValue()));
        }
    }

    // ---- read access for tests ----

    public Map<Integer, JsonObject> users() { return Collections.unmodifiableMap(users); }

    public Map<Integer, JsonObject> events() { return Collections.unmodifiableMap(events); }

    public Map<Integer, JsonObject> notifications() { return Collections.unmodifiableMap(notifications); }

    public Map<Integer, Set<Integer>> follows() { return Collections.unmodifiableMap(follows); }

    public Map<Integer, Set<Integer>> networking() { return Collections.unmodifiableMap(networking); }

    public List<JsonObject> relations() { return Collections.unmodifiableList(relations); }

    public Map<Integer, JsonObject> notificationSettings() { return Collections.unmodifiableMap(notifSettings); }

    /** Uploaded files by the name they are served under (files/NAME). */
    public Set<String> uploads() { return Collections.unmodifiableSet(uploads.keySet()); }

    /** The seed's placeholder picture files/NAME.png (stubs/resources/apiserver/files), or null. */
    static Upload seedPicture(String name) {
        InputStream in = name.endsWith(".png") ? ApiState.class.getResourceAsStream("/apiserver/files/" + name) : null;
        if (in == null) return null;
        try (InputStream png = in) {
            return new Upload("image/png", ApiServer.readAll(png));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    // ---- seed ----

    /** Keys ending in _h (hours from now) become Unix seconds; "files/..." strings become server URLs. */
    private JsonElement resolve(JsonElement el, long nowS) {
        if (el.isJsonObject()) {
            JsonObject out = new JsonObject();
            for (Map.Entry<String, JsonElement> e : el.getAsJsonObject().entrySet()) {
                String k = e.getKey();
                if (k.endsWith("_h") && e.getValue().isJsonPrimitive()) {
                    out.addProperty(k.substring(0, k.length() - 2),
                            nowS + Math.round(e.getValue().getAsDouble() * 3600));
                } else {
                    out.add(k, resolve(e.getValue(), nowS));
                }
            }
            return out;
        }
        if (el.isJsonArray()) {
            JsonArray out = new JsonArray();
            for (JsonElement e : el.getAsJsonArray()) out.add(resolve(e, nowS));
            return out;
        }
        if (el.isJsonPrimitive() && el.getAsJsonPrimitive().isString() && el.getAsString().startsWith("files/")) {
            return new JsonPrimitive(baseUrl + el.getAsString());
        }
        return el;
    }

    private static void load(JsonObject seed, String key, Map<Integer, JsonObject> into) {
        for (JsonElement e : seed.getAsJsonArray(key)) into.put(id(e.getAsJsonObject()), e.getAsJsonObject());
    }

    // ---- helpers ----

    static int id(JsonObject o) { return o.get("id").getAsInt(); }

    static Set<Integer> ids(JsonElement array) {
        Set<Integer> out = new LinkedHashSet<>();
        if (array != null && array.isJsonArray()) {
            for (JsonElement e : array.getAsJsonArray()) if (!e.isJsonNull()) out.add(e.getAsInt());
        }
        return out;
    }

    static JsonArray toArray(Iterable<Integer> ids) {
        JsonArray a = new JsonArray();
        for (Integer i : ids) a.add(i);
        return a;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static boolean bool(JsonObject o, String key, boolean def) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? def : e.getAsBoolean();
    }

    static Integer intOf(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsInt();
    }

    static long time(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsLong();
    }

    private static JsonObject idName(JsonObject src, String... keys) {
        JsonObject o = new JsonObject();
        if (src != null) for (String k : keys) if (src.has(k)) o.add(k, src.get(k));
        return o;
    }

    static int nextId(Map<Integer, JsonObject> map) {
        return map.isEmpty() ? 1 : Collections.max(map.keySet()) + 1;
    }

    JsonObject userByEmail(String email) {
        for (JsonObject u : users.values()) {
            if (email != null && email.equalsIgnoreCase(str(u, "email_address"))) return u;
        }
        return null;
    }

    boolean isUserEvent(int userId, int eventId) {
        for (JsonObject t : tickets.values()) if (id2(t, "user_id") == userId && id2(t, "event_id") == eventId) return true;
        for (JsonObject o : orders.values()) if (id2(o, "user_id") == userId && id2(o, "event_id") == eventId) return true;
        return false;
    }

    static int id2(JsonObject o, String key) {
        Integer i = intOf(o, key);
        return i == null ? -1 : i;
    }

    // ---- views, shaped like the app's Api* models ----

    JsonObject userJson(JsonObject u) {
        JsonObject o = idName(u, "id", "first_name", "last_name", "email_address", "city", "gender_id",
                "birth_date", "is_super_admin");
        o.addProperty("follow_orga_count", follows.get(id(u)).size());
        JsonObject pictures = new JsonObject();
        if (u.has("picture")) pictures.add("profile", u.get("picture"));
        o.add("pictures", pictures);
        JsonArray tagList = new JsonArray();
        Set<Integer> typeIds = new LinkedHashSet<>();
        for (int tagId : ids(u.get("event_tag_ids"))) {
            JsonObject tag = tags.get(tagId);
            if (tag == null) continue;
            tagList.add(idName(tag, "id", "label"));
            typeIds.add(tag.get("type_event_id").getAsInt());
        }
        o.add("event_tags", tagList);
        JsonArray types = new JsonArray();
        for (int typeId : typeIds) if (eventTypes.containsKey(typeId)) types.add(eventTypes.get(typeId));
        o.add("type_events", types);
        return o;
    }

    JsonObject placeJson(Integer placeId) {
        return placeId == null ? null : places.get(placeId);
    }

    JsonObject eventJson(JsonObject e, Integer viewer) {
        JsonObject o = e.deepCopy();
        for (String k : new String[] {"type_id", "orga_id", "place_id", "cover", "gallery"}) o.remove(k);
        int eventId = id(e);
        JsonObject pictures = new JsonObject();
        if (e.has("cover")) pictures.add("cover", e.get("cover"));
        o.add("pictures", pictures);
        JsonObject place = placeJson(intOf(e, "place_id"));
        if (place != null) o.add("place", place);
        JsonObject type = eventTypes.get(intOf(e, "type_id"));
        if (type != null) o.add("type", type);
        JsonObject orga = orgas.get(intOf(e, "orga_id"));
        if (orga != null) {
            JsonObject oj = idName(orga, "id", "name", "pictures");
            oj.addProperty("following", viewer != null && follows.get(viewer).contains(id(orga)));
            o.add("orga", oj);
        }
        o.addProperty("is_public", bool(e, "is_public", true));
        o.addProperty("is_canceled", bool(e, "is_canceled", false));
        o.addProperty("is_draft", bool(e, "is_draft", false));
        o.addProperty("is_sponsored", bool(e, "is_sponsored", false));
        o.addProperty("is_sponsored_premium", bool(e, "is_sponsored_premium", false));
        JsonObject settings = e.has("settings") ? e.getAsJsonObject("settings").deepCopy() : new JsonObject();
        settings.addProperty("has_networking", bool(settings, "has_networking", false));
        o.add("settings", settings);
        boolean hasWorkshops = false;
        for (JsonObject w : workshops.values()) hasWorkshops |= id2(w, "event_id") == eventId;
        o.addProperty("has_workshops", hasWorkshops);
        int count = 0;
        for (JsonObject t : tickets.values()) {
            if (viewer != null && id2(t, "user_id") == viewer && id2(t, "event_id") == eventId) count++;
        }
        o.addProperty("count_tickets", count);
        return o;
    }

    JsonObject orgaJson(JsonObject orga, Integer viewer) {
        JsonObject o = orga.deepCopy();
        o.remove("type_asso_id");
        o.remove("place_id");
        int orgaId = id(orga);
        JsonObject type = orgaTypes.get(intOf(orga, "type_asso_id"));
        if (type != null) o.add("typeAsso", type);
        JsonObject place = placeJson(intOf(orga, "place_id"));
        if (place != null) o.add("place", place);
        int eventsCount = 0;
        for (JsonObject e : events.values()) {
            if (id2(e, "orga_id") == orgaId && !bool(e, "is_draft", false)) eventsCount++;
        }
        o.addProperty("events_count", eventsCount);
        int followers = 0;
        for (Set<Integer> f : follows.values()) if (f.contains(orgaId)) followers++;
        o.addProperty("followers_count", followers);
        o.addProperty("following", viewer != null && follows.get(viewer).contains(orgaId));
        return o;
    }

    JsonObject ticketJson(JsonObject t) {
        JsonObject o = t.deepCopy();
        o.remove("event_id");
        o.remove("session_ids");
        return o;
    }

    JsonObject orderJson(JsonObject order) {
        JsonObject o = order.deepCopy();
        o.remove("event_id");
        o.remove("ticket_ids");
        JsonArray list = new JsonArray();
        for (int ticketId : ids(order.get("ticket_ids"))) {
            if (tickets.containsKey(ticketId)) list.add(ticketJson(tickets.get(ticketId)));
        }
        o.add("tickets", list);
        return o;
    }

    JsonObject sessionJson(JsonObject s, boolean withWorkshop) {
        JsonObject o = s.deepCopy();
        o.remove("workshop_id");
        JsonObject w = workshops.get(intOf(s, "workshop_id"));
        if (withWorkshop && w != null) o.add("workshop", idName(w, "id", "name", "room"));
        return o;
    }

    JsonObject workshopJson(JsonObject w) {
        JsonObject o = w.deepCopy();
        o.remove("event_id");
        JsonArray list = new JsonArray();
        for (JsonObject s : sessions.values()) if (id2(s, "workshop_id") == id(w)) list.add(sessionJson(s, false));
        o.add("sessions", list);
        return o;
    }

    JsonObject attendeeJson(JsonObject u, Integer viewer, Integer eventId) {
        JsonObject o = idName(u, "id", "first_name", "last_name", "country", "job", "company", "job_area");
        boolean completed = true;
        for (String k : new String[] {"job", "company", "job_area", "country"}) {
            String v = str(u, k);
            completed &= v != null && !v.trim().isEmpty();
        }
        o.addProperty("completed", completed);
        boolean approached = false;
        for (JsonObject r : relations) {
            approached |= eventId != null && viewer != null && r.get("event_id").getAsInt() == eventId
                    && r.get("from").getAsInt() == viewer && r.get("to").getAsInt() == id(u);
        }
        o.addProperty("approached", approached);
        JsonObject pictures = new JsonObject();
        if (u.has("picture")) pictures.add("profile", u.get("picture"));
        o.add("pictures", pictures);
        return o;
    }

    JsonObject notificationJson(JsonObject n) {
        JsonObject o = n.deepCopy();
        o.remove("user_id");
        return o;
    }
}
