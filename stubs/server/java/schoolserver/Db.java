/*
 * Part of the stand-in for the school's web server: its data, read from the plain seed file
 * stubs/server/seed.txt into memory. A section "[table]" is followed by a line of column names and
 * then one line per row, columns separated by "|". What the app posts is added to the tables.
 */
package schoolserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Db {
	private final Map<String, List<Map<String, String>>> tables = new HashMap<>();

	public static Db load(Path seed) throws IOException {
		Db db = new Db();
		List<Map<String, String>> table = null;
		String[] columns = null;
		for (String line : Files.readAllLines(seed, StandardCharsets.UTF_8)) {
			if (line.isBlank() || line.startsWith("#")) {
				continue;
			}
			if (line.startsWith("[") && line.endsWith("]")) {
				table = db.table(line.substring(1, line.length() - 1));
				columns = null;
			} else if (columns == null) {
				columns = split(line);
			} else {
				String[] values = split(line);
				Map<String, String> row = new LinkedHashMap<>();
				for (int i = 0; i < columns.length; i++) {
					row.put(columns[i], i < values.length ? values[i] : "");
				}
				table.add(row);
			}
		}
		return db;
	}

	private static String[] split(String line) {
		String[] cells = line.split("\\|", -1);
		for (int i = 0; i < cells.length; i++) {
			cells[i] = cells[i].trim();
		}
		return cells;
	}

	private synchronized List<Map<String, String>> table(String name) {
		return tables.computeIfAbsent(name, k -> new ArrayList<>());
	}

	/** The rows of a table whose columns hold the given values: where("students", "MOBILE", m, ...). */
	public synchronized List<Map<String, String>> where(String name, String... columnValues) {
		List<Map<String, String>> found = new ArrayList<>();
		for (Map<String, String> row : table(name)) {
			boolean match = true;
			for (int i = 0; i + 1 < columnValues.length; i += 2) {
				match &= columnValues[i + 1].equals(row.get(columnValues[i]));
			}
			if (match) {
				found.add(row);
			}
		}
		return found;
	}

	/** The first matching row, or null. */
	public Map<String, String> first(String name, String... columnValues) {
		List<Map<String, String>> found = where(name, columnValues);
		return found.isEmpty() ? null : found.get(0);
	}

	public synchronized void add(String name, Map<String, String> row) {
		table(name).add(row);
	}

	/** The rows as a JSON array of objects, with the given columns (all columns when none is given). */
	public static JSONArray json(List<Map<String, String>> rows, String... columns) throws Exception {
		JSONArray array = new JSONArray();
		for (Map<String, String> row : rows) {
			JSONObject object = new JSONObject();
			if (columns.length == 0) {
				for (Map.Entry<String, String> e : row.entrySet()) {
					object.put(e.getKey(), e.getValue());
				}
			}
			for (String column : columns) {
				object.put(column, row.get(column));
			}
			array.put(object);
		}
		return array;
	}

	/** A one-object answer, e.g. object("message", "success"). */
	public static String object(String... keyValues) throws Exception {
		JSONObject object = new JSONObject();
		for (int i = 0; i + 1 < keyValues.length; i += 2) {
			object.put(keyValues[i], keyValues[i + 1]);
		}
		return object.toString();
	}
}
