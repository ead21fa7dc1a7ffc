// Stands in for the app's own backend server, which can't be had: a plain HTTP server on 127.0.0.1 (a free port)
// over the small data folder stubs/backend/data. Each request is a POST of a JSON object to a path that the app's
// client (unnamed.EventReporter2, home.HomePresenter, unnamed.WallPaperPresenter, unnamed.SearchPresenter,
// unnamed.WidgetRemoteApi, unnamed.PetPresenter,
// unnamed.ThemePresenter) names; the answer is {"code":0,"msg":…} with the data under the data key that the app
// reads (the key is hidden in the app, so the data stands under both of its hidden spellings). Files (images,
// videos) are served under /files/. State (follows, collects, likes, set history, gender, age) lives in memory.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

public final class BackendServer {
    /** The system property that points the app at a server (read by com.pipi.wallpaper.networkv2.NetConfigHelper). */
    public static final String PROPERTY = "wallpaper.server";
    /** The data field as the app reads it: the same hidden key in its two spellings ("" and the constant cipher). */
    static final String[] DATA_KEYS = {"", "VVNHWQ=="};

    private static BackendServer shared;

    private final HttpServer http;
    private final File dataDir;
    private final Map<String, Function<JsonObject, JsonElement>> routes = new HashMap<>();
    private final Map<String, Integer> hits = new ConcurrentHashMap<>();

    private final JsonArray wallpapers, categories, topics, authors, keywords, products, dayRecommends;
    private final JsonObject launch, user, themes;
    private final JsonArray pets, myWidgets, avatars;
    private final Set<Integer> myPets = new LinkedHashSet<>();
    private final Set<Integer> follows = new LinkedHashSet<>(), collects = new LinkedHashSet<>(), likes = new LinkedHashSet<>();
    private final List<Integer> setHistory = new ArrayList<>();
    private final List<String> suggestions = new ArrayList<>();
    private final Set<String> paidOrders = new LinkedHashSet<>();
    private final List<JsonObject> madeWallpapers = new ArrayList<>();
    private final JsonArray statEvents = new JsonArray();

    private BackendServer(File dataDir) throws IOException {
        this.dataDir = dataDir;
        wallpapers = read("wallpapers.json").getAsJsonArray();
        categories = read("categories.json").getAsJsonArray();
        topics = read("topics.json").getAsJsonArray();
        authors = read("authors.json").getAsJsonArray();
        keywords = read("keywords.json").getAsJsonArray();
        products = read("products.json").getAsJsonArray();
        dayRecommends = read("day_recommends.json").getAsJsonArray();
        launch = read("launch.json").getAsJsonObject();
        user = read("user.json").getAsJsonObject();
        pets = read("pets.json").getAsJsonArray();
        themes = read("themes.json").getAsJsonObject();
        myWidgets = read("my_widgets.json").getAsJsonArray();
        avatars = read("avatars.json").getAsJsonArray();
        for (JsonElement t : topics) {
            if (t.getAsJsonObject().get("alreadyConcern").getAsBoolean()) follows.add(id(t));
        }
        routes();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a server over the given data folder on a free port of 127.0.0.1. */
    public static BackendServer start(File dataDir) throws IOException {
        return new BackendServer(dataDir);
    }

    /** One server for this JVM (tests, the start command), over stubs/backend/data; sets the app's setting to it. */
    public static synchronized BackendServer startShared() throws IOException {
        if (shared == null) {
            shared = start(new File("stubs/backend/data"));
            System.setProperty(PROPERTY, shared.url());
        }
        return shared;
    }

    public static void main(String[] args) throws IOException {
        BackendServer server = start(new File(args.length > 0 ? args[0] : "stubs/backend/data"));
        System.out.println(server.url());
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** How many requests each path has had. */
    public int hits(String path) {
        return hits.getOrDefault(path, 0);
    }

    public boolean isCollected(int wallpaperId) {
        synchronized (this) {
            return collects.contains(wallpaperId);
        }
    }

    public synchronized boolean ownsPet(int petId) {
        return myPets.contains(petId);
    }

    public boolean isFollowed(int topicId) {
        synchronized (this) {
            return follows.contains(topicId);
        }
    }

    // ---- the requests -------------------------------------------------------------------------------------

    private void routes() {
        // launcher
        routes.put("launch/tabs", b -> launch.get("tabs"));
        routes.put("launch/adSwitch", b -> launch.get("adSwitch"));
        routes.put("launch/appConfig", b -> launch.get("appConfig"));
        routes.put("launch/platform", b -> launch.get("platform"));
        routes.put("launch/ringtone", b -> launch.get("ringtone"));
        routes.put("launch/insertTag", b -> launch.get("insertTag"));
        routes.put("launch/material", b -> launch.get("material"));
        routes.put("launch/links", b -> launch.get("links"));
        routes.put("launch/abConfig", b -> abConfig(b));
        routes.put("launch/abCodes", b -> abCodes(b));
        routes.put("launch/redPackage", b -> launch.get("redPackage"));
        routes.put("launch/unlockList", b -> launch.get("unlockList"));
        routes.put("launch/newUserGift", b -> launch.get("newUserGift"));
        routes.put("launch/giftUsers", b -> launch.get("giftUsers"));
        routes.put("launch/weather", b -> weather(b));
        routes.put("ky/order", b -> launch.get("kyOrder"));
        routes.put("ky/vip", b -> launch.get("kyVip"));
        routes.put("stat/events", b -> statEvents(b));
        // user
        routes.put("user/info", b -> userInfo());
        routes.put("user/profile", b -> profile());
        routes.put("user/gender", b -> update("sex", b));
        routes.put("user/age", b -> update("age", b));
        routes.put("user/suggestion", b -> suggest(b));
        // pay: products and order checks; nothing here grants VIP
        routes.put("pay/products", b -> products);
        routes.put("pay/productsByConfig", b -> products);
        routes.put("pay/checkOrder", b -> checkOrder(b));
        routes.put("pay/autoRenewal", b -> new JsonPrimitive(false));
        for (String p : new String[]{"pay/create", "pay/purchase", "pay/orderSource", "pay/formSubmit", "pay/extra"}) {
            routes.put(p, b -> JsonNull.INSTANCE);
        }
        // wallpapers
        routes.put("category/list", b -> categoryList(b));
        routes.put("wallpaper/list", b -> page(filter(b), b));
        routes.put("wallpaper/guest", b -> page(filter(new JsonObject()), pageOf(1, 20)));
        routes.put("wallpaper/recommend", b -> page(filter(b), b));
        routes.put("wallpaper/collect", b -> toggle(collects, b, "collectStatus"));
        routes.put("wallpaper/like", b -> toggle(likes, b, "likeStatus"));
        routes.put("wallpaper/mixed", b -> page(mixed(b), b));
        routes.put("wallpaper/made", b -> page(ofType(made(), num(b, "wallpaperType", -1)), b));
        routes.put("wallpaper/upload", b -> upload(b));
        routes.put("wallpaper/mine", b -> page(ofType(marked(collects), num(b, "wallpaperType", -1)), b));
        routes.put("module/wallpapers", b -> page(filter(b), b));
        routes.put("module/recommendTabs", b -> launch.get("recommendTabs"));
        routes.put("community/list", b -> page(ofType(filter(new JsonObject()), 0), b));
        routes.put("community/source", b -> withState(wallpaper(num(b, "id", 0))));
        routes.put("widget/list", b -> launch.get("widgets"));
        routes.put("widget/detail", b -> widgetDetail(b));
        routes.put("wallpaper/set", b -> recordSet(b));
        routes.put("wallpaper/setHistory", b -> page(setList(b), b));
        routes.put("author/info", b -> authorInfo(b));
        routes.put("keyword/wallpapers", b -> page(filter(b), b));
        routes.put("topic/groups", b -> page(tagGroups(topicIds()), b));
        routes.put("topic/detail", b -> topicDetail(b));
        routes.put("topic/follow", b -> follow(b));
        routes.put("topic/followed", b -> page(tagGroups(followed()), b));
        routes.put("day/recommend", b -> dayRecommend(b));
        routes.put("popular/recommend", b -> popular());
        routes.put("search/guess", b -> launch.get("searchGuess"));
        routes.put("search/list", b -> page(filter(b), b));
        // pets, themes and the user's widgets
        routes.put("pet/list", b -> page(all(pets), b));
        routes.put("pet/mine", b -> page(myPets(), b));
        routes.put("pet/add", b -> addPet(b));
        routes.put("theme/tabs", b -> themes.get("tabs"));
        routes.put("theme/list", b -> page(themeList(b), b));
        routes.put("theme/detail", b -> theme(num(b, "id", 0)));
        routes.put("widget/mine", b -> page(myWidgets(b), b));
    }

    /**
     * widget/detail (WidgetDetailInfoDto): the widgets of the category of each code asked, any text value of the body
     * that names a served widget (WidgetDetailPresenter sends it as widgetCode; WidgetPresenter's key is hidden, and
     * its platform id overwrites the code under it); all widgets when the body names no code.
     */
    private JsonElement widgetDetail(JsonObject body) {
        Set<String> asked = new LinkedHashSet<>();
        for (JsonElement v : body.asMap().values()) {
            if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isString() && !v.getAsString().isEmpty()) asked.add(v.getAsString());
        }
        JsonArray all = new JsonArray(), out = new JsonArray();
        for (JsonElement category : launch.getAsJsonObject("widgets").getAsJsonArray("widgetInfoList")) {
            JsonArray list = category.getAsJsonObject().getAsJsonArray("widgetList");
            all.addAll(list);
            for (JsonElement w : list) {
                if (asked.contains(str(w.getAsJsonObject(), "widgetCode"))) {
                    out.addAll(list);
                    break;
                }
            }
        }
        if (!asked.isEmpty() && out.isEmpty()) throw new BadRequest("no widget " + asked);
        JsonObject dto = new JsonObject();
        dto.add("widgetInfoList", asked.isEmpty() ? all : out);
        return dto;
    }

    private static final String[][] SKIES = {{"CLEAR_DAY", "晴"}, {"PARTLY_CLOUDY_DAY", "多云"}, {"CLOUDY", "阴"},
            {"LIGHT_RAIN", "小雨"}, {"MODERATE_RAIN", "中雨"}, {"FOG", "雾"}, {"WIND", "大风"}, {"LIGHT_SNOW", "小雪"}};
    /** Comfort index 1 to 10 (apparent temperature at or above each bound, else 10) and its words. */
    private static final int[] COMFORT_BOUNDS = {38, 33, 28, 23, 17, 11, 5, 0, -10};
    private static final String[] COMFORT = {"酷热", "很热", "热", "温暖", "舒适", "凉爽", "冷", "很冷", "寒冷", "极冷"};

    /**
     * launch/weather (WeatherQueryDto): 15 days (the most WeatherFetcher asks for) and the current reading for the place
     * the body names. Each day's sky and range are drawn from a generator seeded with the place and the date (steady
     * for a place and day); the reading follows from the hour (lowest at 2 h, highest at 14 h), the apparent temperature
     * from the wind or rain, the comfort from that. The app's keys are hidden and collide, so the place is whatever
     * values arrive (the longitude, put last).
     */
    private static JsonElement weather(JsonObject body) {
        if (body.size() == 0) throw new BadRequest("no place");
        int place = body.asMap().values().toString().hashCode();
        java.time.LocalDateTime now = java.time.LocalDateTime.now();
        JsonArray daily = new JsonArray();
        for (int i = 0; i < 15; i++) {
            java.time.LocalDate date = now.toLocalDate().plusDays(i);
            java.util.Random r = new java.util.Random(place * 31L + date.toEpochDay());
            int max = -5 + r.nextInt(36), min = max - 3 - r.nextInt(9);
            String[] sky = SKIES[r.nextInt(max > 3 ? SKIES.length - 1 : SKIES.length)];
            JsonObject day = new JsonObject();
            day.addProperty("date", date.toString());
            day.addProperty("skycon", sky[0]);
            day.addProperty("skyconDes", sky[1]);
            day.addProperty("temperatureMax", max);
            day.addProperty("temperatureMin", min);
            daily.add(day);
        }
        JsonObject today = daily.get(0).getAsJsonObject(), cur = today.deepCopy();
        cur.remove("date");
        int max = today.get("temperatureMax").getAsInt(), min = today.get("temperatureMin").getAsInt();
        String skycon = today.get("skycon").getAsString();
        int temperature = (int) Math.round(min + (max - min) * (1 - Math.cos(Math.PI * (now.getHour() - 2) / 12.0)) / 2);
        int apparent = temperature - (skycon.equals("WIND") ? 3 : skycon.contains("RAIN") ? 2 : 0), comfort = 1;
        while (comfort <= COMFORT_BOUNDS.length && apparent < COMFORT_BOUNDS[comfort - 1]) comfort++;
        cur.addProperty("temperature", temperature);
        cur.addProperty("apparentTemperature", apparent);
        cur.addProperty("comfortLevel", String.valueOf(comfort));
        cur.addProperty("comfortDes", COMFORT[comfort - 1]);
        JsonObject dto = new JsonObject();
        dto.add("curWeather", cur);
        dto.add("dailyWeather", daily);
        return dto;
    }

    /** Statistics events (unnamed.StatWriter): kept in the order they came. */
    private synchronized JsonElement statEvents(JsonObject body) {
        JsonArray events = body.getAsJsonArray("events");
        if (events == null) throw new BadRequest("no events");
        statEvents.addAll(events);
        return new JsonPrimitive(events.size());
    }

    /** The statistics events the app has sent so far, oldest first. */
    public synchronized List<JsonObject> statEvents() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : statEvents) out.add(e.getAsJsonObject());
        return out;
    }

    private JsonElement abConfig(JsonObject body) {
        JsonArray all = launch.getAsJsonArray("abConfig"), out = new JsonArray();
        String code = str(body, "code");
        for (JsonElement e : all) {
            if (code.isEmpty() || code.equals(str(e.getAsJsonObject(), "code"))) out.add(e);
        }
        return out;
    }

    /** The marks of the experiments asked for (the body's list of experiment codes; all when it names none). */
    private JsonElement abCodes(JsonObject body) {
        java.util.Set<String> asked = new java.util.HashSet<>();
        for (Map.Entry<String, JsonElement> e : body.entrySet()) {
            if (e.getValue().isJsonArray()) for (JsonElement c : e.getValue().getAsJsonArray()) asked.add(c.getAsString());
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : launch.getAsJsonArray("abCodes")) {
            if (asked.isEmpty() || asked.contains(str(e.getAsJsonObject(), "experimentId"))) out.add(e);
        }
        return out;
    }

    private synchronized JsonElement userInfo() {
        JsonObject info = user.deepCopy();
        JsonObject u = info.getAsJsonObject("userInfo");
        synchronized (this) {
            if (user.has("sexValue")) u.add("sex", user.get("sexValue"));
        }
        info.remove("sexValue");
        info.remove("ageValue");
        return info;
    }

    private synchronized JsonElement profile() {
        JsonObject p = user.getAsJsonObject("profile").deepCopy();
        JsonArray sexes = p.getAsJsonArray("sexList"), ages = p.getAsJsonArray("ageDescList");
        int sex = user.has("sexValue") ? user.get("sexValue").getAsInt() : 0;
        if (sex > 0 && sex <= sexes.size()) p.addProperty("sexDesc", sexes.get(sex - 1).getAsString());
        if (user.has("ageValue")) {
            String age = user.get("ageValue").getAsString();
            for (JsonElement a : ages) if (a.getAsString().equals(age)) p.addProperty("ageDesc", age);
        }
        p.remove("sexList");
        return p;
    }

    /** Gender and age: the app sends one value (its key is hidden); it is stored as the user's. */
    private synchronized JsonElement update(String what, JsonObject body) {
        JsonElement value = body.has(what) ? body.get(what) : firstValue(body);
        if (value == null) throw new BadRequest("no " + what);
        user.add(what + "Value", value);
        return JsonNull.INSTANCE;
    }

    /** The feedback texts the app has sent. */
    public synchronized List<String> suggestions() {
        return new ArrayList<>(suggestions);
    }

    private synchronized JsonElement suggest(JsonObject body) {
        JsonElement text = body.has("content") ? body.get("content") : firstValue(body);
        if (text == null || text.getAsString().trim().isEmpty()) throw new BadRequest("empty suggestion");
        suggestions.add(text.getAsString());
        return JsonNull.INSTANCE;
    }

    /** An order is paid only when a test said so (paidOrders); no request of the app can pay one. */
    private synchronized JsonElement checkOrder(JsonObject body) {
        JsonElement id = body.has("orderId") ? body.get("orderId") : firstValue(body);
        if (id == null || id.getAsString().isEmpty()) throw new BadRequest("no order id");
        JsonObject order = new JsonObject();
        order.addProperty("singNo", id.getAsString());
        order.addProperty("checkStatus", paidOrders.contains(id.getAsString()));
        return order;
    }

    /** For tests only: the order counts as paid from now on. */
    public synchronized void markOrderPaidForTest(String orderId) {
        paidOrders.add(orderId);
    }

    /** For tests only: the user holds a VIP of this type (1 basic, 2 type 2, 3 premium) from now on. */
    public synchronized void grantVipForTest(int vipType) {
        JsonObject u = user.getAsJsonObject("userInfo");
        u.addProperty("vip", 1);
        JsonObject vip = new JsonObject();
        vip.addProperty("vipType", vipType);
        u.getAsJsonObject("wallpaperVipDto").getAsJsonArray("wallpaperVipList").add(vip);
    }

    private JsonElement categoryList(JsonObject body) {
        int type = num(body, "type", 0);
        JsonArray out = new JsonArray();
        for (JsonElement c : categories) {
            if (c.getAsJsonObject().get("group").getAsInt() == type) out.add(c);
        }
        return out;
    }

    /** The wallpapers that match the request's filters: category (id or code), wallpaper type, tag, keyword, keyword id, author. */
    private List<JsonObject> filter(JsonObject body) {
        int categoryId = num(body, "categoryId", 0), tagId = num(body, "tagId", 0), keywordId = num(body, "keywordId", 0);
        int wallpaperType = num(body, "wallpaperType", -1);
        String keyword = str(body, "keyword").toLowerCase(Locale.ROOT), author = str(body, "authorName");
        JsonObject category = categoryId == 0 ? null : find(categories, categoryId);
        String code = str(body, "categoryCode");
        for (JsonElement c : categories) if (!code.isEmpty() && code.equals(str(c.getAsJsonObject(), "code"))) category = c.getAsJsonObject();
        String tagName = tagId == 0 ? null : str(find(topics, tagId), "tagName");
        String wd = keywordId == 0 ? null : str(find(keywords, keywordId), "wd");
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : wallpapers) {
            JsonObject w = e.getAsJsonObject();
            if (category != null) {
                // a category shown by default ("recommend") holds every wallpaper of its wallpaper type
                if (w.get("wallpaperType").getAsInt() != category.get("wallpaperType").getAsInt()) continue;
                if (!category.get("defaultShow").getAsBoolean() && w.get("categoryId").getAsInt() != categoryId) continue;
            }
            if (wallpaperType >= 0 && w.get("wallpaperType").getAsInt() != wallpaperType) continue;
            if (tagName != null && !str(w, "tags").contains(tagName)) continue;
            if (wd != null && !hasKeyword(w, wd)) continue;
            if (!keyword.isEmpty() && !(str(w, "wallpaperName").toLowerCase(Locale.ROOT).contains(keyword)
                    || str(w, "tags").toLowerCase(Locale.ROOT).contains(keyword) || hasKeyword(w, keyword))) continue;
            if (!author.isEmpty() && !author.equals(str(w.getAsJsonObject("author"), "name"))) continue;
            out.add(w);
        }
        return out;
    }

    private static boolean hasKeyword(JsonObject w, String wd) {
        for (JsonElement k : w.getAsJsonArray("wds")) {
            if (str(k.getAsJsonObject(), "wd").toLowerCase(Locale.ROOT).contains(wd.toLowerCase(Locale.ROOT))) return true;
        }
        return false;
    }

    /** One page (page from 1, pageSize) of the list, each wallpaper with this user's like and collect state. */
    private JsonElement page(List<JsonObject> list, JsonObject body) {
        int page = Math.max(1, num(body, "page", 1)), size = Math.max(1, num(body, "pageSize", 10));
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(list.size(), page * size); i++) out.add(withState(list.get(i)));
        return out;
    }

    private static JsonObject pageOf(int page, int size) {
        JsonObject b = new JsonObject();
        b.addProperty("page", page);
        b.addProperty("pageSize", size);
        return b;
    }

    private synchronized JsonObject withState(JsonObject item) {
        if (!item.has("wallpaperName") || !item.has("wallpaperType")) return item;
        JsonObject w = item.deepCopy();
        int id = id(w);
        w.addProperty("collectStatus", collects.contains(id));
        w.addProperty("likeStatus", likes.contains(id));
        w.addProperty("collectNum", num(w, "collectNum", 0) + (collects.contains(id) ? 1 : 0));
        w.addProperty("likeNum", num(w, "likeNum", 0) + (likes.contains(id) ? 1 : 0));
        return w;
    }

    /** Collect or like: status 1 adds, 2 removes (the same codes as following a topic). */
    private synchronized JsonElement toggle(Set<Integer> set, JsonObject body, String field) {
        int id = num(body, "id", 0);
        if (find(wallpapers, id) == null) throw new BadRequest("no wallpaper " + id);
        if (num(body, "status", 1) == 1) set.add(id); else set.remove(id);
        JsonObject out = new JsonObject();
        out.addProperty(field, set.contains(id));
        return out;
    }

    private synchronized List<JsonObject> marked(Set<Integer> ids) {
        List<JsonObject> out = new ArrayList<>();
        for (Integer id : ids) out.add(find(wallpapers, id));
        return out;
    }

    /** The interactive (not picture, not video) items: those of the category whose code the request names, else all. */
    private List<JsonObject> mixed(JsonObject body) {
        String action = str(body, "action");
        boolean avatarCategory = false;
        for (JsonElement c : categories) {
            JsonObject cat = c.getAsJsonObject();
            if (cat.get("group").getAsInt() == 7 && action.equals(str(cat, "code"))) avatarCategory = true;
        }
        if (avatarCategory) { // the avatar grid asks by its category's code
            List<JsonObject> out = new ArrayList<>();
            for (JsonElement a : avatars) if (action.equals(str(a.getAsJsonObject(), "category"))) out.add(a.getAsJsonObject());
            return out;
        }
        String code = str(body, "category");
        JsonObject category = null;
        for (JsonElement c : categories) if (!code.isEmpty() && code.equals(str(c.getAsJsonObject(), "code"))) category = c.getAsJsonObject();
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : wallpapers) {
            JsonObject w = e.getAsJsonObject();
            int type = w.get("wallpaperType").getAsInt();
            if (category != null ? type == category.get("wallpaperType").getAsInt() : type > 1) out.add(w);
        }
        return out;
    }

    /** A wallpaper the user made: its type, name and file address; it joins the user's made list. */
    private synchronized JsonElement upload(JsonObject body) {
        String url = str(body, "url");
        if (url.isEmpty()) throw new BadRequest("no file");
        JsonObject w = new JsonObject();
        int type = num(body, "wallpaperType", 0);
        w.addProperty("id", 900 + madeWallpapers.size() + 1);
        w.addProperty("type", type);
        w.addProperty("wallpaperType", type);
        w.addProperty("wallpaperName", str(body, "wallpaperName"));
        w.addProperty(type == 0 ? "videoUrl" : "wallpaperImg", url);
        w.addProperty("userMakeWallpaper", true);
        madeWallpapers.add(0, w);
        return w;
    }

    /** The wallpapers the user made (the app's uploads; none until one is made). */
    private synchronized List<JsonObject> made() {
        return new ArrayList<>(madeWallpapers);
    }

    private static List<JsonObject> ofType(List<JsonObject> list, int wallpaperType) {
        if (wallpaperType < 0) return list;
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject w : list) if (w.get("wallpaperType").getAsInt() == wallpaperType) out.add(w);
        return out;
    }

    private JsonObject wallpaper(int id) {
        JsonObject w = find(wallpapers, id);
        if (w == null) throw new BadRequest("no wallpaper " + id);
        return w;
    }

    private synchronized JsonElement recordSet(JsonObject body) {
        int id = num(body, "id", 0);
        if (find(wallpapers, id) == null) throw new BadRequest("no wallpaper " + id);
        setHistory.remove(Integer.valueOf(id));
        setHistory.add(0, id);
        return JsonNull.INSTANCE;
    }

    private synchronized List<JsonObject> setList(JsonObject body) {
        int type = num(body, "wallpaperType", -1);
        List<JsonObject> out = new ArrayList<>();
        for (Integer id : setHistory) {
            JsonObject w = find(wallpapers, id);
            if (type < 0 || w.get("wallpaperType").getAsInt() == type) out.add(w);
        }
        return out;
    }

    private JsonElement authorInfo(JsonObject body) {
        String name = str(body, "authorName");
        if (name.isEmpty()) name = firstValue(body) == null ? "" : firstValue(body).getAsString();
        JsonObject author = null;
        for (JsonElement a : authors) if (name.equals(str(a.getAsJsonObject(), "name"))) author = a.getAsJsonObject().deepCopy();
        if (author == null) throw new BadRequest("no author " + name);
        int still = 0, video = 0;
        for (JsonElement e : wallpapers) {
            JsonObject w = e.getAsJsonObject();
            if (!name.equals(str(w.getAsJsonObject("author"), "name"))) continue;
            if (w.get("wallpaperType").getAsInt() == 1) still++; else video++;
        }
        author.addProperty("staticCount", still);
        author.addProperty("dynamicCount", video);
        return author;
    }

    /** Topics as tag groups: id, name and the first wallpapers under the topic's tag. */
    private List<JsonObject> tagGroups(Iterable<Integer> ids) {
        List<JsonObject> out = new ArrayList<>();
        for (Integer id : ids) {
            JsonObject group = new JsonObject(), body = pageOf(1, 6);
            group.addProperty("id", id);
            group.addProperty("name", str(topic(id), "tagName"));
            body.addProperty("tagId", id);
            group.add("list", page(filter(body), body));
            out.add(group);
        }
        return out;
    }

    private List<Integer> topicIds() {
        List<Integer> ids = new ArrayList<>();
        for (JsonElement t : topics) ids.add(id(t));
        return ids;
    }

    private synchronized JsonObject topic(int id) {
        JsonObject t = find(topics, id);
        if (t == null) throw new BadRequest("no topic " + id);
        t = t.deepCopy();
        boolean followed = follows.contains(id);
        t.addProperty("alreadyConcern", followed);
        t.addProperty("concernCount", String.valueOf(t.get("concernBase").getAsInt() + (followed ? 1 : 0)));
        t.remove("concernBase");
        return t;
    }

    private JsonElement topicDetail(JsonObject body) {
        int tagId = num(body, "tagId", 0);
        JsonObject t = topic(tagId);
        JsonElement list = page(filter(body), body);
        t.add("wallpaperList", list);
        return t;
    }

    /** status 1 follows, 2 unfollows. */
    private synchronized JsonElement follow(JsonObject body) {
        int tagId = num(body, "tagId", 0);
        topic(tagId);
        if (num(body, "status", 1) == 1) follows.add(tagId); else follows.remove(tagId);
        return topic(tagId);
    }

    private synchronized List<Integer> followed() {
        return new ArrayList<>(follows);
    }

    /** One day a page, newest first; each day with its wallpapers. */
    private JsonElement dayRecommend(JsonObject body) {
        int page = Math.max(1, num(body, "page", 1));
        JsonObject out = new JsonObject();
        JsonArray days = new JsonArray();
        if (page <= dayRecommends.size()) {
            JsonObject day = dayRecommends.get(page - 1).getAsJsonObject().deepCopy();
            JsonArray list = new JsonArray();
            for (JsonElement id : day.getAsJsonArray("wallpaperIds")) list.add(withState(find(wallpapers, id.getAsInt())));
            day.remove("wallpaperIds");
            day.add("wallpaperList", list);
            days.add(day);
        }
        out.add("list", days);
        out.addProperty("hasMore", page < dayRecommends.size());
        return out;
    }

    private JsonElement popular() {
        JsonObject body = new JsonObject();
        body.addProperty("wallpaperType", 0);
        JsonObject out = new JsonObject();
        out.add("wallpaperList", page(filter(body), pageOf(1, 1)));
        return out;
    }

    private static List<JsonObject> all(JsonArray list) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list) out.add(e.getAsJsonObject());
        return out;
    }

    /** The pet the user put on the desktop joins the user's own pets (once). */
    private synchronized JsonElement addPet(JsonObject body) {
        int id = num(body, "id", 0);
        if (find(pets, id) == null) throw new BadRequest("no pet " + id);
        myPets.add(id);
        return JsonNull.INSTANCE;
    }

    private synchronized List<JsonObject> myPets() {
        List<JsonObject> out = new ArrayList<>();
        for (Integer id : myPets) out.add(find(pets, id));
        return out;
    }

    /** The themes of the tab with the request's code (all when it names none). */
    private List<JsonObject> themeList(JsonObject body) {
        String code = str(body, "code");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : all(themes.getAsJsonArray("themes"))) if (code.isEmpty() || code.equals(str(t, "tabCode"))) out.add(t);
        return out;
    }

    private JsonObject theme(int id) {
        JsonObject t = find(themes.getAsJsonArray("themes"), id);
        if (t == null) throw new BadRequest("no theme " + id);
        return t;
    }

    /** The user's widgets of the source and style asked for (either may be left out). */
    private List<JsonObject> myWidgets(JsonObject body) {
        String source = str(body, "sourceType"), style = str(body, "styleType");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject w : all(myWidgets)) {
            if ((source.isEmpty() || source.equals(str(w, "sourceType"))) && (style.isEmpty() || style.equals(str(w, "styleType")))) out.add(w);
        }
        return out;
    }

    // ---- HTTP ---------------------------------------------------------------------------------------------

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        hits.merge(path, 1, Integer::sum);
        try {
            if (path.startsWith("files/")) {
                serveFile(ex, path.substring("files/".length()));
                return;
            }
            Function<JsonObject, JsonElement> route = routes.get(path);
            if (route == null) {
                answer(ex, 404, error(404, "no such request: " + path));
                return;
            }
            JsonObject body = parseBody(ex.getRequestBody());
            JsonElement data = absolute(route.apply(body));
            JsonObject out = new JsonObject();
            out.addProperty("code", 0);
            out.addProperty("msg", "success");
            for (String key : DATA_KEYS) out.add(key, data);
            answer(ex, 200, out);
        } catch (BadRequest e) {
            answer(ex, 200, error(400, e.getMessage()));
        } catch (RuntimeException e) {
            answer(ex, 500, error(500, String.valueOf(e)));
        } finally {
            ex.close();
        }
    }

    private void serveFile(HttpExchange ex, String name) throws IOException {
        File file = new File(new File(dataDir, "files"), name).getCanonicalFile();
        if (name.contains("..") || !file.isFile()) {
            ex.sendResponseHeaders(404, -1);
            return;
        }
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".mp4") ? "video/mp4" : "application/octet-stream";
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, file.length());
        try (OutputStream out = ex.getResponseBody()) {
            Files.copy(file.toPath(), out);
        }
    }

    private static JsonObject parseBody(InputStream in) throws IOException {
        String text = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) return new JsonObject();
        try {
            JsonElement e = JsonParser.parseString(text);
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            throw new BadRequest("body is not JSON");
        }
    }

    private static void answer(HttpExchange ex, int status, JsonObject json) throws IOException {
        byte[] bytes = new Gson().toJson(json).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JsonObject error(int code, String msg) {
        JsonObject out = new JsonObject();
        out.addProperty("code", code);
        out.addProperty("msg", msg);
        return out;
    }

    /** File names in the data ("files/…") become addresses on this server. */
    private JsonElement absolute(JsonElement e) {
        if (e == null) return JsonNull.INSTANCE;
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("files/")) {
            return new JsonPrimitive(url() + e.getAsString());
        }
        if (e.isJsonArray()) {
            JsonArray out = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) out.add(absolute(x));
            return out;
        }
        if (e.isJsonObject()) {
            JsonObject out = new JsonObject();
            for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) out.add(x.getKey(), absolute(x.getValue()));
            return out;
        }
        return e;
    }

    // ---- small helpers ------------------------------------------------------------------------------------

    private JsonElement read(String name) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(new File(dataDir, name).toPath()), StandardCharsets.UTF_8));
    }

    private static int id(JsonElement e) {
        return e.getAsJsonObject().get("id").getAsInt();
    }

    private static JsonObject find(JsonArray list, int id) {
        for (JsonElement e : list) if (id(e) == id) return e.getAsJsonObject();
        return null;
    }

    private static String str(JsonObject o, String key) {
        return o == null || !o.has(key) || o.get(key).isJsonNull() ? "" : o.get(key).getAsString();
    }

    private static int num(JsonObject o, String key, int fallback) {
        try {
            return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsInt() : fallback;
        } catch (RuntimeException e) {
            throw new BadRequest(key + " is not a number");
        }
    }

    private static JsonElement firstValue(JsonObject body) {
        for (Map.Entry<String, JsonElement> e : body.entrySet()) return e.getValue();
        return null;
    }

    private static final class BadRequest extends RuntimeException {
        BadRequest(String msg) {
            super(msg);
        }
    }
}
