// Stand-in for the app's backend: an HTTP server on 127.0.0.1 (okhttp MockWebServer) keeping its data in memory, loaded from stubs/resources/stubs/backend/seed.json.
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.BindException;
import java.net.InetAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.temporal.ChronoUnit;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Objects;
import java.util.UUID;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * Paths under "consumer/v5/" are the consumer API; any other path's first segment is the API
 * version. Related records nested in the seed (an object with an "id", or a list of objects) are
 * sent only when the "include" query names them, e.g. include=shops.beacons.posts.
 */
public class BackendStandIn extends Dispatcher {

    private static final String CONSUMER = "consumer/v5/";
    private static final String PARKING = "parking/v1/";
    /** Where the seed's images are; the stand-in serves them at its own address. */
    private static final String SEED_IMAGES = "http://127.0.0.1/img/";

    private MockWebServer server;
    /** The seed's images at the stand-in's own address (not asked of the server, which a request may reach as it shuts down). */
    private String images;
    private final JsonObject seed;
    /** The analytics events the app has sent, in the order they came ({@link #receivedEvents} reads them). */
    private final JsonArray events = new JsonArray();
    private final Map<Integer, JsonObject> guests = new LinkedHashMap<>();
    private final Map<String, Integer> sessions = new HashMap<>();
    private final Map<String, Integer> legacyTokens = new HashMap<>();
    /** The sign-in codes sent by SMS, by phone number (no SMS leaves this machine: {@link #sentCode} reads them). */
    private final Map<String, String> smsCodes = new HashMap<>();
    private final java.util.Random random = new java.util.Random();
    private final Set<Integer> parkingConsents = new HashSet<>();
    private static final int SIGN_UP_POINTS = 10;
    private int lastGuestId;
    private int lastActionId;
    private int lastMessageId;

    public BackendStandIn() {
        try (Reader reader = new InputStreamReader(
                BackendStandIn.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("seed.json unreadable", e);
        }
        for (JsonElement guest : seed.getAsJsonArray("guests")) {
            JsonObject g = guest.getAsJsonObject();
            guests.put(g.get("id").getAsInt(), g);
            lastGuestId = Math.max(lastGuestId, g.get("id").getAsInt());
        }
        for (JsonElement token : seed.getAsJsonArray("tokens")) {
            JsonObject t = token.getAsJsonObject();
            legacyTokens.put(t.get("content").getAsString(), t.get("guest_id").getAsInt());
        }
    }

    /**
     * Listens on the host and port of the given base URL, e.g. the app's QUANOLIO_BASE_URL; while
     * another run on this machine holds the port, it waits for it (five minutes at most).
     */
    public BackendStandIn start(String baseUrl) throws IOException, InterruptedException {
        URI uri = URI.create(baseUrl);
        images = uri.resolve("/img/").toString();
        for (int attempt = 1; ; attempt++) {
            server = new MockWebServer();
            server.setDispatcher(this);
            try {
                server.start(InetAddress.getByName(uri.getHost()), uri.getPort());
                return this;
            } catch (BindException e) {
                if (attempt == 3000) throw e;
                Thread.sleep(100);
            }
        }
    }

    /** The last sign-in code "sent" to the phone number, or null. */
    public synchronized String sentCode(String phone) {
        return smsCodes.get(phone);
    }

    /** The analytics events received so far. */
    public synchronized JsonArray receivedEvents() {
        return events.deepCopy();
    }

    public void stop() throws IOException {
        server.shutdown();
    }

    @Override
    public synchronized MockResponse dispatch(RecordedRequest request) {
        MockResponse response = answer(request);
        if (Boolean.getBoolean("backend.log")) System.out.println("backend: " + request.getRequestLine() + " -> " + response.getStatus());
        return response;
    }

    private MockResponse answer(RecordedRequest request) {
        HttpUrl url = request.getRequestUrl();
        String path = url.encodedPath().substring(1);
        String include = url.queryParameter("include");
        String method = request.getMethod();
        JsonObject body = null;
        String text = request.getBody().readUtf8();
        if (!text.isEmpty()) {
            JsonElement parsed = JsonParser.parseString(text);
            body = parsed.isJsonObject() ? parsed.getAsJsonObject() : null;
        }
        String auth = request.getHeader("Authorization");
        Integer sessionGuest = auth == null ? null : sessions.get(auth.replace("Bearer ", ""));

        if (path.startsWith("img/")) return image(path.substring("img/".length()));
        if (path.startsWith(CONSUMER)) {
            String[] p = path.substring(CONSUMER.length()).split("/");
            if (p[0].equals("hours")) return json(200, seed.get("hours"));
            if (p[0].equals("rows") && p.length == 2) return json(200, initialRows(p[1]));
            if (p[0].equals("rows") && p.length == 3 && p[1].equals("content")) return json(200, rowsContent(p[2]));
            if (p[0].equals("shops") && p.length == 3 && p[1].equals("active")) return activeShops(p[2], request.getHeader("X-Subscriptions"), "logo");
            if (p[0].equals("convert") && p.length == 2 && method.equals("POST")) return convert(sessionGuest, p[1]);
            if (p[0].equals("conversations") && method.equals("POST")) return reserve(sessionGuest, body);
            if (p[0].equals("scan") && method.equals("POST")) return scan(sessionGuest, body);
            if (p[0].equals("demographics")) return demographics(sessionGuest, method.equals("PUT") && body != null ? body : new JsonObject());
            if (p[0].equals("consent") && method.equals("POST")) return consent(sessionGuest);
            return error(404, "not_found");
        }
        if (path.startsWith(PARKING)) return parking(sessionGuest, path.substring(PARKING.length()));
        String[] p = path.substring(path.indexOf('/') + 1).split("/");
        String kind = p[0];
        String id = p.length > 1 ? p[1] : null;
        switch (kind + (id == null ? "" : "/") + " " + method) {
            case "guests POST":
                return newGuest(body);
            case "guests/ PUT":
                if (p.length == 4 && p[2].equals("relationships")) return relationship(sessionGuest, id, p[3], text);
            case "guests/ GET":
            case "guests/ DELETE":
                return me(id, method, sessionGuest, body, include);
            case "sessions POST":
                return login(body);
            case "verify POST":
                return verify(body);
            case "events POST":
                // A batch of analytics events, queued for the analytics that this stand-in does not run.
                if (text.isEmpty() || !JsonParser.parseString(text).isJsonArray()) return error(422, "validation.events");
                events.addAll(JsonParser.parseString(text).getAsJsonArray());
                return json(202, new JsonObject());
            case "sessions/ POST":
                if (id.equals("logout")) {
                    // Ends the session held, if any: a session the server no longer knows is already ended.
                    if (auth != null) sessions.remove(auth.replace("Bearer ", ""));
                    return new MockResponse().setResponseCode(204);
                }
                if (id.equals("migrate")) return migrate(body);
                return error(404, "not_found");
            case "actions POST":
                return action(sessionGuest, body);
            case "conversations GET":
            case "conversations/ GET":
                return conversations(sessionGuest, id, include);
            case "redemptions POST":
                return redemption(sessionGuest, body);
            case "messages POST":
                return message(sessionGuest, body);
            case "organizations GET":
                return json(200, pruned(seed.getAsJsonArray("organizations"), include));
            case "rows/ GET":
                // A posts row's extra address (see_all_extra): the shops with their posts.
                if (p.length == 3 && p[2].equals("shops")) return activeShops(id, request.getHeader("X-Subscriptions"), include);
                return error(404, "not_found");
            case "search/ GET":
                return search(p, url.queryParameter("q"));
            case "posts GET":
                // a row's "see all" (posts?row=ID): the posts of that row
                if (url.queryParameter("row") != null) return json(200, pruned(rowPosts(url.queryParameter("row")), include));
                // fall through
            case "shops GET":
            case "beacons GET":
            case "activities GET":
            case "prizes GET":
                return json(200, pruned(all(kind), include));
            case "shops/ GET":
            case "beacons/ GET":
            case "activities/ GET":
            case "posts/ GET":
            case "prizes/ GET":
                JsonObject found = find(kind, Integer.parseInt(id));
                return found == null ? error(404, "not_found") : json(200, pruned(found, include));
            default:
                return error(404, "not_found");
        }
    }

    private MockResponse newGuest(JsonObject body) {
        JsonObject guest = body == null ? new JsonObject() : body.deepCopy();
        String email = string(guest, "email");
        if (email != null) {
            for (JsonObject g : guests.values()) {
                if (email.equalsIgnoreCase(string(g, "email"))) return error(422, "already_in_use");
            }
            if (string(guest, "password") == null) return error(422, "validation.password");
        }
        guest.addProperty("id", ++lastGuestId);
        guest.addProperty("type", email == null ? "guest" : "user");
        guest.addProperty("balance", 0);
        guest.add("actions", new JsonArray());
        guest.add("redemptions", new JsonArray());
        guests.put(lastGuestId, guest);
        return json(200, withoutPassword(guest, null));
    }

    private MockResponse me(String id, String method, Integer sessionGuest, JsonObject body, String include) {
        if (!id.equals("me")) return error(404, "not_found");
        if (sessionGuest == null || !guests.containsKey(sessionGuest)) return error(401, "unauthenticated");
        JsonObject guest = guests.get(sessionGuest);
        if (method.equals("DELETE")) {
            guests.remove(sessionGuest);
            sessions.values().removeIf(sessionGuest::equals);
            return new MockResponse().setResponseCode(204);
        }
        if (method.equals("PUT") && body != null) {
            for (Map.Entry<String, JsonElement> field : body.entrySet()) {
                if (!field.getKey().equals("id")) guest.add(field.getKey(), field.getValue());
            }
        }
        return json(200, withoutPassword(guest, include));
    }

    /**
     * Replaces the followed shops ("subscriptions") or the kept posts ("posts") of the session's guest with the
     * body's list, which "include" then returns with the guest.
     */
    private MockResponse relationship(Integer sessionGuest, String id, String name, String text) {
        // An anonymous guest holds no session: its own id names it (the app sends no credentials for it).
        if (sessionGuest == null && id.matches("\\d+") && guests.containsKey(Integer.valueOf(id)) && "guest".equals(string(guests.get(Integer.valueOf(id)), "type"))) {
            sessionGuest = Integer.valueOf(id);
        }
        if (sessionGuest == null || !guests.containsKey(sessionGuest)) return error(401, "unauthenticated");
        if (!id.equals(String.valueOf(sessionGuest))) return error(403, "forbidden");
        if (!name.equals("subscriptions") && !name.equals("posts")) return error(404, "not_found");
        JsonElement list = text.isEmpty() ? null : JsonParser.parseString(text);
        if (list == null || !list.isJsonArray()) return error(422, "validation." + name);
        guests.get(sessionGuest).add(name, list);
        return json(200, list);
    }

    /**
     * The anonymous guest's points and followed shops pass to the signed-in guest of the session, and the
     * anonymous guest is gone; the answer names what passed ("actions", "subscriptions").
     */
    private MockResponse convert(Integer sessionGuest, String oldGuestId) {
        if (sessionGuest == null || !guests.containsKey(sessionGuest)) return error(401, "unauthenticated");
        JsonObject old = guests.get(Integer.parseInt(oldGuestId));
        if (old == null || string(old, "email") != null) return error(404, "not_found");
        JsonObject guest = guests.get(sessionGuest);
        JsonArray moved = new JsonArray();
        for (String name : new String[] {"actions", "subscriptions"}) {
            if (!old.has(name) || old.getAsJsonArray(name).size() == 0) continue;
            if (!guest.has(name)) guest.add(name, new JsonArray());
            guest.getAsJsonArray(name).addAll(old.getAsJsonArray(name));
            if (name.equals("actions")) {
                int balance = 0;
                for (JsonElement a : old.getAsJsonArray(name)) balance += a.getAsJsonObject().get("value").getAsInt();
                guest.addProperty("balance", guest.get("balance").getAsInt() + balance);
            }
            moved.add(name);
        }
        guests.remove(Integer.parseInt(oldGuestId));
        return json(200, moved);
    }

    /** The session guest consents to the updated terms: it is not asked again. */
    private MockResponse consent(Integer sessionGuest) {
        if (sessionGuest == null || !guests.containsKey(sessionGuest)) return error(401, "unauthenticated");
        guests.get(sessionGuest).addProperty("should_consent", false);
        return new MockResponse().setResponseCode(204);
    }

    /**
     * The seed's demographic fields, each with the session guest's answer where there is one; the answers given
     * (key to value) are saved first: 422 naming the key of an unknown field or of a required one left empty,
     * and then none is saved.
     */
    private MockResponse demographics(Integer sessionGuest, JsonObject answers) {
        if (sessionGuest == null || !guests.containsKey(sessionGuest)) return error(401, "unauthenticated");
        Map<String, JsonObject> fields = new LinkedHashMap<>();
        for (JsonElement f : seed.getAsJsonArray("demographics")) fields.put(string(f.getAsJsonObject(), "key"), f.getAsJsonObject());
        for (Map.Entry<String, JsonElement> answer : answers.entrySet()) {
            JsonObject field = fields.get(answer.getKey());
            boolean empty = answer.getValue().isJsonNull() || answer.getValue().getAsString().trim().isEmpty();
            if (field == null || empty && field.get("required").getAsBoolean()) return error(422, "validation." + answer.getKey());
        }
        JsonObject guest = guests.get(sessionGuest);
        if (!guest.has("demographics")) guest.add("demographics", new JsonObject());
        answers.entrySet().forEach(a -> guest.getAsJsonObject("demographics").add(a.getKey(), a.getValue()));
        JsonArray list = new JsonArray();
        for (JsonObject field : fields.values()) {
            JsonObject served = field.deepCopy();
            JsonElement value = guest.getAsJsonObject("demographics").get(string(field, "key"));
            if (value != null) served.add("value", value);
            list.add(served);
        }
        return json(200, list);
    }

    /**
     * The active shops that a row of the home screen can offer to follow, each with its posts (those of its
     * beacons) and marked followed when the "X-Subscriptions" header (the ids the app follows) names it.
     */
    private MockResponse activeShops(String rowId, String subscriptions, String include) {
        boolean rowKnown = false;
        for (Map.Entry<String, JsonElement> location : seed.getAsJsonObject("rows").entrySet()) {
            for (JsonElement row : location.getValue().getAsJsonArray()) {
                rowKnown |= row.getAsJsonObject().get("id").getAsString().equals(rowId);
            }
        }
        if (!rowKnown) return error(404, "not_found");
        Set<String> followed = new HashSet<>(java.util.Arrays.asList(subscriptions == null ? new String[0] : subscriptions.split(",")));
        JsonArray shops = new JsonArray();
        for (JsonElement e : all("shops")) {
            JsonObject shop = e.getAsJsonObject().deepCopy();
            if (!shop.has("active") || !shop.get("active").getAsBoolean()) continue;
            JsonArray posts = new JsonArray();
            for (JsonElement beacon : shop.getAsJsonArray("beacons")) posts.addAll(beacon.getAsJsonObject().getAsJsonArray("posts"));
            shop.add("posts", posts);
            shop = pruned(shop, include).getAsJsonObject();
            shop.addProperty("is_subscribed", followed.contains(shop.get("id").getAsString()));
            shops.add(shop);
        }
        return json(200, shops);
    }

    /**
     * Sends a sign-in code to the phone of the guest with the body's e-mail and password (or to the body's phone,
     * which the guest then keeps): 401 for wrong credentials, 422 when no phone is known.
     */
    private MockResponse verify(JsonObject body) {
        JsonObject guest = body == null ? null : credentialsOwner(string(body, "email"), string(body, "password"));
        if (guest == null) return error(401, "invalid_credentials");
        String phone = string(body, "phone") != null ? string(body, "phone") : string(guest, "phone");
        if (phone == null) return error(422, "validation.phone");
        guest.addProperty("phone", phone);
        smsCodes.put(phone, String.format("%04d", random.nextInt(10000)));
        JsonObject sent = new JsonObject();
        sent.addProperty("status", "sent");
        sent.addProperty("sent_to", phone.substring(Math.max(0, phone.length() - 2)));
        return json(200, sent);
    }

    private JsonObject credentialsOwner(String email, String password) {
        if (email == null || password == null) return null;
        for (JsonObject g : guests.values()) {
            if (email.equalsIgnoreCase(string(g, "email")) && password.equals(string(g, "password"))) return g;
        }
        return null;
    }

    private MockResponse login(JsonObject body) {
        String email = body == null ? null : string(body, "email");
        String password = body == null ? null : string(body, "password");
        if (email == null) return error(401, "invalid_credentials");
        for (JsonObject g : guests.values()) {
            if (email.equalsIgnoreCase(string(g, "email")) && password != null && password.equals(string(g, "password"))) {
                // A code, where the body has one, must be the one last sent to the guest's phone.
                String code = string(body, "code");
                if (code != null && !code.equals(smsCodes.get(string(g, "phone")))) return error(401, "invalid_code");
                return session(g.get("id").getAsInt());
            }
        }
        return error(401, "invalid_credentials");
    }

    /**
     * Points for the guest of the session: action type 2 is the sign-up reward (once), type 4 a
     * check-in at a region (its value, once a day).
     */
    private MockResponse action(Integer sessionGuest, JsonObject body) {
        if (sessionGuest == null || !guests.containsKey(sessionGuest)) return error(401, "unauthenticated");
        JsonObject guest = guests.get(sessionGuest);
        int type = body == null || !body.has("action_type") ? 0 : body.get("action_type").getAsInt();
        String today = LocalDate.now(ZoneOffset.UTC).toString();
        int value;
        JsonObject action = new JsonObject();
        if (type == 2) {
            value = SIGN_UP_POINTS;
            action.addProperty("subject_text", "Sign-up reward");
        } else if (type == 4 && body.has("region_id")) {
            JsonObject region = find("regions", body.get("region_id").getAsInt());
            if (region == null) return error(422, "validation.region");
            value = region.get("value").getAsInt();
            action.addProperty("subject_type", "Region");
            action.addProperty("subject_id", region.get("id").getAsInt());
            action.addProperty("subject_name", region.get("name").getAsString());
            action.addProperty("subject_text", region.get("name").getAsString());
        } else {
            return error(422, "validation.action_type");
        }
        for (JsonElement done : guest.getAsJsonArray("actions")) {
            JsonObject d = done.getAsJsonObject();
            boolean sameRegion = type == 2 || Objects.equals(d.get("subject_id"), action.get("subject_id"));
            if (d.get("action_type").getAsInt() == type && sameRegion && (type == 2 || d.get("created_at").getAsString().startsWith(today))) {
                return error(422, "already_done");
            }
        }
        action.addProperty("id", ++lastActionId);
        action.addProperty("type", "actions");
        action.addProperty("action_type", type);
        action.addProperty("value", value);
        action.addProperty("created_at", Instant.now().truncatedTo(ChronoUnit.SECONDS).toString());
        guest.getAsJsonArray("actions").add(action);
        guest.addProperty("balance", guest.get("balance").getAsInt() + value);
        return json(200, action);
    }

    /** A scanned QR code: the check-in at the region whose code it is, with the guest's new balance. */
    private MockResponse scan(Integer sessionGuest, JsonObject body) {
        if (sessionGuest == null || !guests.containsKey(sessionGuest)) return error(401, "unauthenticated");
        for (JsonElement r : all("regions")) {
            JsonObject region = r.getAsJsonObject();
            if (!region.has("qr_code") || !region.get("qr_code").getAsString().equals(string(body, "code"))) continue;
            JsonObject checkIn = new JsonObject();
            checkIn.addProperty("action_type", 4);
            checkIn.add("region_id", region.get("id"));
            if (action(sessionGuest, checkIn).getStatus().contains(" 422 ")) return error(422, "validation.action_type");
            JsonObject answer = new JsonObject();
            answer.addProperty("message", region.get("notification_message").getAsString() + " " + region.get("value") + " [POINTS=" + region.get("value") + "]");
            // the app replaces its guest with this one: with the actions and redemptions that its point history lists
            answer.add("guest", withoutPassword(guests.get(sessionGuest), "actions,redemptions"));
            return json(200, answer);
        }
        return error(422, "validation.region_id");
    }

    /** The reservations of the guest of the session, or one of them, each with its shop and post. */
    private MockResponse conversations(Integer sessionGuest, String id, String include) {
        if (sessionGuest == null || !guests.containsKey(sessionGuest)) return error(401, "unauthenticated");
        JsonArray list = new JsonArray();
        for (JsonElement c : seed.getAsJsonArray("conversations")) {
            JsonObject conversation = c.getAsJsonObject();
            if (conversation.get("guest_id").getAsInt() != sessionGuest) continue;
            if (id != null && !conversation.get("id").getAsString().equals(id)) continue;
            JsonObject served = conversation.deepCopy();
            served.add("shop", find("shops", conversation.get("shop_id").getAsInt()));
            served.add("post", find("posts", conversation.get("post_id").getAsInt()));
            list.add(pruned(served, include));
        }
        if (id == null) return json(200, list);
        return list.size() == 0 ? error(404, "not_found") : json(200, list.get(0));
    }

    /** A click & collect reservation of a collectible post by the guest of the session, opened with the guest's message. */
    private MockResponse reserve(Integer sessionGuest, JsonObject body) {
        if (sessionGuest == null || !guests.containsKey(sessionGuest)) return error(401, "unauthenticated");
        JsonObject post = body == null || !body.has("post_id") ? null : find("posts", body.get("post_id").getAsInt());
        if (post == null || !post.get("collectible").getAsBoolean()) return error(422, "validation.post_id");
        JsonObject shop = null;
        for (JsonElement s : all("shops")) {
            for (JsonElement beacon : s.getAsJsonObject().has("beacons") ? s.getAsJsonObject().getAsJsonArray("beacons") : new JsonArray()) {
                JsonElement posts = beacon.getAsJsonObject().get("posts");
                if (posts != null && posts.getAsJsonArray().contains(post)) shop = s.getAsJsonObject();
            }
        }
        String now = Instant.now().truncatedTo(ChronoUnit.SECONDS).toString();
        JsonObject conversation = new JsonObject();
        JsonArray conversations = seed.getAsJsonArray("conversations");
        conversation.addProperty("id", 601 + conversations.size());
        conversation.addProperty("type", "conversations");
        conversation.addProperty("guest_id", sessionGuest);
        conversation.addProperty("shop_id", shop.get("id").getAsInt());
        conversation.addProperty("post_id", post.get("id").getAsInt());
        conversation.addProperty("state", "new");
        conversation.addProperty("created_at", now);
        conversation.add("parameters", body.has("parameters") ? body.get("parameters") : new JsonObject());
        conversation.add("messages", new JsonArray());
        conversations.add(conversation);
        JsonObject first = new JsonObject();
        first.add("conversation_id", conversation.get("id"));
        first.addProperty("content", string(body, "message"));
        message(sessionGuest, first);
        return conversations(sessionGuest, conversation.get("id").getAsString(), "shop,post,messages");
    }

    /** A redemption of a prize by the guest of the session: its cost leaves the guest's balance. */
    private MockResponse redemption(Integer sessionGuest, JsonObject body) {
        if (sessionGuest == null || !guests.containsKey(sessionGuest)) return error(401, "unauthenticated");
        JsonObject guest = guests.get(sessionGuest);
        JsonObject prize = body == null || !body.has("prize_id") ? null : find("prizes", body.get("prize_id").getAsInt());
        if (prize == null) return error(422, "validation.prize_id");
        int cost = prize.get("cost").getAsInt();
        if (!prize.get("user_can_redeem").getAsBoolean() || guest.get("balance").getAsInt() < cost) return error(422, "validation.balance");
        JsonObject redemption = new JsonObject();
        redemption.addProperty("id", 801 + guest.getAsJsonArray("redemptions").size());
        redemption.addProperty("type", "redemptions");
        redemption.addProperty("prize_id", prize.get("id").getAsInt());
        redemption.addProperty("cost", cost);
        redemption.addProperty("title", prize.get("title").getAsString());
        redemption.addProperty("created_at", Instant.now().truncatedTo(ChronoUnit.SECONDS).toString());
        guest.getAsJsonArray("redemptions").add(redemption);
        guest.addProperty("balance", guest.get("balance").getAsInt() - cost);
        return json(201, redemption);
    }

    /** A guest's message in one of their reservations; the action "guest_cancel" cancels it. */
    private MockResponse message(Integer sessionGuest, JsonObject body) {
        if (sessionGuest == null || !guests.containsKey(sessionGuest)) return error(401, "unauthenticated");
        if (body == null || !body.has("conversation_id")) return error(422, "validation.conversation_id");
        for (JsonElement c : seed.getAsJsonArray("conversations")) {
            JsonObject conversation = c.getAsJsonObject();
            if (conversation.get("id").getAsInt() != body.get("conversation_id").getAsInt()
                    || conversation.get("guest_id").getAsInt() != sessionGuest) continue;
            String now = Instant.now().truncatedTo(ChronoUnit.SECONDS).toString();
            JsonObject message = new JsonObject();
            message.addProperty("id", ++lastMessageId);
            message.addProperty("type", "messages");
            message.addProperty("content", string(body, "content"));
            message.addProperty("sender_type", "Guest");
            message.addProperty("created_at", now);
            conversation.getAsJsonArray("messages").add(message);
            if ("guest_cancel".equals(string(body, "action"))) conversation.addProperty("state", "guest_canceled");
            conversation.addProperty("updated_at", now);
            return json(200, message);
        }
        return error(404, "not_found");
    }

    /**
     * Parking tokens for the guest of the session: "consent" records the guest's consent, "token"
     * needs it (403 PARKING_CONSENT_REQUIRED without).
     */
    private MockResponse parking(Integer sessionGuest, String call) {
        if (sessionGuest == null || !guests.containsKey(sessionGuest)) return error(401, "unauthenticated");
        if (call.equals("consent")) {
            parkingConsents.add(sessionGuest);
        } else if (!call.equals("token")) {
            return error(404, "not_found");
        } else if (!parkingConsents.contains(sessionGuest)) {
            return error(403, "PARKING_CONSENT_REQUIRED");
        }
        JsonObject token = new JsonObject();
        token.addProperty("access", UUID.randomUUID().toString());
        token.addProperty("refresh", UUID.randomUUID().toString());
        return json(200, token);
    }

    /** The legacy token is the body's one value, whatever its name; it is used up by the migration. */
    private MockResponse migrate(JsonObject body) {
        if (body != null) {
            for (Map.Entry<String, JsonElement> field : body.entrySet()) {
                Integer guestId = field.getValue().isJsonPrimitive() ? legacyTokens.remove(field.getValue().getAsString()) : null;
                if (guestId != null) return session(guestId);
            }
        }
        return error(401, "invalid_token");
    }

    private MockResponse session(int guestId) {
        String token = UUID.randomUUID().toString();
        sessions.put(token, guestId);
        JsonObject session = new JsonObject();
        session.addProperty("token", token);
        return json(200, session);
    }

    /** List rows come without their items, which rows/content/{ids} gives. */
    private JsonArray initialRows(String location) {
        JsonArray rows = new JsonArray();
        JsonArray stored = seed.getAsJsonObject("rows").getAsJsonArray(location);
        if (stored == null) return rows;
        for (JsonElement row : stored) {
            JsonObject r = row.getAsJsonObject().deepCopy();
            r.remove("items");
            rows.add(r);
        }
        return rows;
    }

    private JsonArray rowsContent(String ids) {
        JsonArray rows = new JsonArray();
        for (String id : ids.split(",")) {
            for (Map.Entry<String, JsonElement> location : seed.getAsJsonObject("rows").entrySet()) {
                for (JsonElement row : location.getValue().getAsJsonArray()) {
                    if (row.getAsJsonObject().get("id").getAsString().equals(id) && row.getAsJsonObject().has("items")) {
                        rows.add(row);
                    }
                }
            }
        }
        return rows;
    }

    /**
     * Search ("v9/search/primary/{type}" and "v9/search/related/{type}"): the primary search finds the records of
     * one type whose name or title holds the query; the related search gives a group for each other type that
     * finds any.
     */
    private MockResponse search(String[] p, String q) {
        if (p.length != 3 || q == null) return error(404, "not_found");
        if (p[1].equals("primary")) return json(200, searchGroup(p[2], q));
        if (!p[1].equals("related")) return error(404, "not_found");
        JsonArray groups = new JsonArray();
        for (String kind : new String[] {"posts", "shops", "activities", "prizes", "films"}) {
            if (kind.equals(p[2])) continue;
            JsonObject group = searchGroup(kind, q);
            if (group.getAsJsonArray("items").size() > 0) groups.add(group);
        }
        return json(200, groups);
    }

    private JsonObject searchGroup(String kind, String q) {
        String wanted = q.trim().toLowerCase(Locale.ROOT);
        JsonArray items = new JsonArray();
        for (JsonElement e : all(kind)) {
            JsonObject record = e.getAsJsonObject();
            String title = string(record, record.has("title") ? "title" : "name");
            if (title == null || !title.toLowerCase(Locale.ROOT).contains(wanted)) continue;
            JsonObject item = new JsonObject();
            item.addProperty("id", record.get("id").getAsInt());
            item.addProperty("type", kind);
            item.addProperty("title", title);
            for (String picture : new String[] {"thumbnail", "logo", "image"}) {
                if (record.has(picture) && record.get(picture).isJsonObject()) {
                    item.addProperty("thumbnail", record.getAsJsonObject(picture).getAsJsonObject("urls").get("thumbnail").getAsString());
                    break;
                }
            }
            items.add(item);
        }
        JsonObject group = new JsonObject();
        group.addProperty("group", kind);
        group.add("items", items);
        return group;
    }

    /** Every record of one kind, wherever the seed nests it, once each. */
    private JsonArray all(String kind) {
        Map<Integer, JsonObject> found = new LinkedHashMap<>();
        collect(seed, null, kind, found);
        JsonArray list = new JsonArray();
        found.values().forEach(list::add);
        return list;
    }

    private JsonArray rowPosts(String rowId) {
        Set<Integer> ids = new HashSet<>();
        for (Map.Entry<String, JsonElement> location : seed.getAsJsonObject("rows").entrySet()) {
            for (JsonElement row : location.getValue().getAsJsonArray()) {
                if (row.getAsJsonObject().get("id").getAsString().equals(rowId) && row.getAsJsonObject().has("items")) {
                    for (JsonElement item : row.getAsJsonObject().getAsJsonArray("items")) ids.add(item.getAsJsonObject().get("id").getAsInt());
                }
            }
        }
        JsonArray posts = new JsonArray();
        for (JsonElement post : all("posts")) if (ids.contains(post.getAsJsonObject().get("id").getAsInt())) posts.add(post);
        return posts;
    }

    private JsonObject find(String kind, int id) {
        Map<Integer, JsonObject> found = new LinkedHashMap<>();
        collect(seed, null, kind, found);
        return found.get(id);
    }

    private static void collect(JsonElement element, String key, String kind, Map<Integer, JsonObject> found) {
        if (element.isJsonArray()) {
            for (JsonElement e : element.getAsJsonArray()) collect(e, key, kind, found);
        } else if (element.isJsonObject()) {
            JsonObject o = element.getAsJsonObject();
            if (kind.equals(key) && o.has("id")) found.putIfAbsent(o.get("id").getAsInt(), o);
            for (Map.Entry<String, JsonElement> e : o.entrySet()) collect(e.getValue(), e.getKey(), kind, found);
        }
    }

    private static JsonElement pruned(JsonElement element, String include) {
        Map<String, Object> tree = new HashMap<>();
        if (include != null) {
            for (String chain : include.split(",")) {
                Map<String, Object> node = tree;
                for (String name : chain.trim().split("\\.")) {
                    @SuppressWarnings("unchecked")
                    Map<String, Object> next = (Map<String, Object>) node.computeIfAbsent(name, k -> new HashMap<String, Object>());
                    node = next;
                }
            }
        }
        return prune(element, tree);
    }

    @SuppressWarnings("unchecked")
    private static JsonElement prune(JsonElement element, Map<String, Object> tree) {
        if (element.isJsonArray()) {
            JsonArray list = new JsonArray();
            for (JsonElement e : element.getAsJsonArray()) list.add(prune(e, tree));
            return list;
        }
        if (!element.isJsonObject()) return element;
        JsonObject copy = new JsonObject();
        for (Map.Entry<String, JsonElement> e : element.getAsJsonObject().entrySet()) {
            if (!isRelation(e.getValue())) {
                copy.add(e.getKey(), e.getValue());
            } else if (tree.containsKey(e.getKey())) {
                copy.add(e.getKey(), prune(e.getValue(), (Map<String, Object>) tree.get(e.getKey())));
            }
        }
        return copy;
    }

    private static boolean isRelation(JsonElement value) {
        if (value.isJsonObject()) return value.getAsJsonObject().has("id");
        if (!value.isJsonArray() || value.getAsJsonArray().size() == 0) return false;
        return value.getAsJsonArray().get(0).isJsonObject();
    }

    private static JsonElement withoutPassword(JsonObject guest, String include) {
        JsonObject copy = pruned(guest, include).getAsJsonObject();
        copy.remove("password");
        return copy;
    }

    private static String string(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() || e.getAsString().isEmpty() ? null : e.getAsString();
    }

    private MockResponse json(int code, JsonElement body) {
        return new MockResponse().setResponseCode(code)
                .setHeader("Content-Type", "application/json")
                .setBody(body.toString().replace(SEED_IMAGES, images));
    }

    /** A seed image: a plain placeholder of one colour (stubs/resources/stubs/backend/img). */
    private MockResponse image(String name) {
        try (InputStream png = BackendStandIn.class.getResourceAsStream("img/" + name)) {
            if (png == null || name.contains("/")) return error(404, "not_found");
            return new MockResponse().setResponseCode(200).setHeader("Content-Type", "image/png").setBody(new Buffer().readFrom(png));
        } catch (IOException e) {
            throw new IllegalStateException(name + " unreadable", e);
        }
    }

    private MockResponse error(int code, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("error", message);
        return json(code, body);
    }
}
