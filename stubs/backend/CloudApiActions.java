// Stand-in for: the app's backend HTTP API (what api.CloudApi calls), mounted on BackendStandIn.
// Everything lives in memory and each answer is computed from the request and that state.
package backend;

import backend.BackendStandIn.Request;
import backend.BackendStandIn.Response;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/** The app's API: one handler per CloudApi method, mounted under the method's name. */
public final class CloudApiActions {
    /** The genres the app asks for (the library's rows and the search filter). */
    static final List<String> GENRES = Arrays.asList("action", "racing", "strategy", "shooter", "adventure", "simulator", "mmo");
    static final List<String> LAUNCHERS = Arrays.asList("steam", "epic", "gog");
    /** As long as the app shows a TV code before it marks it expired (AuthTVViewModel's TOKEN_AGE, 30 minutes). */
    static final long TV_CODE_LIFETIME_MS = 30 * 60 * 1000;
    /** The free time a watched ad grants, as a plan of its own (the app's queue lets only a paid slug play, not "free"). */
    static final Map<String, Object> FREE_PLAN = plan(0, "Free time", "reward", "0.00", 60, 0);
    /**
     * The hours a paid plan can buy once its own are used up, named in the profile's plan as its
     * "bradero" id; the app orders them by that id, sent as the slug.
     */
    static final Map<String, Object> OVERLIMIT_HOURS = plan(10, "Extra hours", "10", "99.00", 300, 0);

    /** A game of the catalogue. */
    static final class Game {
        final int id;
        final String name;
        final String genre;
        final boolean free;
        final boolean gamepad;
        final long launched;
        final int priority;
        final List<String> launchers;
        /** Set by the service's own call while the game is down for maintenance. */
        boolean maintenance;

        Game(int id) {
            this.id = id;
            this.name = "Game " + (char) ('A' + (id * 7) % 26) + id;
            this.genre = GENRES.get(id % GENRES.size());
            this.free = id % 3 == 0;
            this.gamepad = id % 2 == 0;
            this.launched = 1_600_000_000L + id * 86_400L * ((id * 13) % 17);
            this.priority = (id * 31) % 50;
            this.launchers = id % 4 == 0 ? LAUNCHERS.subList(0, 2) : Collections.singletonList(LAUNCHERS.get(id % LAUNCHERS.size()));
        }

        String slug() {
            return "game-" + id;
        }

        int launcherId(String launcher) {
            return id * 10 + LAUNCHERS.indexOf(launcher);
        }

        Map<String, Object> json() {
            List<Object> gameLaunchers = new ArrayList<>();
            for (String launcher : launchers) {
                gameLaunchers.add(Json.obj("id", launcherId(launcher), "launcher", launcher, "slug", slug() + "-" + launcher,
                        "buy_link", free ? null : "https://store.invalid/" + launcher + "/" + slug(),
                        "is_buyable", !free, "key_price", free ? null : (id % 5 + 1) * 100 + ".00"));
            }
            return Json.obj("id", id, "name", name, "slug", slug(), "gc_id", "gc" + id, "gc_internal_id", "gci" + id,
                    "descr", name + ", a " + genre + " game", "long_descr", name + " is a " + genre + " game.",
                    "age_limit", String.valueOf((id % 4) * 6), "genres", Collections.singletonList(genre),
                    "genre_descr", genre, "publishers", "Publisher " + (id % 3), "picture", "https://img.invalid/" + slug() + ".png",
                    "is_sellable", !free, "game_launchers", gameLaunchers, "video_url", null,
                    "gamepad_support", gamepad, "maintenance", maintenance);
        }
    }

    /** A signed-in user and what the backend keeps for them. */
    static final class User {
        final long id;
        final String login;
        boolean registered;
        String planSlug;
        /** When the paid plan period ends (ms), and whether the plan renews then. */
        long planTill;
        boolean planRenews;
        long minutesBalance;
        long minutesPlayed;
        boolean newsletter;
        String deviceId;
        final Map<String, Map<String, Object>> cards = new LinkedHashMap<>();
        final List<Map<String, Object>> payments = new ArrayList<>();
        final List<Map<String, Object>> sessions = new ArrayList<>();
        final List<Map<String, Object>> feedback = new ArrayList<>();
        final Map<Long, Map<String, Object>> stopInfo = new LinkedHashMap<>();
        final List<String> usedPromoCodes = new ArrayList<>();
        final List<Map<String, Object>> events = new ArrayList<>();
        Integer queueLauncher;
        int queueNumber;
        /** The user's play limit is used up; a launch then answers with the over-limit purchase link. */
        boolean limitReached;

        User(long id, String login) {
            this.id = id;
            this.login = login;
        }
    }

    final List<Game> games = new ArrayList<>();
    private BackendStandIn server;
    final Map<String, User> tokens = new ConcurrentHashMap<>();
    final Map<Long, User> users = new ConcurrentHashMap<>();
    final Map<String, Long> oauthCodes = new ConcurrentHashMap<>();
    /** TV sign-in: pull token → {code, issued, userId once confirmed}. */
    final Map<String, Object[]> tvCodes = new ConcurrentHashMap<>();
    final List<String> broadcasts = new CopyOnWriteArrayList<>();
    final Map<String, Integer> promoCodes = new ConcurrentHashMap<>();
    final List<Map<String, Object>> plans = new ArrayList<>();
    /** Sessions running at once, out of {@link #capacity}; decides the server load and the queue. */
    int running;
    int capacity = 10;
    int nextOrder = 1;
    /**
     * Country codes the service refuses: the geo check answers 400 "Bad location" for these (410
     * is the app's "update required").
     */
    public final List<String> blockedCountries = new CopyOnWriteArrayList<>();
    /** The country the service places its callers in by their address (all are on loopback here). */
    public volatile String callerCountry = "ZZ";
    /** The clock, in ms; tests may replace it. */
    public java.util.function.LongSupplier clock = System::currentTimeMillis;

    public CloudApiActions() {
        for (int id = 1; id <= 60; id++) games.add(new Game(id));
        plans.add(plan(1, "Basic", "basic", "299.00", 600, 1));
        plans.add(plan(2, "Ultra", "ultra", "699.00", 1800, 2));
        plans.add(plan(3, "Hour", "hour", "49.00", 60, 0));
        plans.add(plan(4, "Five hours", "hour5", "199.00", 300, 0));
        promoCodes.put("WELCOME", 120);
    }

    private static Map<String, Object> plan(int id, String name, String slug, String price, int minutes, int type) {
        return Json.obj("id", id, "name", name, "price", price, "slug", slug, "included_minutes", minutes, "plan_type", type,
                "lines", Arrays.asList(minutes + " minutes"), "android_payload",
                Json.obj("lines", Collections.singletonList(Json.obj("mainText", name, "subText", minutes + " min")),
                        "label", null, "is_hide", false, "order", id),
                "discount", null);
    }

    /** Offers one more plan, as the service adds one (a test's own call). */
    public void addPlan(int id, String name, String slug, String price, int minutes, int type) {
        plans.add(plan(id, name, slug, price, minutes, type));
    }

    /** Signs a user in (what the SDK's token exchange does) and returns a fresh access token. */
    public synchronized String issueToken(String login) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, user(login));
        return token;
    }

    /** The user under this login, made on their first sign-in. */
    synchronized User user(String login) {
        User user = users.values().stream().filter(u -> u.login.equals(login)).findFirst().orElse(null);
        if (user == null) {
            user = new User(1000 + users.size(), login);
            users.put(user.id, user);
        }
        return user;
    }

    /** Adds a broadcast message that signed-in users see. */
    public void broadcast(String message) {
        broadcasts.add(message);
    }

    /** The id of the user signed in under this login. */
    public long userId(String login) {
        return users.values().stream().filter(u -> u.login.equals(login)).findFirst().get().id;
    }

    /** The session ratings and plan-cancel reasons the server received from a user. */
    public List<Map<String, Object>> feedback(long userId) {
        return users.get(userId).feedback;
    }

    /** The stop-session report the server received for a session, as sent. */
    public Map<String, Object> stopInfo(long userId, long sessionId) {
        return users.get(userId).stopInfo.get(sessionId);
    }

    private User auth(Request request) {
        String header = request.header("Authorization");
        if (header == null) return null;
        String token = header.replaceFirst("^Bearer ", "");
        User user = tokens.get(token);
        return user != null ? user : myGamesUser(token);
    }

    /**
     * A MyGames access token's user, as the SDK server's check (pub/mygamesauth.php) tells: in memory when it
     * is mounted here, else at the mrgs.host setting. That user is then signed in under the token.
     */
    private User myGamesUser(String token) {
        String check = "pub/mygamesauth.php";
        Response local = server.call(check, Collections.singletonMap("access_token", Collections.singletonList(token)));
        Object answer = local == null ? null : local.json;
        if (local == null) {
            try (java.io.InputStream in = new java.net.URL(System.getProperty("mrgs.host") + check + "?access_token="
                    + java.net.URLEncoder.encode(token, "UTF-8")).openStream()) {
                answer = Json.parse(new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8));
            } catch (java.io.IOException e) {
                return null;
            }
        }
        Object user = answer instanceof Map ? ((Map<?, ?>) answer).get("user") : null;
        if (!(user instanceof Map)) return null;
        User signedIn = user(String.valueOf(((Map<?, ?>) user).get("id")));
        tokens.put(token, signedIn);
        return signedIn;
    }

    private User userParam(Request request) {
        String id = request.param("userId");
        return id == null ? null : users.get(Long.parseLong(id));
    }

    private interface UserHandler {
        Response handle(Request request, User user);
    }

    private static BackendStandIn.Handler signedIn(CloudApiActions actions, UserHandler handler) {
        return request -> {
            User user = actions.auth(request);
            return user == null ? Response.error(401, "Not signed in") : handler.handle(request, user);
        };
    }

    private static BackendStandIn.Handler byUserId(CloudApiActions actions, UserHandler handler) {
        return request -> {
            User user = actions.userParam(request);
            return user == null ? Response.error(404, "No such user") : handler.handle(request, user);
        };
    }

    /** A page of a list: DRF-style count/next/previous/results, 1-based pages. */
    static Map<String, Object> page(Request request, List<?> all) {
        int page = request.intParam("page", 1);
        int size = request.intParam("size", 20);
        int from = Math.min((page - 1) * size, all.size());
        int to = Math.min(from + size, all.size());
        return Json.obj("count", all.size(),
                "next", to < all.size() ? request.name + "?page=" + (page + 1) + "&size=" + size : null,
                "previous", page > 1 ? request.name + "?page=" + (page - 1) + "&size=" + size : null,
                "results", new ArrayList<>(all.subList(from, to)));
    }

    private String planState(User user) {
        return user.planSlug;
    }

    public CloudApiActions mountOn(BackendStandIn server) {
        this.server = server;
        // TV sign-in: the TV shows a code; a signed-in phone confirms it; the TV's poll then gets an
        // oauth2 code, which it exchanges for an access token.
        server.mount("authTVInit", request -> {
            String code = String.format("%06d", (int) (Math.abs(UUID.randomUUID().getMostSignificantBits()) % 1_000_000));
            String pull = UUID.randomUUID().toString();
            tvCodes.put(pull, new Object[]{code, clock.getAsLong(), null});
            return Response.ok(Json.obj("status", "ok", "code", code, "token", pull, "error", null));
        });
        server.mount("checkTV", signedIn(this, (request, user) -> {
            String code = String.valueOf(request.json().get("code"));
            for (Object[] entry : tvCodes.values()) {
                if (entry[0].equals(code) && clock.getAsLong() - (Long) entry[1] <= TV_CODE_LIFETIME_MS) {
                    entry[2] = user.id;
                    return Response.ok(Json.obj("status", "ok"));
                }
            }
            return Response.error(404, "Unknown or expired code");
        }));
        server.mount("authTVVerify", request -> {
            Object[] entry = tvCodes.get(String.valueOf(request.json().get("token")));
            if (entry == null || clock.getAsLong() - (Long) entry[1] > TV_CODE_LIFETIME_MS) {
                return Response.error(400, "expired");
            }
            if (entry[2] == null) return Response.ok(Json.obj("status", "pending", "user_id", null, "oauth2_code", null, "error", null));
            String code = UUID.randomUUID().toString();
            oauthCodes.put(code, (Long) entry[2]);
            tvCodes.values().remove(entry);
            return Response.ok(Json.obj("status", "ok", "user_id", entry[2], "oauth2_code", code, "error", null));
        });
        server.mount("getAccessToken", request -> {
            Long userId = oauthCodes.remove(String.valueOf(request.json().get("code")));
            if (userId == null) return Response.error(400, "invalid_grant");
            String token = issueToken(users.get(userId).login);
            return Response.ok(Json.obj("access_token", token, "refresh_token", UUID.randomUUID().toString(), "expires_in", 3600));
        });
        server.mount("setDeviceId", signedIn(this, (request, user) -> {
            user.deviceId = String.valueOf(request.json().get("device_id"));
            return Response.ok(Json.obj());
        }));

        // Profile and registration.
        server.mount("getUserProfile", signedIn(this, (request, user) ->
                // The app's contract: an unknown user's profile carries only the error "no_reg".
                Response.ok(user.registered ? profile(user) : Json.obj("error", "no_reg"))));
        server.mount("register", signedIn(this, (request, user) -> {
            user.registered = true;
            return Response.ok(profile(user));
        }));
        server.mount("sendUserSession", signedIn(this, (request, user) -> Response.ok(Json.obj())));
        server.mount("getServerLoad", signedIn(this, (request, user) ->
                // Past 1.0 the places are overbooked and the queue grows (the app's HIGH is above 1.2).
                Response.ok(Json.obj("server_load", running / (double) capacity))));
        server.mount("getTerms", request -> Response.ok(Json.obj("terms", Json.obj("ggljghapocutrxffpcdvhbdiabmqustr",
                Json.obj("urls", Arrays.asList(Json.obj("ru", "Terms of use", "url", "https://terms.invalid/terms"),
                        Json.obj("ru", "Privacy policy", "url", "https://terms.invalid/privacy")))))));
        server.mount("setNewsletterConsent", signedIn(this, (request, user) -> {
            user.newsletter = Boolean.TRUE.equals(request.json().get("newsletter_consent"));
            return Response.ok(Json.obj());
        }));
        server.mount("checkGeo", request -> {
            return blockedCountries.contains(callerCountry)
                    // Not 403: the app's client passes a 403 on as a success (StatusRewriteInterceptor).
                    ? new Response(400, Json.obj("error", "Bad location")) : Response.ok(Json.obj());
        });

        // Catalogue and search.
        server.mount("getGames", request -> {
            Predicate<Game> filter = g -> true;
            String query = request.param("query");
            if (query != null && !query.isEmpty()) filter = filter.and(g -> g.name.toLowerCase().contains(query.toLowerCase()));
            String free = request.param("free");
            if (free != null) filter = filter.and(g -> g.free == Boolean.parseBoolean(free));
            if ("true".equals(request.param("gamepadOnly"))) filter = filter.and(g -> g.gamepad);
            List<String> genres = request.params("genres");
            if (!genres.isEmpty()) filter = filter.and(g -> genres.contains(g.genre));
            String launchers = request.param("launchers");
            if (launchers != null && !launchers.isEmpty()) {
                List<String> wanted = Arrays.asList(launchers.split(","));
                filter = filter.and(g -> g.launchers.stream().anyMatch(wanted::contains));
            }
            String sort = request.param("sort") == null ? "-priority" : request.param("sort");
            Comparator<Game> order;
            switch (sort.replaceFirst("^-", "")) {
                case "name": order = Comparator.comparing(g -> g.name); break;
                case "date_launch": order = Comparator.comparingLong(g -> g.launched); break;
                default: order = Comparator.comparingInt(g -> g.priority);
            }
            if (sort.startsWith("-")) order = order.reversed();
            order = order.thenComparingInt(g -> g.id);
            List<Object> found = games.stream().filter(filter).sorted(order).map(Game::json).collect(Collectors.toList());
            return Response.ok(page(request, found));
        });
        server.mount("getRecommended", request -> Response.ok(page(request, games.stream()
                .sorted(Comparator.comparingInt((Game g) -> g.priority).reversed().thenComparingInt(g -> g.id))
                .filter(g -> g.priority >= 25).map(Game::json).collect(Collectors.toList()))));
        server.mount("getRecent", signedIn(this, (request, user) -> {
            List<Object> recent = new ArrayList<>();
            List<Map<String, Object>> sessions = new ArrayList<>(user.sessions);
            Collections.reverse(sessions);
            for (Map<String, Object> session : sessions) {
                Game game = bySlug(String.valueOf(session.get("slug")));
                if (game != null && !recent.contains(game.json())) recent.add(game.json());
            }
            return Response.ok(page(request, recent));
        }));
        server.mount("getGame", signedIn(this, (request, user) -> {
            String id = request.param("id");
            Game game = games.stream().filter(g -> String.valueOf(g.id).equals(id)).findFirst().orElse(null);
            return game == null ? Response.error(404, "No such game") : Response.ok(game.json());
        }));

        // Launch and queue: a launch when all places are taken puts the user in the queue; each
        // poll moves them one place on, and at the front the launch is allowed.
        server.mount("startLauncher", signedIn(this, (request, user) -> {
            int gameId = request.intParam("gameId", 0);
            // The app's queue sends the chosen launcher's id under "gameId"; a game's own id starts it too.
            Game game = games.stream().filter(g -> g.launchers.stream().anyMatch(l -> g.launcherId(l) == gameId)).findFirst()
                    .orElse(games.stream().filter(g -> g.id == gameId).findFirst().orElse(null));
            if (game == null) return Response.error(404, "No such game");
            if (planState(user) == null && user.minutesBalance <= 0 && !game.free) return Response.error(402, "No plan");
            running++;
            String sessionId = String.valueOf(1_000_000 + user.sessions.size() + 1);
            user.sessions.add(Json.obj("pk_id", sessionId, "name", game.name, "slug", game.slug(), "picture", "https://img.invalid/" + game.slug() + ".png",
                    "gc_internal_id", "gci" + game.id, "start_time", iso(clock.getAsLong()), "finish_time", null,
                    "wifi", null, "gamepad_presence", null));
            return Response.ok(Json.obj("play_url", "cloudplay://session/" + sessionId));
        }));
        server.mount("launchQueue", signedIn(this, (request, user) -> {
            if (user.limitReached) return Response.ok(Json.obj("status", "denied", "number", 0, "error_code", null,
                    "url", "https://pay.invalid/overlimit?user=" + user.id));
            user.queueLauncher = request.intParam("launcherId", 0);
            user.queueNumber = Math.max(0, running - capacity + 1);
            return Response.ok(queueState(user));
        }));
        server.mount("checkQueue", signedIn(this, (request, user) -> {
            if (user.queueLauncher == null) return Response.ok(Json.obj("status", "cancelled", "number", 0, "error_code", null));
            if (user.queueNumber > 0) user.queueNumber--;
            return Response.ok(queueState(user));
        }));
        server.mount("cancelQueue", signedIn(this, (request, user) -> {
            user.queueLauncher = null;
            user.queueNumber = 0;
            return Response.ok(Json.obj());
        }));

        // Sessions, stop info, feedback.
        server.mount("getGameSessions", signedIn(this, (request, user) -> {
            List<Map<String, Object>> newestFirst = new ArrayList<>(user.sessions);
            Collections.reverse(newestFirst);
            return Response.ok(page(request, newestFirst));
        }));
        server.mount("sendStopInfo", byUserId(this, (request, user) -> {
            long sessionId = Long.parseLong(request.param("sessionId"));
            Map<String, Object> info = request.json();
            user.stopInfo.put(sessionId, info);
            for (Map<String, Object> session : user.sessions) {
                if (String.valueOf(sessionId).equals(session.get("pk_id"))) {
                    session.put("finish_time", iso(clock.getAsLong()));
                    session.put("wifi", flag(info.get("wifi")));
                    session.put("gamepad_presence", flag(info.get("gamepad_presence")));
                }
            }
            if (running > 0) running--;
            return Response.ok(Json.obj("pk_id", sessionId, "ping", info.get("ping"), "decode_time", info.get("decode_time"),
                    "lost_frames", info.get("lost_frames"), "avg_network_bitrate", info.get("avg_network_bitrate"),
                    "platform", info.get("platform"), "wifi", flag(info.get("wifi")), "gamepad_presence", flag(info.get("gamepad_presence")),
                    "max_monitor_resolution", info.get("max_monitor_resolution"), "video_adapter_name", null));
        }));
        server.mount("getFeedbackTags", byUserId(this, (request, user) -> Response.ok(Arrays.asList(
                Json.obj("id", 1, "name", "Lags", "description", "The picture stuttered"),
                Json.obj("id", 2, "name", "Quality", "description", "The picture was blurry"),
                Json.obj("id", 3, "name", "Controls", "description", "Input was late"),
                Json.obj("id", 4, "name", "Sound", "description", "The sound broke up")))));
        server.mount("sendFeedback", byUserId(this, (request, user) -> {
            Map<String, Object> body = request.json();
            Object rating = body.get("rating");
            if (!(rating instanceof Long) || (Long) rating < 1 || (Long) rating > 10) return Response.error(400, "rating");
            user.feedback.add(body);
            return Response.ok(Json.obj());
        }));
        server.mount("getPagedBroadcasts", byUserId(this, (request, user) -> {
            List<Object> shown = new ArrayList<>();
            for (String message : broadcasts) shown.add(Json.obj("broadcast_message", message, "show_broadcast", true));
            return Response.ok(page(request, shown));
        }));

        // Plans and payments: no plan until a purchase is paid.
        server.mount("getTariffPlans", signedIn(this, (request, user) -> Response.ok(plans)));
        server.mount("buyTariff", signedIn(this, (request, user) -> {
            Map<String, Object> plan = planById(Integer.parseInt(request.param("originalId")));
            if (plan == null) return Response.error(404, "No such plan");
            if (planState(user) != null && !Boolean.TRUE.equals(request.json().get("force_update"))) {
                return Response.error(409, "A plan is active");
            }
            return Response.ok(order(user, plan));
        }));
        server.mount("upgradeTariff", signedIn(this, (request, user) -> {
            Map<String, Object> plan = bySlugOrOverlimit(request.param("slug"));
            return plan == null ? Response.error(404, "No such plan") : Response.ok(order(user, plan));
        }));
        server.mount("getPaymentUrl", signedIn(this, (request, user) -> {
            String orderId = request.param("orderId");
            for (Map<String, Object> payment : user.payments) {
                if (orderId.equals(payment.get("pk"))) return Response.ok(Json.obj("url", "https://pay.invalid/order/" + orderId, "order_id", Long.parseLong(orderId)));
            }
            return Response.error(404, "No such order");
        }));
        server.mount("pay", signedIn(this, (request, user) -> {
            // The payment page's own call: pays an order, which starts the plan or adds its hours.
            String orderId = request.param("orderId");
            for (Map<String, Object> payment : user.payments) {
                if (orderId.equals(payment.get("pk")) && payment.get("created") == null) {
                    payment.put("created", iso(clock.getAsLong()));
                    payment.put("receipt_url", "https://receipts.invalid/" + orderId);
                    Map<String, Object> plan = bySlugOrOverlimit((String) payment.get("key"));
                    if (((Integer) plan.get("plan_type")) == 0) user.minutesBalance += (Integer) plan.get("included_minutes");
                    else startPlan(user, (String) plan.get("slug"));
                    if (plan == OVERLIMIT_HOURS) user.limitReached = false;
                    return Response.ok(payment);
                }
            }
            return Response.error(404, "No such unpaid order");
        }));
        server.mount("sendTariffCancelFeedback", signedIn(this, (request, user) -> {
            user.feedback.add(request.json());
            return Response.ok(Json.obj());
        }));
        server.mount("startProcessMoney", signedIn(this, (request, user) -> {
            // The offer shown before a cancellation for money reasons; the plan stays as it is.
            if (planState(user) == null) return Response.error(400, "No plan");
            Map<String, Object> plan = currentPlan(user);
            return Response.ok(Json.obj("message", "Keep [[" + plan.get("name") + "]] for " + plan.get("price") + " a month"));
        }));
        server.mount("getPayments", signedIn(this, (request, user) -> Response.ok(page(request,
                user.payments.stream().filter(p -> p.get("created") != null).collect(Collectors.toList())))));
        server.mount("payment", signedIn(this, (request, user) -> {
            String id = request.param("paymentId");
            return user.payments.stream().filter(p -> id.equals(p.get("pk"))).findFirst()
                    .map(Response::ok).orElse(Response.error(404, "No such payment"));
        }));
        server.mount("cards", signedIn(this, (request, user) -> Response.ok(new ArrayList<>(user.cards.values()))));
        server.mount("deleteCard", signedIn(this, (request, user) ->
                user.cards.remove(request.param("cardId")) == null ? Response.error(404, "No such card") : Response.ok(Json.obj())));
        server.mount("setCardActive", signedIn(this, (request, user) -> {
            Map<String, Object> card = user.cards.get(request.param("cardId"));
            if (card == null) return Response.error(404, "No such card");
            boolean active = Boolean.TRUE.equals(request.json().get("is_active"));
            if (active) for (Map<String, Object> other : user.cards.values()) other.put("is_active", false);
            card.put("is_active", active);
            return Response.ok(Json.obj());
        }));
        server.mount("addCard", signedIn(this, (request, user) -> {
            // The payment page's own call: saves a card, which becomes the active one.
            Map<String, Object> body = request.json();
            String number = String.valueOf(body.get("card_number"));
            String id = String.valueOf(user.cards.size() + 1);
            for (Map<String, Object> other : user.cards.values()) other.put("is_active", false);
            user.cards.put(id, Json.obj("pk", id, "exp_date", body.get("exp_date"), "card_number", number.substring(Math.max(0, number.length() - 4)),
                    "is_active", true, "payment_system", number.startsWith("4") ? "visa" : "mastercard"));
            return Response.ok(user.cards.get(id));
        }));

        // Promo codes and reward events.
        server.mount("checkPromoCode", signedIn(this, (request, user) -> {
            String code = String.valueOf(request.json().get("code")).trim().toUpperCase();
            Integer minutes = promoCodes.get(code);
            if (minutes == null) return new Response(404, null);
            if (user.usedPromoCodes.contains(code)) return new Response(400, Json.obj("code", Collections.singletonList("Already used")));
            user.usedPromoCodes.add(code);
            user.minutesBalance += minutes;
            return Response.ok(Json.obj("data", Json.obj("slug", minutes > 0 ? "hours" : "none", "amount", minutes)));
        }));
        server.mount("checkEvent", signedIn(this, (request, user) -> {
            String eventId = request.param("eventId");
            return Response.ok(user.events.stream().filter(e -> eventId.equals(e.get("event_id"))).collect(Collectors.toList()));
        }));
        // The ad network's server callback on a watched rewarded video: its user id and the server parameters
        // the app set, whose openudid is the event id the app then checks.
        server.mount("adReward", byUserId(this, (request, user) -> {
            String eventId = request.param("openudid");
            if (eventId == null) return Response.error(400, "No openudid");
            rewardEvent(user.id, eventId);
            return Response.ok(Json.obj("status", "ok"));
        }));
        return this;
    }

    /** Records a reward event for a user, as the ad network's server call would, and grants a user without a plan the free time. */
    public void rewardEvent(long userId, String eventId) {
        User user = users.get(userId);
        user.events.add(Json.obj("timestamp", iso(clock.getAsLong()), "event_id", eventId, "openudid", user.deviceId == null ? "" : user.deviceId));
        if (user.planSlug == null) {
            user.planSlug = (String) FREE_PLAN.get("slug");
            user.planTill = clock.getAsLong() + (Integer) FREE_PLAN.get("included_minutes") * 60_000L;
            user.planRenews = false;
        }
    }

    /** A paid plan starts now, runs 30 days and renews unless the store's cancellation stops it. */
    void startPlan(User user, String slug) {
        user.planSlug = slug;
        user.planTill = clock.getAsLong() + 30L * 24 * 60 * 60 * 1000;
        user.planRenews = true;
    }

    private Map<String, Object> order(User user, Map<String, Object> plan) {
        String orderId = String.valueOf(nextOrder++);
        user.payments.add(Json.obj("pk", orderId, "product_type", ((Integer) plan.get("plan_type")) == 0 ? "hours" : "plan",
                "amount", plan.get("price"), "created", null, "card_number", null, "key", plan.get("slug"), "receipt_url", null, "promocode", null));
        return Json.obj("url", "https://pay.invalid/order/" + orderId, "order_id", Long.parseLong(orderId));
    }

    private Map<String, Object> planById(int id) {
        return plans.stream().filter(p -> ((Integer) p.get("id")) == id).findFirst().orElse(null);
    }

    private Map<String, Object> queueState(User user) {
        return Json.obj("status", user.queueNumber == 0 ? "allowed" : "denied", "number", user.queueNumber, "error_code", null);
    }

    /** A plan on offer, or the over-limit hours, by the slug an order names. */
    private Map<String, Object> bySlugOrOverlimit(String slug) {
        return OVERLIMIT_HOURS.get("slug").equals(slug) ? OVERLIMIT_HOURS
                : plans.stream().filter(p -> p.get("slug").equals(slug)).findFirst().orElse(null);
    }

    private Game bySlug(String slug) {
        return games.stream().filter(g -> g.slug().equals(slug)).findFirst().orElse(null);
    }

    /** The user's plan: a paid one, the free time of a watched ad, or none. */
    private Map<String, Object> currentPlan(User user) {
        return user.planSlug == null ? null : plans.stream().filter(p -> p.get("slug").equals(user.planSlug)).findFirst()
                .orElse(FREE_PLAN.get("slug").equals(user.planSlug) ? FREE_PLAN : null);
    }

    private Map<String, Object> profile(User user) {
        Map<String, Object> plan = currentPlan(user);
        return Json.obj("error", null, "username", user.login, "email", user.login + "@mail.invalid",
                "minutes_balance", user.minutesBalance, "minutes_played", user.minutesPlayed, "name", user.login,
                "session", Json.obj("user_id", user.id, "email", user.login + "@mail.invalid", "login", user.login,
                        "first_name", "First " + user.login, "last_name", "Last " + user.login, "nickname", user.login,
                        "display_name", user.login, "real_name", "Real " + user.login, "sex", "", "is_verified", true),
                "plan", plan == null ? null : Json.obj("id", plan.get("id"), "name", plan.get("name"), "price", plan.get("price"), "slug", plan.get("slug"),
                        "bradero", plan == FREE_PLAN ? null : Collections.singletonList(OVERLIMIT_HOURS.get("id"))),
                "subscribed_till", plan == null ? null : iso(user.planTill), "is_subscription_prolongs", plan != null && user.planRenews, "is_subscription_active", plan != null,
                "lost_frames", lastStop(user, "lost_frames"), "ping", lastStop(user, "ping"), "is_terms_outdated", false);
    }

    /** A value of the newest session's stop info, as the profile's text, or null before any. */
    private static String lastStop(User user, String key) {
        Object value = null;
        for (Map<String, Object> info : user.stopInfo.values()) value = info.get(key);
        return value == null ? null : String.valueOf(value);
    }

    /** The app reports flags as 0 or 1; the server answers them as booleans. */
    static Boolean flag(Object value) {
        return value == null ? null : value instanceof Boolean ? (Boolean) value : ((Number) value).longValue() != 0;
    }

    static String iso(long ms) {
        return java.time.Instant.ofEpochMilli(ms).toString();
    }
}
