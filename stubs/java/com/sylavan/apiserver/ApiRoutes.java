/*
 * Stand-in API server, part 2 of 3: the endpoints of the stand-in for the app's REST API, one per
 * method and path its Retrofit services (worker/store/remote/retrofit/sdk/service) call, with the
 * query, form and JSON names those services declare. Lists are returned whole and sliced by
 * ApiServer (range, paging.total).
 */
package com.sylavan.apiserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sylavan.apiserver.ApiServer.ApiError;
import com.sylavan.apiserver.ApiServer.Part;
import com.sylavan.apiserver.ApiServer.Req;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import static com.sylavan.apiserver.ApiState.bool;
import static com.sylavan.apiserver.ApiState.id;
import static com.sylavan.apiserver.ApiState.id2;
import static com.sylavan.apiserver.ApiState.str;
import static com.sylavan.apiserver.ApiState.time;

final class ApiRoutes {

    /** OPEN ignores Authorization; ANY checks it when sent; USER requires it. */
    enum Auth { OPEN, ANY, USER }

    interface Handler {
        /** A JsonElement (results), a List of JsonObject (paged) or an ApiServer.Raw. */
        Object handle(Req r) throws ApiError;
    }

    static final class Route {
        final String method;
        final String[] pattern;
        final Auth auth;
        final Handler handler;

        Route(String method, String pattern, Auth auth, Handler handler) {
            this.method = method;
            this.pattern = pattern.split("/");
            this.auth = auth;
            this.handler = handler;
        }
    }

    private final ApiState state;
    private final List<Route> routes = new ArrayList<>();

    ApiRoutes(ApiState state) {
        this.state = state;
        add("POST", "token", Auth.OPEN, this::token);
        add("POST", "users", Auth.OPEN, this::signUp);
        add("POST", "users/forgot_password", Auth.OPEN, this::forgotPassword);
        add("GET", "files/*", Auth.OPEN, this::file);
        add("GET", "me", Auth.USER, r -> state.userJson(me(r)));
        add("PUT", "me", Auth.USER, this::putMe);
        add("POST", "me/profile_picture", Auth.USER, this::uploadPicture);
        add("GET", "events_types", Auth.ANY, r -> sorted(r, new ArrayList<>(state.eventTypes.values()), "id"));
        add("GET", "events_tags", Auth.ANY, this::tags);
        add("GET", "events", Auth.ANY, r -> events(r, null, null));
        add("GET", "search/events", Auth.ANY, r -> events(r, null, null));
        add("GET", "me/events", Auth.USER, r -> events(r, r.userId, null));
        add("GET", "me/events/{}", Auth.USER, this::userEvent);
        add("GET", "events/{}", Auth.ANY, r -> state.eventJson(event(r.id(0)), r.userId));
        add("GET", "events/{}/workshops", Auth.ANY, this::workshops);
        add("GET", "events/{}/pictures", Auth.ANY, this::pictures);
        add("GET", "me/sessions", Auth.USER, this::sessions);
        add("GET", "me/tickets", Auth.USER, this::tickets);
        add("GET", "me/orders", Auth.USER, this::orders);
        add("GET", "orgas_types", Auth.ANY, r -> sorted(r, new ArrayList<>(state.orgaTypes.values()), "id"));
        add("GET", "search/orgas", Auth.ANY, this::searchOrgas);
        add("GET", "me/orgas", Auth.USER, this::userOrgas);
        add("GET", "me/orgas/{}", Auth.USER, this::userOrga);
        add("GET", "orgas/{}", Auth.ANY, r -> state.orgaJson(orga(r.id(0)), r.userId));
        add("GET", "orgas/{}/events", Auth.ANY, r -> events(r, null, id(orga(r.id(0)))));
        add("POST", "orgas/{}/followers", Auth.USER, r -> follow(r, true));
        add("DELETE", "orgas/{}/followers", Auth.USER, r -> follow(r, false));
        add("GET", "events/{}/attendees/{}", Auth.USER, this::attendee);
        add("PUT", "events/{}/attendees/{}", Auth.USER, this::setNetworking);
        add("PUT", "events/{}/attendees", Auth.USER, this::attendees);
        add("PUT", "users/{}/networking_profile", Auth.USER, this::networkingProfile);
        add("POST", "events/{}/attendees/{}/relations", Auth.USER, this::contact);
        add("GET", "me/notifications", Auth.USER, this::notifications);
        add("PUT", "me/notifications/{}", Auth.USER, this::readNotification);
        add("GET", "me/settings/notifications", Auth.USER, r -> settings(r.userId));
        add("PUT", "me/settings/notifications", Auth.USER, this::putSettings);
    }

    private void add(String method, String pattern, Auth auth, Handler handler) {
        routes.add(new Route(method, pattern, auth, handler));
    }

    /** The route for r's method and path; {} segments must be numbers and land in r.ids. */
    Route find(Req r) {
        for (Route route : routes) {
            if (!route.method.equals(r.method) || route.pattern.length != r.path.length) continue;
            List<Integer> ids = new ArrayList<>();
            boolean match = true;
            for (int i = 0; i < r.path.length && match; i++) {
                String p = route.pattern[i];
                if (p.equals("{}")) {
                    try {
                        ids.add(Integer.valueOf(r.path[i]));
                    } catch (NumberFormatException e) {
                        match = false;
                    }
                } else {
                    match = p.equals("*") || p.equals(r.path[i]);
                }
            }
            if (match) {
                r.ids.addAll(ids);
                return route;
            }
        }
        return null;
    }

    // ---- lookups ----

    private JsonObject me(Req r) {
        return state.users.get(r.userId);
    }

    private static ApiError notFound(String what) {
        return new ApiError(404, "not_found", what + " not found");
    }

    private JsonObject event(int id) throws ApiError {
        JsonObject e = state.events.get(id);
        if (e == null) throw notFound("event " + id);
        return e;
    }

    private JsonObject orga(int id) throws ApiError {
        JsonObject o = state.orgas.get(id);
        if (o == null) throw notFound("orga " + id);
        return o;
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static Integer intParam(String s) throws ApiError {
        try {
            return empty(s) ? null : Integer.valueOf(s.trim());
        } catch (NumberFormatException e) {
            throw new ApiError(400, "form_not_valid", "not a number: " + s);
        }
    }

    private static Set<Integer> idList(String commaSeparated) throws ApiError {
        Set<Integer> out = new LinkedHashSet<>();
        if (commaSeparated != null) for (String s : commaSeparated.split(",")) if (!empty(s)) out.add(intParam(s));
        return out;
    }

    /** A 0/1 filter: absent means no filter, "0"/"false" wants false, anything else true. */
    private static boolean flag(String param, boolean value) {
        return empty(param) || value == !(param.equals("0") || param.equalsIgnoreCase("false"));
    }

    private static boolean contains(String needle, JsonObject o, String... keys) {
        String n = needle.trim().toLowerCase();
        for (String k : keys) {
            String v = o == null ? null : str(o, k);
            if (v != null && v.toLowerCase().contains(n)) return true;
        }
        return false;
    }

    /** Sorts by orderBy (date = dateKey), descending only for desc=desc. */
    private static List<JsonObject> sorted(Req r, List<JsonObject> list, String dateKey) {
        String orderBy = r.q("orderBy");
        final String key = orderBy == null || orderBy.equals("date") ? dateKey : orderBy;
        Comparator<JsonObject> c = (a, b) -> {
            JsonElement x = a.get(key);
            JsonElement y = b.get(key);
            if (x == null || x.isJsonNull() || y == null || y.isJsonNull()) {
                return (x == null || x.isJsonNull() ? 1 : 0) - (y == null || y.isJsonNull() ? 1 : 0);
            }
            if (x.isJsonPrimitive() && x.getAsJsonPrimitive().isNumber()) {
                return Double.compare(x.getAsDouble(), y.getAsDouble());
            }
            return x.getAsString().compareToIgnoreCase(y.getAsString());
        };
        list.sort("desc".equalsIgnoreCase(r.q("desc")) ? c.reversed() : c);
        return list;
    }

    // ---- auth and users ----

    private Object token(Req r) throws ApiError {
        if (empty(r.body("client_id")) || empty(r.body("client_secret"))) {
            throw new ApiError(401, "invalid_client", "client_id and client_secret are required");
        }
        String grant = r.body("grant_type");
        JsonObject user;
        if ("password".equals(grant)) {
            user = state.userByEmail(r.body("username"));
            if (user == null || !user.has("password") || !str(user, "password").equals(r.body("password"))) {
                throw new ApiError(401, "invalid_grant", "bad credentials");
            }
        } else if ("facebook_connect".equals(grant)) {
            String fbId = r.body("facebook_id");
            if (empty(fbId)) throw new ApiError(401, "invalid_grant", "facebook_id missing");
            user = null;
            for (JsonObject u : state.users.values()) if (fbId.equals(str(u, "facebook_id"))) user = u;
            if (user == null) user = state.userByEmail(r.body("username"));
            if (user == null) {
                if (empty(r.body("username"))) throw new ApiError(401, "invalid_grant", "email missing");
                user = newUser(r.body("username"), null, r.body("first_name"), r.body("last_name"), null);
            }
            user.addProperty("facebook_id", fbId);
        } else if ("refresh_token".equals(grant)) {
            ApiState.Token old = state.refreshTokens.remove(String.valueOf(r.body("refresh_token")));
            user = old == null ? null : state.users.get(old.userId);
            if (user == null) throw new ApiError(401, "invalid_grant", "unknown refresh token");
        } else {
            throw new ApiError(400, "unsupported_grant_type", "grant_type " + grant + " not supported");
        }
        long expiresAt = System.currentTimeMillis() + ApiServer.TOKEN_SECONDS * 1000L;
        ApiState.Token t = new ApiState.Token(id(user), newSecret(), newSecret(), expiresAt);
        state.accessTokens.put(t.access, t);
        state.refreshTokens.put(t.refresh, t);
        JsonObject o = new JsonObject();
        o.addProperty("access_token", t.access);
        o.addProperty("token_type", "Bearer");
        o.addProperty("refresh_token", t.refresh);
        o.addProperty("expires_in", ApiServer.TOKEN_SECONDS);
        o.addProperty("scope", empty(r.body("scope")) ? "application_user" : r.body("scope"));
        return o;
    }

    private static String newSecret() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private JsonObject newUser(String email, String password, String first, String last, String city) {
        JsonObject u = new JsonObject();
        int id = ApiState.nextId(state.users);
        u.addProperty("id", id);
        u.addProperty("email_address", email);
        if (password != null) u.addProperty("password", password);
        u.addProperty("first_name", first == null ? "" : first);
        u.addProperty("last_name", last == null ? "" : last);
        if (city != null) u.addProperty("city", city);
        u.addProperty("gender_id", 1);
        u.addProperty("is_super_admin", false);
        state.users.put(id, u);
        state.follows.put(id, new LinkedHashSet<Integer>());
        state.notifSettings.put(id, state.defaultSettings.deepCopy());
        return u;
    }

    private Object signUp(Req r) throws ApiError {
        String email = r.body("email_address");
        String password = r.body("password");
        if (empty(email) || empty(password) || empty(r.body("first_name")) || empty(r.body("last_name"))) {
            throw new ApiError(400, "form_not_valid", "email_address, password, first_name and last_name are required");
        }
        if (state.userByEmail(email) != null) throw new ApiError(409, "user_already_exist", "email already used");
        Set<Integer> tagIds = new LinkedHashSet<>();
        List<String> sent = r.form.get("event_tag_ids");
        if (sent != null) for (String s : sent) tagIds.addAll(idList(s));
        JsonObject u = newUser(email.trim(), password, r.body("first_name"), r.body("last_name"), r.body("city"));
        u.add("event_tag_ids", ApiState.toArray(tagIds));
        return state.userJson(u);
    }

    private Object forgotPassword(Req r) throws ApiError {
        if (state.userByEmail(r.body("email_address")) == null) throw notFound("user");
        return null;
    }

    private Object putMe(Req r) throws ApiError {
        JsonObject u = me(r);
        JsonObject b = r.json;
        String email = r.body("email_address");
        if (email != null) {
            JsonObject other = state.userByEmail(email);
            if (other != null && other != u) throw new ApiError(409, "user_already_exist", "email already used");
        }
        for (String k : new String[] {"first_name", "last_name", "email_address", "birth_date", "city"}) {
            if (b.has(k) && !b.get(k).isJsonNull()) u.addProperty(k, b.get(k).getAsString());
        }
        if (b.has("gender_id") && !b.get("gender_id").isJsonNull()) u.addProperty("gender_id", b.get("gender_id").getAsInt());
        if (b.has("event_tag_ids") && b.get("event_tag_ids").isJsonArray()) {
            u.add("event_tag_ids", ApiState.toArray(ApiState.ids(b.get("event_tag_ids"))));
        }
        return state.userJson(u);
    }

    private Object uploadPicture(Req r) throws ApiError {
        Part p = r.parts.get("file");
        if (p == null) throw new ApiError(400, "form_not_valid", "multipart part 'file' is required");
        String ext = p.filename != null && p.filename.lastIndexOf('.') >= 0
                ? p.filename.substring(p.filename.lastIndexOf('.')).toLowerCase() : ".jpg";
        String name = "profile-" + r.userId + "-" + (state.uploads.size() + 1) + ext;
        state.uploads.put(name, new ApiState.Upload(p.contentType == null ? "application/octet-stream" : p.contentType, p.data));
        JsonObject u = me(r);
        u.addProperty("picture", state.baseUrl + "files/" + name);
        return state.userJson(u);
    }

    /** An uploaded picture, else a placeholder picture the seed names. */
    private Object file(Req r) throws ApiError {
        ApiState.Upload up = state.uploads.get(r.path[1]);
        if (up == null) up = ApiState.seedPicture(r.path[1]);
        if (up == null) throw notFound("file " + r.path[1]);
        return new ApiServer.Raw(up.contentType, up.data);
    }

    // ---- catalog and events ----

    private Object tags(Req r) throws ApiError {
        Integer type = intParam(r.q("type_event_id"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : state.tags.values()) if (type == null || id2(t, "type_event_id") == type) out.add(t);
        return sorted(r, out, "id");
    }

    /** Events filtered by the query parameters EventService and OrgaService declare. */
    private List<JsonObject> events(Req r, Integer userOnly, Integer orgaId) throws ApiError {
        ZonedDateTime today = LocalDate.now().atStartOfDay(ZoneId.systemDefault());
        long from = Long.MIN_VALUE;
        long to = Long.MAX_VALUE;
        String period = r.q("filter_period");
        if ("today".equals(period) || "week".equals(period) || "month".equals(period)) {
            from = today.toEpochSecond();
        } else if ("tomorrow".equals(period)) {
            from = today.plusDays(1).toEpochSecond();
        }
        if ("today".equals(period)) to = today.plusDays(1).toEpochSecond();
        if ("tomorrow".equals(period)) to = today.plusDays(2).toEpochSecond();
        if ("week".equals(period)) to = today.plusDays(7).toEpochSecond();
        if ("month".equals(period)) to = today.plusMonths(1).toEpochSecond();
        Integer endAfterDay = intParam(r.q("end_after_day"));
        Set<Integer> categories = idList(r.q("categories"));
        String query = r.q("query");
        String city = r.q("city");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject e : state.events.values()) {
            int eventId = id(e);
            long begin = time(e, "begin");
            long end = time(e, "end");
            JsonObject ticketing = e.getAsJsonObject("ticketing");
            JsonObject place = state.placeJson(ApiState.intOf(e, "place_id"));
            boolean keep = (userOnly == null || state.isUserEvent(userOnly, eventId))
                    && (orgaId == null || id2(e, "orga_id") == orgaId)
                    && flag(r.q("is_public"), bool(e, "is_public", true))
                    && flag(r.q("is_canceled"), bool(e, "is_canceled", false))
                    && flag(r.q("is_draft"), bool(e, "is_draft", false))
                    && flag(r.q("ticketing_active"), bool(ticketing, "is_active", false))
                    && flag(r.q("is_sponsored"), bool(e, "is_sponsored", false) || bool(e, "is_sponsored_premium", false))
                    && (endAfterDay == null || endAfterDay <= 0 || end >= today.toEpochSecond())
                    && end >= from && begin < to
                    && (categories.isEmpty() || categories.contains(id2(e, "type_id")))
                    && (empty(query) || contains(query, e, "name", "description"))
                    && (empty(city) || contains(city, place, "city", "country", "name", "streets"));
            if (keep) out.add(state.eventJson(e, r.userId));
        }
        return sorted(r, out, "begin");
    }

    private Object userEvent(Req r) throws ApiError {
        JsonObject e = event(r.id(0));
        if (!state.isUserEvent(r.userId, r.id(0))) throw notFound("user event " + r.id(0));
        return state.eventJson(e, r.userId);
    }

    private Object workshops(Req r) throws ApiError {
        event(r.id(0));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject w : state.workshops.values()) if (id2(w, "event_id") == r.id(0)) out.add(state.workshopJson(w));
        return sorted(r, out, "id");
    }

    private Object pictures(Req r) throws ApiError {
        JsonObject e = event(r.id(0));
        List<JsonObject> out = new ArrayList<>();
        if (e.has("gallery")) {
            for (JsonElement url : e.getAsJsonArray("gallery")) {
                JsonObject p = new JsonObject();
                p.addProperty("id", out.size() + 1);
                p.add("big", url);
                out.add(p);
            }
        }
        return out;
    }

    // ---- the user's tickets, orders and sessions ----

    private List<JsonObject> userTickets(Req r) throws ApiError {
        Integer eventId = intParam(r.q("event_id"));
        Integer ticketId = intParam(r.q("ticket_id"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : state.tickets.values()) {
            if (id2(t, "user_id") == r.userId && (eventId == null || id2(t, "event_id") == eventId)
                    && (ticketId == null || id(t) == ticketId)) {
                out.add(t);
            }
        }
        return out;
    }

    private Object tickets(Req r) throws ApiError {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : userTickets(r)) out.add(state.ticketJson(t));
        return sorted(r, out, "buy_date");
    }

    private Object sessions(Req r) throws ApiError {
        Set<Integer> sessionIds = new LinkedHashSet<>();
        for (JsonObject t : userTickets(r)) sessionIds.addAll(ApiState.ids(t.get("session_ids")));
        List<JsonObject> out = new ArrayList<>();
        for (int id : sessionIds) if (state.sessions.containsKey(id)) out.add(state.sessionJson(state.sessions.get(id), true));
        return sorted(r, out, "begin");
    }

    private Object orders(Req r) throws ApiError {
        Integer eventId = intParam(r.q("event_id"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : state.orders.values()) {
            if (id2(o, "user_id") == r.userId && (eventId == null || id2(o, "event_id") == eventId)) {
                out.add(state.orderJson(o));
            }
        }
        return sorted(r, out, "created_at");
    }

    // ---- orgas ----

    private Object searchOrgas(Req r) throws ApiError {
        Set<Integer> categories = idList(r.q("categories"));
        String query = r.q("query");
        String city = r.q("city");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : state.orgas.values()) {
            if (flag(r.q("is_public"), bool(o, "is_public", true))
                    && (categories.isEmpty() || categories.contains(id2(o, "type_asso_id")))
                    && (empty(query) || contains(query, o, "name", "description"))
                    && (empty(city) || contains(city, state.placeJson(ApiState.intOf(o, "place_id")), "city"))) {
                out.add(state.orgaJson(o, r.userId));
            }
        }
        return sorted(r, out, "name");
    }

    private Object userOrgas(Req r) throws ApiError {
        List<JsonObject> out = new ArrayList<>();
        for (int id : state.follows.get(r.userId)) {
            if (state.orgas.containsKey(id)) out.add(state.orgaJson(state.orgas.get(id), r.userId));
        }
        return sorted(r, out, "name");
    }

    private Object userOrga(Req r) throws ApiError {
        JsonObject o = orga(r.id(0));
        if (!state.follows.get(r.userId).contains(r.id(0))) throw notFound("followed orga " + r.id(0));
        return state.orgaJson(o, r.userId);
    }

    private Object follow(Req r, boolean follow) throws ApiError {
        JsonObject o = orga(r.id(0));
        if (follow) {
            state.follows.get(r.userId).add(r.id(0));
        } else {
            state.follows.get(r.userId).remove(r.id(0));
        }
        return state.orgaJson(o, r.userId);
    }

    // ---- networking ----

    /** The event's networking attendees; 404 when the event has networking off. */
    private Set<Integer> networking(int eventId) throws ApiError {
        JsonObject e = event(eventId);
        if (!bool(e.getAsJsonObject("settings"), "has_networking", false)) {
            throw new ApiError(404, "not_found", "networking is off for event " + eventId);
        }
        Set<Integer> set = state.networking.get(eventId);
        if (set == null) state.networking.put(eventId, set = new LinkedHashSet<>());
        return set;
    }

    private JsonObject user(int id) throws ApiError {
        JsonObject u = state.users.get(id);
        if (u == null) throw notFound("user " + id);
        return u;
    }

    private static void ownUser(Req r, int userId) throws ApiError {
        if (userId != r.userId) throw new ApiError(403, "forbidden", "only the token's own user can be changed");
    }

    /** 404 too for a user who hasn't switched networking on for the event: the app then offers to. */
    private Object attendee(Req r) throws ApiError {
        if (!networking(r.id(0)).contains(r.id(1))) throw notFound("attendee " + r.id(1));
        return state.attendeeJson(user(r.id(1)), r.userId, r.id(0));
    }

    private Object setNetworking(Req r) throws ApiError {
        Set<Integer> attendees = networking(r.id(0));
        ownUser(r, r.id(1));
        if (!r.json.has("has_networking")) throw new ApiError(400, "form_not_valid", "has_networking is required");
        if (r.json.get("has_networking").getAsBoolean()) {
            attendees.add(r.userId);
        } else {
            attendees.remove(r.userId);
        }
        return state.attendeeJson(me(r), r.userId, r.id(0));
    }

    private Object attendees(Req r) throws ApiError {
        List<JsonObject> out = new ArrayList<>();
        for (int id : networking(r.id(0))) {
            if (state.users.containsKey(id)) out.add(state.attendeeJson(state.users.get(id), r.userId, r.id(0)));
        }
        return out;
    }

    private Object networkingProfile(Req r) throws ApiError {
        ownUser(r, r.id(0));
        JsonObject u = me(r);
        for (String k : new String[] {"job", "company", "job_area", "country"}) {
            if (r.json.has(k) && !r.json.get(k).isJsonNull()) u.addProperty(k, r.json.get(k).getAsString());
        }
        return state.attendeeJson(u, r.userId, null);
    }

    private Object contact(Req r) throws ApiError {
        if (!networking(r.id(0)).contains(r.id(1))) throw notFound("attendee " + r.id(1));
        JsonObject rel = new JsonObject();
        rel.addProperty("event_id", r.id(0));
        rel.addProperty("from", r.userId);
        rel.addProperty("to", r.id(1));
        rel.addProperty("content", r.body("content"));
        rel.addProperty("created_at", System.currentTimeMillis() / 1000);
        state.relations.add(rel);
        return state.attendeeJson(user(r.id(1)), r.userId, r.id(0));
    }

    // ---- notifications ----

    private Object notifications(Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject n : state.notifications.values()) {
            if (id2(n, "user_id") == r.userId && flag(r.q("is_read"), bool(n, "is_read", false))) {
                out.add(state.notificationJson(n));
            }
        }
        return sorted(r, out, "created_at");
    }

    private Object readNotification(Req r) throws ApiError {
        JsonObject n = state.notifications.get(r.id(0));
        if (n == null || id2(n, "user_id") != r.userId) throw notFound("notification " + r.id(0));
        if (r.json.has("is_read") && !r.json.get("is_read").isJsonNull()) {
            n.addProperty("is_read", r.json.get("is_read").getAsBoolean());
        }
        return state.notificationJson(n);
    }

    private JsonObject settings(int userId) {
        return state.notifSettings.get(userId);
    }

    private Object putSettings(Req r) {
        JsonObject s = settings(r.userId);
        for (String block : new String[] {"push", "email"}) {
            JsonElement sent = r.json.get(block);
            if (sent == null || !sent.isJsonObject()) continue;
            if (!s.has(block)) s.add(block, new JsonObject());
            for (Map.Entry<String, JsonElement> e : sent.getAsJsonObject().entrySet()) {
                if (e.getValue().isJsonPrimitive() && e.getValue().getAsJsonPrimitive().isBoolean()) {
                    s.getAsJsonObject(block).add(e.getKey(), e.getValue());
                }
            }
        }
        return s;
    }
}
