// Stand-in for the tax bureau's web service: its data, loaded from stubs/server/data/*.json and kept in memory.
package stub.taxservice;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Store {
	final File dir = new File(System.getProperty("tax.stub.dir", "stubs/server"));
	final File files = new File(dir, "files");
	private final Map<String, JSONArray> tables = new TreeMap<>();
	String base = "";
	/** Text messages sent, each "PHONE: TEXT", in order; the phone reads them from here. */
	public final List<String> texts = java.util.Collections.synchronizedList(new ArrayList<String>());

	public Store() throws IOException {
		File[] fs = new File(dir, "data").listFiles((d, n) -> n.endsWith(".json"));
		if (fs == null) throw new IOException("no data in " + dir.getAbsolutePath());
		Arrays.sort(fs);
		try {
			for (File f : fs) {
				JSONObject o = new JSONObject(days(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)));
				for (Iterator<String> it = o.keys(); it.hasNext();) {
					String t = it.next();
					JSONArray rows = o.getJSONArray(t);
					for (int i = 0; i < rows.length(); i++) table(t).put(rows.get(i));
				}
			}
		} catch (JSONException e) {
			throw new IOException(e);
		}
	}

	/** Dates written "@+N" (or "@-N") in the data are N days from today, so the store does not age. */
	static String days(String text) {
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("@([+-]\\d+)").matcher(text);
		StringBuffer sb = new StringBuffer();
		while (m.find())
			m.appendReplacement(sb, java.time.LocalDate.now().plusDays(Integer.parseInt(m.group(1))).toString());
		return m.appendTail(sb).toString();
	}

	/** The running server's address, e.g. "http://127.0.0.1:8081", for absolute file URLs in replies. */
	public String baseUrl() {
		return base;
	}

	public synchronized JSONArray table(String name) {
		return tables.computeIfAbsent(name, k -> new JSONArray());
	}

	public JSONObject find(String table, String key, String value) {
		JSONArray a = table(table);
		for (int i = 0; i < a.length(); i++)
			if (a.optJSONObject(i).optString(key).equals(value)) return a.optJSONObject(i);
		return null;
	}

	public List<JSONObject> where(String table, JSONObject match) {
		List<JSONObject> r = new ArrayList<>();
		JSONArray a = table(table);
		rows: for (int i = 0; i < a.length(); i++) {
			JSONObject row = a.optJSONObject(i);
			for (Iterator<String> it = match.keys(); it.hasNext();) {
				String k = it.next(), v = match.optString(k);
				if (!v.isEmpty() && !v.equals(row.optString(k))) continue rows;
			}
			r.add(row);
		}
		return r;
	}

	public JSONObject insert(String table, JSONObject row) {
		table(table).put(row);
		return row;
	}

	public String nextId(String table, String key) {
		long max = 0;
		JSONArray a = table(table);
		for (int i = 0; i < a.length(); i++) {
			try {
				max = Math.max(max, Long.parseLong(a.optJSONObject(i).optString(key)));
			} catch (NumberFormatException e) {
				// not numeric
			}
		}
		return String.valueOf(max + 1);
	}

	public static JSONObject page(List<JSONObject> rows, int start, int pageSize) {
		JSONArray l = new JSONArray();
		for (int i = Math.max(start, 0); i < rows.size() && i < start + pageSize; i++) l.put(rows.get(i));
		try {
			return new JSONObject().put("page_size", pageSize).put("list", l);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	public static JSONObject arg(JSONArray params) {
		JSONObject o = params.optJSONObject(0);
		return o == null ? new JSONObject() : o;
	}

	public static int start(JSONArray params) {
		return params.optInt(1, 0);
	}
}
