// In-memory data of the stand-in content server (see ContentServer): part of the replacement of
// the app's content server, which can't be had. It is NOT the real server. Loaded from the
// classpath resource stub/server/seed.json, where "@/" stands for the server's own address.
package stub.server;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class Store {
	/** One list per entity; rows are JSONObjects with string values (see seed.json for the keys). */
	public JSONArray users, categories, news, banners, specials, atlases, surveys, depths, areas, lols, rules,
			comments, shares, collects, subscriptions, ballots, cart, orders, payments, addresses, records, feedback;
	/** Text pages by type ("1".."4", plus the banner pages "ad1", "ad2"); the version on offer. */
	public JSONObject pages, version;
	/** Login token c -> uid. */
	public final Map<String, String> tokens = new HashMap<String, String>();
	/** Phone -> {code, sent, expires, verified}. */
	public final Map<String, JSONObject> codes = new HashMap<String, JSONObject>();
	/** Files served by GET, by path ("img/...", "file/..."): avatar uploads and the update file. */
	public final Map<String, byte[]> files = new HashMap<String, byte[]>();
	/** Path -> the raw query string of the latest request to it (null when it had none), as received. */
	public final Map<String, String> queries = new HashMap<String, String>();
	public int seq = 1000;

	Store() {
		try {
			InputStream in = Store.class.getResourceAsStream("/stub/server/seed.json");
			JSONObject seed = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("@/", ContentServer.HOST));
			in.close();
			for (Field f : Store.class.getFields()) {
				if (f.getType() == JSONArray.class) f.set(this, seed.containsKey(f.getName()) ? seed.getJSONArray(f.getName()) : new JSONArray());
				else if (f.getType() == JSONObject.class) f.set(this, seed.getJSONObject(f.getName()));
			}
		} catch (Exception e) {
			throw new IllegalStateException("stub server: cannot load seed.json", e);
		}
		for (Object u : users) ((JSONObject) u).put("pwd", hash(((JSONObject) u).getString("pwd")));
		for (Object o : atlases) {
			JSONObject a = (JSONObject) o;
			for (Object ph : a.getJSONArray("photos")) ((JSONObject) ph).putIfAbsent("imageMax", ((JSONObject) ph).getString("imageMin"));
			a.put("photoImageMin", a.getJSONArray("photos").getJSONObject(0).getString("imageMin"));
			a.put("photoImageMax", a.getJSONArray("photos").getJSONObject(0).getString("imageMax"));
		}
		for (Object o : news) {
			JSONObject n = (JSONObject) o;
			if (n.containsKey("pics")) continue;
			JSONArray pics = new JSONArray();
			for (Object ph : ContentServer.find(atlases, "photoID", n.getString("newsID")).getJSONArray("photos"))
				if (pics.size() < 3) pics.add(((JSONObject) ph).getString("imageMin"));
			n.put("pics", pics);
		}
		for (Object o : orders) ContentServer.fillOrder(this, (JSONObject) o);
		files.put("file/update.apk", "stand-in update file of the stub server; not an Android package".getBytes(StandardCharsets.UTF_8));
	}

	public String nextId() {
		return String.valueOf(++seq);
	}

	static String hash(String s) {
		try {
			StringBuilder b = new StringBuilder();
			for (byte x : MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8))) b.append(String.format("%02x", x));
			return b.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
