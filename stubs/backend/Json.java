/*
 * Part of the replacement for the app's backend server, which can't be had (see ReplacementServer).
 * A small JSON writer and reader: objects are Maps, arrays Lists, numbers Long/Double.
 * Keys that start with "_" are the server's own and are not written.
 */
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Json {
	private final String s;
	private int i;

	private Json(String s) {
		this.s = s;
	}

	static String write(Object v) {
		StringBuilder b = new StringBuilder();
		write(b, v);
		return b.toString();
	}

	private static void write(StringBuilder b, Object v) {
		if (v == null) {
			b.append("null");
		} else if (v instanceof Map) {
			b.append('{');
			boolean first = true;
			for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
				String k = String.valueOf(e.getKey());
				if (k.startsWith("_")) continue;
				if (!first) b.append(',');
				first = false;
				str(b, k);
				b.append(':');
				write(b, e.getValue());
			}
			b.append('}');
		} else if (v instanceof List) {
			b.append('[');
			List<?> l = (List<?>) v;
			for (int j = 0; j < l.size(); j++) {
				if (j > 0) b.append(',');
				write(b, l.get(j));
			}
			b.append(']');
		} else if (v instanceof Number || v instanceof Boolean) {
			b.append(v);
		} else {
			str(b, v.toString());
		}
	}

	/** Strings are written ASCII-only (\\uXXXX), so the client reads them whatever charset it assumes. */
	private static void str(StringBuilder b, String v) {
		b.append('"');
		for (int j = 0; j < v.length(); j++) {
			char c = v.charAt(j);
			if (c == '"' || c == '\\') b.append('\\').append(c);
			else if (c < 0x20 || c > 0x7e) b.append(String.format("\\u%04x", (int) c));
			else b.append(c);
		}
		b.append('"');
	}

	/** Parses JSON text; throws IllegalArgumentException on bad input. */
	static Object parse(String text) {
		Json p = new Json(text);
		Object v = p.value();
		p.ws();
		if (p.i != text.length()) throw p.err();
		return v;
	}

	private IllegalArgumentException err() {
		return new IllegalArgumentException("bad JSON at " + i);
	}

	private void ws() {
		while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
	}

	private Object value() {
		ws();
		if (i >= s.length()) throw err();
		char c = s.charAt(i);
		if (c == '{') {
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			i++;
			ws();
			if (s.charAt(i) == '}') { i++; return m; }
			while (true) {
				ws();
				if (s.charAt(i) != '"') throw err();
				String k = string();
				ws();
				if (s.charAt(i++) != ':') throw err();
				m.put(k, value());
				ws();
				c = s.charAt(i++);
				if (c == '}') return m;
				if (c != ',') throw err();
			}
		}
		if (c == '[') {
			List<Object> l = new ArrayList<Object>();
			i++;
			ws();
			if (s.charAt(i) == ']') { i++; return l; }
			while (true) {
				l.add(value());
				ws();
				c = s.charAt(i++);
				if (c == ']') return l;
				if (c != ',') throw err();
			}
		}
		if (c == '"') return string();
		for (String w : new String[] { "true", "false", "null" }) {
			if (s.startsWith(w, i)) {
				i += w.length();
				return w.equals("null") ? null : Boolean.valueOf(w);
			}
		}
		int st = i;
		while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
		String n = s.substring(st, i);
		if (n.isEmpty()) throw err();
		try {
			if (n.matches("-?\\d+")) return Long.valueOf(n);
			return Double.valueOf(n);
		} catch (NumberFormatException e) {
			throw err();
		}
	}

	private String string() {
		StringBuilder b = new StringBuilder();
		i++;
		while (true) {
			char c = s.charAt(i++);
			if (c == '"') return b.toString();
			if (c != '\\') { b.append(c); continue; }
			c = s.charAt(i++);
			switch (c) {
			case 'n': b.append('\n'); break;
			case 't': b.append('\t'); break;
			case 'r': b.append('\r'); break;
			case 'b': b.append('\b'); break;
			case 'f': b.append('\f'); break;
			case 'u': b.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; break;
			// An unknown escape keeps the bare character instead of failing as standard JSON does;
			// \/ gives / as the standard requires.
			default: b.append(c);
			}
		}
	}
}
