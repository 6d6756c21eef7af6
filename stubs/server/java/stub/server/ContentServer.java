// Stand-in content server: a small working replacement of the app's content server, which can't
// be had. It is NOT the real server. JDK HttpServer on 127.0.0.1:18089; each endpoint the app calls
// is the path named after its R.string key (POST, query and body parameters merged); replies are
// computed from the in-memory Store (seed.json) as {"success","data","errorMsg","error_msg"}.
// It also serves its placeholder images, uploaded avatars, banner/share pages and an update file by GET.
package stub.server;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class ContentServer implements HttpHandler {
	public static final String HOST = "http://127.0.0.1:18089/";
	private static HttpServer server;
	private static Store s;
	private static final Random RND = new Random();

	/** Starts the server once per class loader; if the port is already taken, prints a note and goes on. */
	public static synchronized void start() {
		store();
		if (server != null) return;
		try {
			HttpServer h = HttpServer.create(new InetSocketAddress("127.0.0.1", 18089), 0);
			h.createContext("/", new ContentServer());
			h.setExecutor(Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, "stub-server");
				t.setDaemon(true);
				return t;
			}));
			h.start();
			server = h;
			System.out.println("stub server: listening on " + HOST);
		} catch (IOException e) {
			System.out.println("stub server: not started, port 18089 in use? " + e);
		}
	}

	/** Reloads the seed into a fresh store (logins, codes, writes and uploads are dropped). */
	public static synchronized void reset() {
		s = new Store();
	}

	public static synchronized Store store() {
		if (s == null) s = new Store();
		return s;
	}

	/** The latest code get_code made for a phone, or null. */
	public static synchronized String code(String phone) {
		JSONObject c = store().codes.get(phone);
		return c == null ? null : c.getString("code");
	}

	/** Offers a newer version in get_version; its address is the stand-in file served at file/update.apk. */
	public static synchronized void setVersion(String version, String content) {
		store().version = obj("version", version, "content", content, "address", HOST + "file/update.apk");
	}

	public static void main(String[] args) throws Exception {
		start();
		if (server != null) Thread.currentThread().join();
	}

	public void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
		String type = "application/json;charset=UTF-8";
		int status = 200;
		byte[] out;
		try {
			byte[] body = ex.getRequestBody().readAllBytes();
			if (path.matches("(img|file|page|share)/[^/]+") && !path.contains("..")) {
				out = file(path);
				type = path.endsWith(".png") ? "image/png" : path.endsWith(".apk") ? "application/octet-stream" : "text/html;charset=UTF-8";
			} else {
				Map<String, String> p = new HashMap<String, String>();
				form(ex.getRequestURI().getRawQuery(), p);
				String ct = ex.getRequestHeaders().getFirst("Content-Type");
				if (ct != null && ct.startsWith("multipart/")) multipart(body, ct, p);
				else form(new String(body, StandardCharsets.UTF_8), p);
				synchronized (ContentServer.class) {
					store().queries.put(path, ex.getRequestURI().getRawQuery());
					out = call(path, p);
				}
			}
			if (out == null) {
				status = 404;
				type = "application/json;charset=UTF-8";
				out = env(false, new JSONObject(), "not found: " + path).toJSONString().getBytes(StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			e.printStackTrace();
			status = 500;
			out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, out.length);
		ex.getResponseBody().write(out);
		ex.close();
	}

	private static byte[] file(String path) throws IOException {
		synchronized (ContentServer.class) {
			Store st = store();
			if (st.files.containsKey(path)) return st.files.get(path);
			String key = path.substring(path.indexOf('/') + 1);
			String html = path.startsWith("page/") ? st.pages.getString(key) : null;
			JSONObject n = path.startsWith("share/") ? find(st.news, "newsID", key) : null;
			if (n != null) html = "<html><body>" + content(n) + "</body></html>";
			if (html != null) return html.getBytes(StandardCharsets.UTF_8);
		}
		InputStream in = path.startsWith("img/") ? ContentServer.class.getResourceAsStream("/stub/server/" + path) : null;
		if (in == null) return null;
		try {
			return in.readAllBytes();
		} finally {
			in.close();
		}
	}

	private static byte[] call(String path, Map<String, String> p) {
		Object data;
		try {
			data = route(path, p);
			if (data == null) return null;
		} catch (RuntimeException e) {
			if (!(e instanceof Fail)) e.printStackTrace();
			return env(false, new JSONObject(), e instanceof Fail ? e.getMessage() : "参数错误").toJSONString().getBytes(StandardCharsets.UTF_8);
		}
		JSONObject r = env(true, data, "");
		if (path.equals("get_atlas_info")) for (Map.Entry<String, Object> e : ((JSONObject) data).entrySet()) r.putIfAbsent(e.getKey(), e.getValue());
		return JSON.toJSONString(r, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8);
	}

	// ---- endpoints ----

	private static Object route(String path, Map<String, String> p) {
		final Store st = store();
		String t = p.get("type");
		JSONObject u, o;
		switch (path) {
		// account
		case "get_code": {
			String ph = p.get("loginName");
			check(ph != null && ph.matches("1\\d{10}"), "请输入正确的手机号");
			JSONObject c = st.codes.get(ph);
			long now = System.currentTimeMillis();
			check(c == null || now - c.getLongValue("sent") >= 60000, "验证码已发送，请60秒后再试");
			String code = String.format("%06d", RND.nextInt(1000000));
			st.codes.put(ph, obj("code", code, "sent", now, "expires", now + 600000));
			System.out.println("stub server: code for " + ph + " is " + code);
			return new JSONObject();
		}
		case "verity_code":
			check(find(st.users, "loginName", p.get("loginName")) == null, "该手机号已注册");
			codeOk(p).put("verified", System.currentTimeMillis());
			return new JSONObject();
		case "register": {
			String ph = p.get("loginName"), pwd = p.get("loginPwd");
			check(find(st.users, "loginName", ph) == null, "该手机号已注册");
			JSONObject c = st.codes.get(ph);
			check(c != null && c.containsKey("verified") && System.currentTimeMillis() - c.getLongValue("verified") < 1800000, "请先验证手机号");
			check(pwd != null && pwd.length() >= 6, "密码不能少于6位");
			String nick = empty(p.get("userNick")) ? "用户" + ph.substring(7) : p.get("userNick");
			st.users.add(obj("uid", st.nextId(), "loginName", ph, "pwd", Store.hash(pwd), "userNick", nick, "userFace", HOST + "img/face.png", "method", "1"));
			st.codes.remove(ph);
			return new JSONObject();
		}
		case "login": {
			final String m = empty(p.get("method")) ? "1" : p.get("method"), tok = p.get("token");
			if (m.equals("1")) {
				u = find(st.users, "loginName", p.get("loginName"));
				check(u != null && p.get("loginPwd") != null && Store.hash(p.get("loginPwd")).equals(u.getString("pwd")), "用户名或密码错误");
			} else {
				check(m.matches("[234]") && !empty(tok), "第三方登录失败");
				List<JSONObject> l = filter(st.users, x -> m.equals(x.getString("method")) && tok.equals(x.getString("token")));
				if (l.isEmpty()) {
					String id = st.nextId();
					st.users.add(u = obj("uid", id, "userNick", empty(p.get("userNick")) ? "用户" + id : p.get("userNick"), "userFace", HOST + "img/face.png", "method", m, "token", tok));
				} else u = l.get(0);
			}
			String c = UUID.randomUUID().toString().replace("-", "");
			st.tokens.put(c, u.getString("uid"));
			o = userOut(u);
			o.put("c", c);
			return o;
		}
		case "remeber_pwd":
			u = must(st.users, "loginName", p.get("loginName"), "该手机号未注册");
			codeOk(p);
			check(p.get("loginPwd") != null && p.get("loginPwd").length() >= 6, "密码不能少于6位");
			u.put("pwd", Store.hash(p.get("loginPwd")));
			st.codes.remove(p.get("loginName"));
			return new JSONObject();
		case "up_login_pwd":
			u = user(p);
			check(p.get("oldPwd") != null && Store.hash(p.get("oldPwd")).equals(u.getString("pwd")), "原密码错误");
			check(p.get("loginPwd") != null && p.get("loginPwd").length() >= 6, "密码不能少于6位");
			u.put("pwd", Store.hash(p.get("loginPwd")));
			return new JSONObject();
		case "get_my_info":
			o = userOut(user(p));
			o.put("c", p.get("c"));
			return o;
		case "update_user_info":
			user(p).put("userNick", p.containsKey("userNick") ? p.get("userNick") : "");
			return new JSONObject();
		case "up_headimg": {
			u = user(p);
			check(!empty(p.get("image")), "请选择图片");
			String name = "img/face" + u.getString("uid") + "_" + st.nextId() + ".png";
			st.files.put(name, p.get("image").getBytes(StandardCharsets.ISO_8859_1));
			u.put("userFace", HOST + name);
			return obj("userFace", HOST + name);
		}
		// news, comments, collections, subscriptions
		case "get_category":
			return obj("countrys", cats("c", "typeID typeName"), "business", cats("b", "typeID typeName"), "subjects", cats("s", "typeID typeName"));
		case "get_allcountrys": {
			JSONArray r = cats("c", "typeID typeName typeNameEN firstLetter");
			for (Object x : r) ((JSONObject) x).put("typeNameCN", ((JSONObject) x).getString("typeName"));
			return r;
		}
		case "get_banner":
			return map(st.banners, b -> pick(b, "banerID banerTitle banerType banerContent banerImage"));
		case "get_top_news":
			return page(filter(st.news, n -> n.containsKey("top") && eq(t, n.getString("s"))), p, ContentServer::newsOut);
		case "get_news_list": {
			final String key = empty(p.get("key")) ? null : p.get("key").trim();
			return page(filter(st.news, n -> ("0".equals(t) ? n.containsKey("hot") : "1".equals(t) ? n.containsKey("head") : true)
					&& opt(p.get("screenSID"), n.getString("s")) && opt(p.get("screenBID"), n.getString("b")) && opt(p.get("screenCID"), n.getString("c"))
					&& (key == null || n.getString("newsTitle").contains(key) || n.getString("newsRemark").contains(key))), p, ContentServer::newsOut);
		}
		case "get_special":
			return page(filter(st.specials, x -> true), p, x -> pick(x, SPECIAL));
		case "get_special_detail": {
			JSONObject sp = must(st.specials, "specialID", p.get("specialID"), "专题不存在");
			o = pick(sp, SPECIAL);
			o.put("specialNewsList", map(sp.getJSONArray("news"), id -> newsOut(find(st.news, "newsID", (String) id))));
			return o;
		}
		case "get_news_detail":
			return newsDetail(p);
		case "get_comment_list":
			return page(filter(st.comments, c -> eq(p.get("newsID"), c.getString("newsID"))), p, ContentServer::commentOut);
		case "send_comment": {
			u = user(p);
			must(st.news, "newsID", p.get("newsID"), "新闻不存在");
			check(!empty(p.get("commentContent")), "请输入评论内容");
			st.comments.add(0, obj("commentID", st.nextId(), "uid", u.getString("uid"), "newsID", p.get("newsID"), "commentContent", p.get("commentContent").trim(), "commentTime", now()));
			return obj("resultPoint", award(u, "comment"));
		}
		case "add_my_share_record": {
			u = user(p);
			final String uid = u.getString("uid"), id = p.get("newsID"), to = p.get("shareTo");
			must(st.news, "newsID", id, "新闻不存在");
			check(to != null && to.matches("[123]"), "分享平台不正确");
			check(filter(st.shares, x -> uid.equals(x.getString("uid")) && id.equals(x.getString("newsID")) && to.equals(x.getString("shareTo"))).isEmpty(), "21221224");
			st.shares.add(obj("uid", uid, "newsID", id, "shareTo", to, "shareTime", now()));
			return obj("resultPoint", award(u, "share"));
		}
		case "send_collect": {
			u = user(p);
			String id = p.get("content");
			check(t != null && t.matches("[123]"), "收藏类型不正确");
			check(find(t.equals("1") ? st.news : t.equals("2") ? st.atlases : st.depths, t.equals("1") ? "newsID" : t.equals("2") ? "photoID" : "depthID", id) != null, "收藏的内容不存在");
			check(!collected(u.getString("uid"), t, id), "已收藏");
			st.collects.add(0, obj("collectID", st.nextId(), "uid", u.getString("uid"), "collectType", t, "target", id, "collectTime", now()));
			return obj("resultPoint", award(u, "collect"));
		}
		case "get_my_collect_list":
			return page(mine(st.collects, user(p)), p, ContentServer::collectOut);
		case "cancel_collect":
			st.collects.remove(must(st.collects, "collectID", p.get("collectID"), "收藏不存在"));
			return new JSONObject();
		case "send_subscribe":
			u = user(p);
			must(st.categories, "typeID", p.get("typeID"), "订阅的类别不存在");
			check(find(mine(st.subscriptions, u), "typeID", p.get("typeID")) == null, "已订阅");
			st.subscriptions.add(obj("uid", u.getString("uid"), "typeID", p.get("typeID"), "subscribeTime", now()));
			return new JSONObject();
		case "get_my_subscribe":
			return map(mine(st.subscriptions, user(p)), x -> pick(find(st.categories, "typeID", ((JSONObject) x).getString("typeID")), "typeID typeName"));
		case "cancel_subscribe":
			o = find(mine(st.subscriptions, user(p)), "typeID", p.get("typeID"));
			check(o != null, "未订阅该类别");
			st.subscriptions.remove(o);
			return new JSONObject();
		// atlases
		case "get_atlas_list":
			return page(filter(st.atlases, x -> true), p, x -> pick(x, ATLAS));
		case "get_atlas_info": {
			JSONObject a = must(st.atlases, "photoID", p.get("newsID"), "图集不存在");
			o = pick(a, ATLAS + " photoForm");
			o.put("photoTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(a.getLongValue("photoTime"))));
			String uid = st.tokens.get(String.valueOf(p.get("c")));
			o.put("ifCollect", uid != null && collected(uid, "12", a.getString("photoID")));
			o.put("photoDatas", map(a.getJSONArray("photos"), x -> pick(x, "imageMin imageMax imageRemark")));
			return o;
		}
		// surveys
		case "get_survey_list":
			return page(filter(st.surveys, x -> opt(p.get("surveyEnd"), x.getString("surveyEnd"))), p, x -> pick(x, SURVEY));
		case "get_survey_detail": {
			JSONObject sv = must(st.surveys, "surveyID", p.get("surveyID"), "调查不存在");
			o = pick(sv, SURVEY + " surveyContent surveyCount");
			o.put("surveyItems", map(sv.getJSONArray("items"), ContentServer::voteOut));
			return o;
		}
		case "send_survey":
			return survey(p);
		// depth shop and orders
		case "depth_list":
			return page(filter(st.depths, x -> true), p, x -> pick(x, DEPTH));
		case "depth_info": {
			JSONObject d = must(st.depths, "depthID", p.get("id"), "商品不存在");
			o = pick(d, DEPTH + " depthRemark depthImages");
			String uid = st.tokens.get(String.valueOf(p.get("c")));
			o.put("ifCollect", uid != null && collected(uid, "3", d.getString("depthID")));
			return o;
		}
		case "add_shopping_cart": {
			u = user(p);
			must(st.depths, "depthID", p.get("depthID"), "商品不存在");
			JSONObject line = find(mine(st.cart, u), "depthID", p.get("depthID"));
			if (line == null) st.cart.add(obj("uid", u.getString("uid"), "depthID", p.get("depthID"), "depthCount", "1"));
			else inc(line, "depthCount");
			return new JSONObject();
		}
		case "shopping_cart_list":
			return page(mine(st.cart, user(p)), p, x -> {
				JSONObject r = pick(find(st.depths, "depthID", x.getString("depthID")), "depthID depthImageMin depthImageMax depthTitle depthPrice");
				r.put("depthCount", x.getString("depthCount"));
				return r;
			});
		case "del_car": {
			final String uid = user(p).getString("uid");
			final List<String> ids = Arrays.asList(String.valueOf(p.get("depths")).split(","));
			check(st.cart.removeIf(x -> uid.equals(((JSONObject) x).getString("uid")) && ids.contains(((JSONObject) x).getString("depthID"))), "购物车中没有该商品");
			return new JSONObject();
		}
		case "build_order": {
			JSONObject j = param(p);
			p.put("c", j.containsKey("c") ? j.getString("c") : p.get("c"));
			u = user(p);
			for (String k : "adName adPhone adSheng adShi adQu adDetail".split(" ")) check(!empty(j.getString(k)), "请添加地址");
			o = pick(j, "adName adPhone adEmail adSheng adShi adQu adDetail adCode invoice invoiceTitle datas");
			o.putAll(obj("uid", u.getString("uid"), "orderNO", new SimpleDateFormat("yyyyMMdd").format(new Date()) + st.nextId(), "orderTime", now(), "orderState", "1"));
			fillOrder(st, o);
			st.orders.add(0, o);
			final String uid = u.getString("uid");
			for (Object x : o.getJSONArray("orderData")) {
				final String id = ((JSONObject) x).getString("depthID");
				st.cart.removeIf(c -> uid.equals(((JSONObject) c).getString("uid")) && id.equals(((JSONObject) c).getString("depthID")));
			}
			return obj("orderNO", o.getString("orderNO"));
		}
		case "get_order_list":
			return page(filter(mine(st.orders, user(p)), x -> empty(t) || "0".equals(t) || t.equals(x.getString("orderState"))), p,
					x -> pick(x, "orderNO orderTime orderState orderPrice depthCount orderData"));
		case "del_order":
			o = myOrder(p, "1", "只能取消待付款的订单");
			st.orders.remove(o);
			return new JSONObject();
		case "finish_order":
			myOrder(p, "2", "只能确认待收货的订单").put("orderState", "3");
			return new JSONObject();
		case "wx_pay": {
			o = must(st.orders, "orderNO", p.get("orderno"), "订单不存在");
			check("1".equals(o.getString("orderState")), "订单不是待付款状态");
			String id = "wx" + st.nextId() + Integer.toHexString(RND.nextInt());
			st.payments.add(obj("orderNO", o.getString("orderNO"), "prepayId", id, "payTime", now()));
			return obj("prepayId", id);
		}
		// addresses
		case "get_address_list":
			return map(mine(st.addresses, user(p)), x -> pick(x, ADDRESS));
		case "edit_addr": {
			u = user(p);
			for (String k : "adName adPhone adEmail adSheng adShi adQu adDetail".split(" ")) check(!empty(p.get(k)), "请填写完整的地址信息");
			if ("1".equals(t)) o = must(mine(st.addresses, u), "adID", p.get("adID"), "地址不存在");
			else st.addresses.add(o = obj("adID", st.nextId(), "uid", u.getString("uid")));
			for (String k : "adName adPhone adEmail adSheng adShi adQu adDetail adCode".split(" ")) o.put(k, p.containsKey(k) ? p.get(k) : "");
			return new JSONObject();
		}
		case "del_address":
			st.addresses.remove(must(mine(st.addresses, user(p)), "adID", p.get("adID"), "地址不存在"));
			return new JSONObject();
		case "get_Areas":
			return map(filter(st.areas, x -> x.getString("p").equals(empty(p.get("areaId")) ? "0" : p.get("areaId"))), x -> pick(x, "areaId areaName"));
		// market union
		case "get_lol_list":
			return page(filter(st.lols, x -> opt(t, x.getString("type"))), p, x -> pick(x, LOL));
		case "get_lol_detail":
			return pick(must(st.lols, "lolID", p.get("lolID"), "内容不存在"), LOL + " lolContent");
		// points
		case "get_point_rule":
			return map(st.rules, x -> pick(x, "ruleTitle rulePoint"));
		case "get_my_point_record":
			return page(mine(st.records, user(p)), p, x -> pick(x, "recordPoint recordTitle recordTime"));
		// settings
		case "get_copy_right_info":
			check(t != null && t.matches("[1-4]") && st.pages.containsKey(t), "页面不存在");
			return obj("remark", st.pages.getString(t));
		case "get_version":
			return pick(st.version, "version content address");
		case "send_feed_back": {
			check(!empty(p.get("content")), "请输入反馈信息");
			String uid = st.tokens.get(String.valueOf(p.get("c")));
			st.feedback.add(obj("uid", uid == null ? "" : uid, "content", p.get("content"), "feedbackTime", now()));
			return new JSONObject();
		}
		default:
			return null;
		}
	}

	private static final String SPECIAL = "specialID specialTitle specialRemark specialTime specialImageMin specialImageMax",
			ATLAS = "photoID photoTitle photoTime photoImageMin photoImageMax",
			SURVEY = "surveyID surveyTitle surveyRemark surveyImageMin surveyImageMax surveyTime surveyEnd",
			DEPTH = "depthID depthImageMin depthImageMax depthTitle depthPrice depthTime",
			ADDRESS = "adID adName adPhone adEmail adSheng adShi adQu adDetail adCode",
			LOL = "lolID lolLogo lolName lolWork lolRemark lolZhong lolTime";

	private static JSONObject newsDetail(Map<String, String> p) {
		final Store st = store();
		final JSONObject n = must(st.news, "newsID", p.get("newsID"), "新闻不存在");
		final String id = n.getString("newsID");
		JSONObject o = newsOut(n);
		o.put("newsFrom", n.getString("newsFrom"));
		o.put("newsShare", HOST + "share/" + id);
		o.put("newsKeys", Arrays.asList(cat(n.getString("c")), cat(n.getString("b")), cat(n.getString("s"))));
		o.put("newsContent", content(n));
		JSONObject sv = n.containsKey("vote") ? find(st.surveys, "surveyID", n.getString("vote")) : null;
		o.put("newsVote", sv == null ? "" : sv.getString("surveyID"));
		if (sv != null) o.put("newsVoteData", voteOut(sv.getJSONArray("items").get(0)));
		List<JSONObject> rel = filter(st.news, x -> "0".equals(x.getString("newsType")) && !id.equals(x.getString("newsID")) && eq(n.getString("s"), x.getString("s")));
		List<JSONObject> dc = filter(st.surveys, x -> "0".equals(x.getString("surveyEnd")));
		o.put("newsRelated", obj("relatedType", n.containsKey("rel") ? "1" : "0", "relatedData", map(rel.subList(0, Math.min(3, rel.size())), ContentServer::newsOut),
				"relatedDC", map(dc.subList(0, Math.min(3, dc.size())), x -> pick(x, SURVEY))));
		List<JSONObject> com = filter(st.comments, x -> id.equals(x.getString("newsID")));
		o.put("newsComCount", String.valueOf(com.size()));
		o.put("newsComment", map(com.subList(0, Math.min(5, com.size())), ContentServer::commentOut));
		String uid = st.tokens.get(String.valueOf(p.get("c")));
		o.put("ifCollect", uid != null && collected(uid, "1", id));
		return o;
	}

	private static JSONObject survey(Map<String, String> p) {
		Store st = store();
		JSONObject j = param(p);
		p.put("c", j.getString("c"));
		final String uid = user(p).getString("uid");
		final JSONObject sv = must(st.surveys, "surveyID", j.getString("surveyID"), "调查不存在");
		check(!"1".equals(sv.getString("surveyEnd")), "调查已结束");
		check(filter(st.ballots, x -> uid.equals(x.getString("uid")) && sv.getString("surveyID").equals(x.getString("surveyID"))).isEmpty(), "252531");
		JSONArray datas = j.getJSONArray("datas");
		check(datas != null && !datas.isEmpty(), "请选择答案");
		List<JSONObject> chosen = new ArrayList<JSONObject>();
		HashSet<String> asked = new HashSet<String>();
		for (Object d : datas) {
			JSONObject q = must(sv.getJSONArray("items"), "voteID", ((JSONObject) d).getString("voteID"), "问题不存在");
			JSONArray items = ((JSONObject) d).getJSONArray("items");
			check(asked.add(q.getString("voteID")) && items != null && !items.isEmpty() && new HashSet<Object>(items).size() == items.size(), "请选择答案");
			check(items.size() == 1 || "1".equals(q.getString("voteMust")), "单选题只能选一项");
			chosen.add(q);
			for (Object i : items) chosen.add(must(q.getJSONArray("voteItems"), "itemID", String.valueOf(i), "选项不存在"));
		}
		for (JSONObject x : chosen) inc(x, x.containsKey("voteCount") ? "voteCount" : "itemCount");
		inc(sv, "surveyCount");
		st.ballots.add(obj("uid", uid, "surveyID", sv.getString("surveyID"), "ballotTime", now()));
		return new JSONObject();
	}

	// ---- shapes ----

	private static JSONObject userOut(final JSONObject u) {
		Store st = store();
		JSONObject o = pick(u, "uid userNick userFace method");
		o.put("userPhone", u.containsKey("loginName") ? u.getString("loginName") : "");
		int points = 0, pieces = 0;
		for (JSONObject r : mine(st.records, u)) points += r.getIntValue("recordPoint");
		for (JSONObject r : mine(st.cart, u)) pieces += r.getIntValue("depthCount");
		o.put("userIntegral", String.valueOf(points));
		o.put("userCCount", String.valueOf(mine(st.collects, u).size()));
		o.put("userSCount", String.valueOf(pieces));
		o.put("userPCount", String.valueOf(filter(mine(st.orders, u), x -> "1".equals(x.getString("orderState"))).size()));
		o.put("userWCount", String.valueOf(filter(mine(st.orders, u), x -> "2".equals(x.getString("orderState"))).size()));
		return o;
	}

	private static JSONObject newsOut(JSONObject n) {
		JSONObject o = pick(n, "newsID newsTitle newsType newsTime newsRemark");
		o.put("newsCountry", cat(n.getString("c")));
		o.put("newsBusiness", cat(n.getString("b")));
		o.put("newsPics", map(n.getJSONArray("pics"), x -> obj("pictureMin", x, "pictureMax", x)));
		return o;
	}

	private static String content(JSONObject n) {
		StringBuilder b = new StringBuilder("<h3>" + n.getString("newsTitle") + "</h3><p>" + n.getString("newsRemark") + "</p>");
		for (Object x : n.getJSONArray("pics")) b.append("<p><img src=\"").append(x).append("\" width=\"100%\"/></p>");
		return b.toString();
	}

	private static JSONObject commentOut(JSONObject c) {
		JSONObject o = pick(c, "commentID commentContent commentTime");
		o.put("commentUser", pick(find(store().users, "uid", c.getString("uid")), "uid userNick userFace"));
		return o;
	}

	private static JSONObject voteOut(Object q) {
		JSONObject o = pick(q, "voteID voteQ voteCount voteMust");
		o.put("voteItems", map(((JSONObject) q).getJSONArray("voteItems"), x -> pick(x, "itemID itemName itemCount")));
		return o;
	}

	private static JSONObject collectOut(JSONObject c) {
		Store st = store();
		JSONObject o = pick(c, "collectID collectType collectTime");
		String k = c.getString("collectType"), id = c.getString("target");
		if (k.equals("1")) o.put("newsData", newsOut(find(st.news, "newsID", id)));
		if (k.equals("2")) o.put("photoData", pick(find(st.atlases, "photoID", id), ATLAS));
		if (k.equals("3")) o.put("depthData", pick(find(st.depths, "depthID", id), DEPTH));
		return o;
	}

	/** Works out an order's lines (snapshots of the stored items), total price and pieces from its "datas". */
	static void fillOrder(Store st, JSONObject o) {
		JSONArray lines = new JSONArray();
		double sum = 0;
		int pieces = 0;
		JSONArray datas = o.getJSONArray("datas");
		check(datas != null && !datas.isEmpty(), "请选择商品");
		for (Object x : datas) {
			JSONObject d = must(st.depths, "depthID", ((JSONObject) x).getString("depthID"), "商品不存在");
			int n = num(((JSONObject) x).getString("depthCount"), 0);
			check(n >= 1, "商品数量不正确");
			JSONObject l = pick(d, "depthID depthImageMin depthImageMax depthTitle depthPrice");
			l.put("depthCount", String.valueOf(n));
			lines.add(l);
			sum += n * Double.parseDouble(d.getString("depthPrice"));
			pieces += n;
		}
		o.put("orderData", lines);
		o.put("orderPrice", String.format("%.2f", sum));
		o.put("depthCount", String.valueOf(pieces));
	}

	// ---- helpers ----

	static class Fail extends RuntimeException {
		Fail(String m) {
			super(m);
		}
	}

	static void check(boolean ok, String msg) {
		if (!ok) throw new Fail(msg);
	}

	static JSONObject env(boolean ok, Object data, String msg) {
		return obj("success", ok, "data", data, "errorMsg", msg, "error_msg", msg);
	}

	static JSONObject user(Map<String, String> p) {
		String uid = p.get("c") == null ? null : store().tokens.get(p.get("c"));
		check(uid != null, "请先登录");
		return find(store().users, "uid", uid);
	}

	static JSONObject codeOk(Map<String, String> p) {
		JSONObject c = store().codes.get(p.get("loginName"));
		check(c != null && c.getString("code").equals(p.get("code")), "验证码错误");
		check(System.currentTimeMillis() <= c.getLongValue("expires"), "验证码已过期");
		return c;
	}

	static JSONObject param(Map<String, String> p) {
		try {
			JSONObject j = JSON.parseObject(p.get("param"));
			check(j != null, "参数错误");
			return j;
		} catch (com.alibaba.fastjson.JSONException e) {
			throw new Fail("参数错误");
		}
	}

	static JSONObject myOrder(Map<String, String> p, String state, String msg) {
		JSONObject o = must(mine(store().orders, user(p)), "orderNO", p.get("orderNo"), "订单不存在");
		check(state.equals(o.getString("orderState")), msg);
		return o;
	}

	/** Awards the points of a rule: a point record for the user; returns the points as text. */
	static String award(JSONObject u, String action) {
		JSONObject r = must(store().rules, "action", action, "积分规则不存在");
		store().records.add(0, obj("uid", u.getString("uid"), "recordTitle", r.getString("ruleTitle"), "recordPoint", r.getString("rulePoint"), "recordTime", now()));
		return r.getString("rulePoint");
	}

	static boolean collected(String uid, String kinds, String id) {
		for (Object x : store().collects) {
			JSONObject c = (JSONObject) x;
			if (uid.equals(c.getString("uid")) && kinds.contains(c.getString("collectType")) && id.equals(c.getString("target"))) return true;
		}
		return false;
	}

	static String cat(String id) {
		JSONObject c = find(store().categories, "typeID", id);
		return c == null ? "" : c.getString("typeName");
	}

	static JSONArray cats(final String kind, String keys) {
		return map(filter(store().categories, c -> kind.equals(c.getString("kind"))), c -> pick(c, keys));
	}

	static void inc(JSONObject o, String k) {
		o.put(k, String.valueOf(num(o.getString(k), 0) + 1));
	}

	static String now() {
		return String.valueOf(System.currentTimeMillis());
	}

	static boolean empty(String v) {
		return v == null || v.trim().isEmpty();
	}

	static boolean eq(String a, String b) {
		return a != null && a.equals(b);
	}

	/** A filter value that is missing or empty matches everything. */
	static boolean opt(String want, String have) {
		return empty(want) || want.equals(have);
	}

	static int num(String v, int d) {
		try {
			return Integer.parseInt(v.trim());
		} catch (Exception e) {
			return d;
		}
	}

	static JSONObject obj(Object... kv) {
		JSONObject o = new JSONObject(true);
		for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
		return o;
	}

	/** Copies the named keys that are present (numbers become strings). */
	static JSONObject pick(Object from, String keys) {
		JSONObject o = new JSONObject(true), src = (JSONObject) from;
		for (String k : keys.split(" ")) if (src != null && src.containsKey(k)) o.put(k, src.get(k) instanceof Number ? String.valueOf(src.get(k)) : src.get(k));
		return o;
	}

	static JSONObject find(List<?> a, String k, String v) {
		for (Object o : a) if (v != null && v.equals(((JSONObject) o).getString(k))) return (JSONObject) o;
		return null;
	}

	static JSONObject must(List<?> a, String k, String v, String msg) {
		JSONObject o = find(a, k, v);
		check(o != null, msg);
		return o;
	}

	static List<JSONObject> filter(List<?> a, Predicate<JSONObject> f) {
		List<JSONObject> r = new ArrayList<JSONObject>();
		for (Object o : a) if (f.test((JSONObject) o)) r.add((JSONObject) o);
		return r;
	}

	static List<JSONObject> mine(List<?> a, JSONObject u) {
		final String uid = u.getString("uid");
		return filter(a, x -> uid.equals(x.getString("uid")));
	}

	@SuppressWarnings("unchecked")
	static <T> JSONArray map(List<?> a, Function<T, Object> f) {
		JSONArray r = new JSONArray();
		for (Object o : a) r.add(f.apply((T) o));
		return r;
	}

	/** One page: offset is a 0-based item index; limit defaults to 10 when missing or <= 0. */
	static JSONArray page(List<JSONObject> list, Map<String, String> p, Function<JSONObject, Object> f) {
		int off = Math.max(0, num(p.get("offset"), 0)), lim = num(p.get("limit"), 0);
		if (lim <= 0) lim = 10;
		return map(list.subList(Math.min(off, list.size()), Math.min(list.size(), off + lim)), f);
	}

	static void form(String s, Map<String, String> p) {
		if (s == null || s.isEmpty()) return;
		for (String kv : s.split("&")) {
			int i = kv.indexOf('=');
			if (i > 0) p.put(dec(kv.substring(0, i)), dec(kv.substring(i + 1)));
		}
	}

	static String dec(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	/** Simple multipart/form-data reader: text parts as UTF-8, file parts kept byte for byte in an ISO-8859-1 string. */
	static void multipart(byte[] body, String ct, Map<String, String> p) {
		String all = new String(body, StandardCharsets.ISO_8859_1);
		String b = "--" + ct.replaceAll("(?i).*boundary=\"?([^\";]+)\"?.*", "$1");
		for (String part : all.split(Pattern.quote(b))) {
			int h = part.indexOf("\r\n\r\n");
			Matcher m = Pattern.compile("(?i)[; ]name=\"([^\"]*)\"").matcher(h < 0 ? "" : part.substring(0, h));
			if (!m.find()) continue;
			String v = part.substring(h + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
			p.put(m.group(1), part.substring(0, h).contains("filename=") ? v : new String(v.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
		}
	}
}
