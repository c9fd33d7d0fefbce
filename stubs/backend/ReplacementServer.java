/*
 * Replacement for the app's backend server, which can't be had: a small HTTP server on 127.0.0.1
 * (the JDK's com.sun.net.httpserver) that answers every endpoint the client calls
 * (../shared/server-api.md) with real state kept in memory while it runs. Plain Java, no Android classes.
 * - Passwords arrive RSA-encrypted (RsaUtil.encrypt2HexString); the key pair is made at start and
 *   publicKey() is the base64 X.509 key that the app reads from the system property caltetix.rsa.
 * - SMS codes are random; its console stands in for the SMS gateway; lastSmsCode() gives the last one.
 * - The card-payment provider behind onetouch/* and payrent/processnetpay.htm is a billing service:
 *   it answers unpaid until a test calls setPaid(true).
 * - Seed data (banks, branches, cells, recommended apps, not-yet-activated accounts): seed.txt beside this file;
 *   province/city/area names from the app's com/caltetix/data/geodata.txt.
 * Enum numbers are those of the app's core.enums (server-api.md section 4).
 * Start: java -cp target/classes backend.ReplacementServer PORT [KEYFILE]
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;

/**
 * Answers each request in one of two ways, both in serve. Paths held in the files map, and any
 * path under /upload/ or /download/, get raw bytes or an empty 404. An /upload/ path with a prefix
 * before an underscore falls back to the name after it. Every other path has its query, its
 * urlencoded or multipart body, and its cookies parsed into a Call. Then, under the server's lock,
 * call looks up the user from the wap cookie, refuses login-only prefixes without a session, and
 * runs endpoint's switch. The result is wrapped as code/msg/data JSON: a Fail gives code 0 with
 * its message, and on failure the data and Set-Cookie headers are dropped. All records are maps in
 * lists, numbered from one shared seq counter, and read through the lenient num-based getters.
 */
public class ReplacementServer {
	// enum numbers (core.enums)
	static final int PAYRENT = 1;
	static final int O_NOMAL = 1, O_AUDITING = 2, O_PASS = 3, O_USER_CANCLE = 5;
	static final int C_NOMAL = 1, C_PAYED = 2, C_WITHDRAWING = 4;
	static final int MP_USER_MODIFIED = 3;
	static final int RN_NOTHING = 0, RN_NOAUDIT = 1, RN_NEEDAUDIT = 2, RN_PASS = 3;
	static final int CP_UNUSED = 1, CP_USED = 2, CP_OVERDUE = 3;
	static final int IMG_SELF1 = 2, IMG_SELF2 = 3, IMG_ACC1 = 4, IMG_ACC2 = 5, IMG_CONTRACT = 6, IMG_HOUSE = 7;
	static final int SCORE_GROWING = 1, SCORE_AVAILABLE = 2;

	static final String NEVER = "1970-01-01 00:00:00", LATEST_VERSION = "3.4";
	static final double T1_RATE = 0.005, T1_DISCOUNT = 1.0;
	static final Charset UTF8 = Charset.forName("UTF-8");
	static final byte[] ICON = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAADAAAAAwCAIAAADYYG7QAAAAOklEQVR42u3OMQ0AAAgDsHnBOw75cUE4mlRAM12vREhISEhISEhISEhISEhISEhISEhISEhISEjozgJLh67iDKDFhQAAAABJRU5ErkJggg==");

	private static KeyPair keys;
	private static final SecureRandom RND = new SecureRandom();

	private final HttpServer http;
	private final ExecutorService pool = Executors.newFixedThreadPool(4);
	private final List<Map<String, Object>> users = new ArrayList<Map<String, Object>>(), orders = list(),
			rents = list(), houses = list(), payments = list(), marks = list(), images = list(), coupons = list(),
			payees = list(), balances = list(), cards = list(), trades = list(), feedbacks = list(), banks = list(),
			branches = list(), cells = list(), apps = list();
	private final Map<String, Long> sessions = new HashMap<String, Long>();
	private final Map<String, String[]> sms = new HashMap<String, String[]>(); // PYCKET_ID -> mobile, code, millis
	private final Map<String, byte[]> files = new java.util.concurrent.ConcurrentHashMap<String, byte[]>(); // static path -> bytes
	private long seq = 1000;
	private volatile String lastSmsCode;
	private volatile boolean paid;
	private volatile String latestVersion = LATEST_VERSION;

	/** port 0 = any free port. Binds to 127.0.0.1 only. */
	public ReplacementServer(int port) throws IOException {
		keyPair();
		loadSeed();
		http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		http.setExecutor(pool);
		http.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				serve(ex);
			}
		});
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	public void start() {
		http.start();
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	/** The public key (base64 X.509) matching the server's private key: the value for caltetix.rsa. */
	public static String publicKey() {
		return Base64.getEncoder().encodeToString(keyPair().getPublic().getEncoded());
	}

	/** The last code this server "sent" by SMS (registration, login, binding, payment). */
	public String lastSmsCode() {
		return lastSmsCode;
	}

	/** The billing provider's answer: unpaid unless a test sets it to paid. */
	public void setPaid(boolean paid) {
		this.paid = paid;
	}

	/** Publishes a newer app version (as the operators do); checkversion.htm then reports it. */
	public void setLatestVersion(String version) {
		latestVersion = version;
	}

	/** The texts that general/submitfeedback.htm stored, oldest first. */
	public synchronized List<String> feedbacks() {
		List<String> l = new ArrayList<String>();
		for (Map<String, Object> f : feedbacks) l.add((String) f.get("feedback"));
		return l;
	}

	/** A card bound at the payment provider (normally done by its SDK), listed by onetouch/cardlist.htm. */
	public synchronized void bindCard(long userId, int gateId, String lastFour, String mobile) {
		long id = ++seq;
		cards.add(m("AgreementId", id, "LastFourCardId", lastFour, "GateId", gateId, "BusiAgreement", "B" + id,
				"PayAgreement", "P" + id, "Mobile", mobile, "_userId", userId));
	}

	public static void main(String[] args) throws Exception {
		ReplacementServer s = new ReplacementServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		s.start();
		String key = publicKey();
		if (args.length > 1) {
			FileOutputStream out = new FileOutputStream(args[1]);
			out.write(key.getBytes(UTF8));
			out.close();
		}
		System.out.println("Replacement backend at " + s.base() + "/");
		System.out.println("-Dcaltetix.server=" + s.base() + "/ -Dcaltetix.static=" + s.base() + " -Dcaltetix.rsa=" + key);
	}

	private static synchronized KeyPair keyPair() {
		if (keys == null) {
			try {
				KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
				g.initialize(1024);
				keys = g.generateKeyPair();
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
		return keys;
	}

	String base() {
		return "http://127.0.0.1:" + getPort();
	}

	// ---------------------------------------------------------------- transport

	static final class Fail extends RuntimeException {
		Fail(String msg) {
			super(msg);
		}
	}

	static Fail fail(String msg) {
		return new Fail(msg);
	}

	static final class Call {
		final Map<String, String> p = new HashMap<String, String>(), cookies = new HashMap<String, String>();
		final List<String> setCookies = new ArrayList<String>();
		byte[] file;
		String fileName;
		Map<String, Object> user;
		Object data = new LinkedHashMap<String, Object>();

		String s(String k) {
			String v = p.get(k);
			return v == null ? "" : v.trim();
		}

		long l(String k) {
			return (long) num(p.get(k));
		}

		int i(String k) {
			return (int) num(p.get(k));
		}

		double d(String k) {
			return num(p.get(k));
		}

		long me() {
			return L(user, "userId");
		}
	}

	private void serve(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			byte[] body = readAll(ex.getRequestBody());
			byte[] f = files.get(path);
			if (f == null && path.startsWith("/upload/")) { // <prefix>_<fileName>, e.g. n_abc.jpg
				int k = path.lastIndexOf('/'), u = path.indexOf('_', k);
				if (u > 0) f = files.get(path.substring(0, k + 1) + path.substring(u + 1));
			}
			if (f != null || path.startsWith("/upload/") || path.startsWith("/download/")) {
				String type = path.endsWith(".png") ? "image/png" : path.endsWith(".apk")
						? "application/vnd.android.package-archive" : "image/jpeg";
				send(ex, f == null ? 404 : 200, type, f == null ? new byte[0] : f);
				return;
			}
			if (path.equals("/scoremall.htm")) { // the score-mall web page that TabScoreMallView shows
				send(ex, 200, "text/html; charset=utf-8", ("<html><body><h3>积分商城</h3><ul><li>10元租金代金券 · 1000积分</li>"
						+ "<li>20元租金代金券 · 2000积分</li></ul></body></html>").getBytes(UTF8));
				return;
			}
			Call c = new Call();
			form(c, ex.getRequestURI().getRawQuery());
			String ct = ex.getRequestHeaders().getFirst("Content-Type");
			if (ct != null && ct.toLowerCase().startsWith("multipart/")) multipart(c, body, ct);
			else if (ct != null && ct.toLowerCase().contains("urlencoded")) form(c, new String(body, UTF8));
			List<String> ck = ex.getRequestHeaders().get("Cookie");
			if (ck != null) for (String h : ck)
				for (String kv : h.split(";")) {
					int e = kv.indexOf('=');
					if (e > 0) c.cookies.put(kv.substring(0, e).trim(), kv.substring(e + 1).trim());
				}
			Map<String, Object> env;
			synchronized (this) {
				env = call(path.substring(1), c);
			}
			for (String sc : c.setCookies) ex.getResponseHeaders().add("Set-Cookie", sc);
			send(ex, 200, "application/json; charset=utf-8", Json.write(env).getBytes(UTF8));
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(UTF8));
		} finally {
			ex.close();
		}
	}

	private static void send(HttpExchange ex, int status, String type, byte[] out) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
		if (out.length > 0) ex.getResponseBody().write(out);
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) b.write(buf, 0, n);
		return b.toByteArray();
	}

	/** Repeated fields: the last one wins. */
	private static void form(Call c, String q) throws IOException {
		if (q == null || q.isEmpty()) return;
		for (String kv : q.split("&")) {
			int e = kv.indexOf('=');
			if (e > 0) c.p.put(URLDecoder.decode(kv.substring(0, e), "UTF-8"), URLDecoder.decode(kv.substring(e + 1), "UTF-8"));
		}
	}

	private static void multipart(Call c, byte[] body, String ct) {
		Matcher bm = Pattern.compile("boundary=\"?([^\";]+)").matcher(ct);
		if (!bm.find()) return;
		byte[] delim = ("--" + bm.group(1)).getBytes(UTF8), crlf2 = "\r\n\r\n".getBytes(UTF8);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int st = pos + delim.length;
			if (st + 1 < body.length && body[st] == '-' && body[st + 1] == '-') break;
			int next = indexOf(body, delim, st), h = indexOf(body, crlf2, st);
			if (next < 0 || h < 0 || h > next) break;
			String head = new String(body, st, h - st, UTF8);
			byte[] content = Arrays.copyOfRange(body, h + 4, Math.max(h + 4, next - 2));
			String name = attr(head, "name"), fn = attr(head, "filename");
			if (fn != null) {
				c.file = content;
				c.fileName = fn;
			} else if (name != null) {
				c.p.put(name, new String(content, UTF8));
			}
			pos = next;
		}
	}

	private static String attr(String head, String key) {
		Matcher m = Pattern.compile("[;\\s]" + key + "=\"([^\"]*)\"").matcher(head);
		return m.find() ? m.group(1) : null;
	}

	private static int indexOf(byte[] a, byte[] b, int from) {
		outer: for (int i = from; i <= a.length - b.length; i++) {
			for (int j = 0; j < b.length; j++)
				if (a[i + j] != b[j]) continue outer;
			return i;
		}
		return -1;
	}

	// ---------------------------------------------------------------- helpers

	static List<Map<String, Object>> list() {
		return new ArrayList<Map<String, Object>>();
	}

	static Map<String, Object> m(Object... kv) {
		Map<String, Object> r = new LinkedHashMap<String, Object>();
		for (int i = 0; i < kv.length; i += 2) r.put((String) kv[i], kv[i + 1]);
		return r;
	}

	static Map<String, Object> pick(Map<String, Object> src, String... keys) {
		Map<String, Object> r = new LinkedHashMap<String, Object>();
		for (String k : keys) r.put(k, src.get(k));
		return r;
	}

	static double num(Object v) {
		if (v instanceof Number) return ((Number) v).doubleValue();
		if (v == null) return 0;
		try {
			return new BigDecimal(v.toString().trim()).doubleValue();
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static long L(Map<String, Object> m, String k) {
		return (long) num(m.get(k));
	}

	static int I(Map<String, Object> m, String k) {
		return (int) num(m.get(k));
	}

	static double D(Map<String, Object> m, String k) {
		return num(m.get(k));
	}

	static String S(Map<String, Object> m, String k) {
		Object v = m.get(k);
		return v == null ? "" : v.toString().trim();
	}

	@SuppressWarnings("unchecked")
	static Map<String, Object> obj(Object v) {
		if (!(v instanceof Map)) throw fail("参数错误");
		return (Map<String, Object>) v;
	}

	static List<?> arr(String text) {
		if (text.isEmpty()) return new ArrayList<Object>();
		Object v = Json.parse(text);
		if (!(v instanceof List)) throw fail("参数错误");
		return (List<?>) v;
	}

	static Map<String, Object> find(List<Map<String, Object>> l, String k, long id) {
		for (Map<String, Object> e : l)
			if (L(e, k) == id) return e;
		return null;
	}

	static List<Map<String, Object>> filter(List<Map<String, Object>> l, String k, long id) {
		List<Map<String, Object>> r = list();
		for (Map<String, Object> e : l)
			if (L(e, k) == id) r.add(e);
		return r;
	}

	static double round2(double v) {
		return Math.round(v * 100) / 100.0;
	}

	static String fmt(Date d) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(d);
	}

	static String now() {
		return fmt(new Date());
	}

	static String days(int n) {
		return fmt(new Date(System.currentTimeMillis() + n * 86400000L));
	}

	/** A client date ("yyyy-MM-dd" or longer) as the server's "yyyy-MM-dd 00:00:00". */
	static String day(String v) {
		if (!v.matches("\\d{4}-\\d{2}-\\d{2}.*")) throw fail("日期格式错误");
		return v.substring(0, 10) + " 00:00:00";
	}

	static String token() {
		return Long.toHexString(RND.nextLong() & Long.MAX_VALUE) + Long.toHexString(RND.nextLong() & Long.MAX_VALUE);
	}

	static String hash(long userId, String pwd) {
		try {
			byte[] h = MessageDigest.getInstance("SHA-256").digest((userId + ":" + pwd).getBytes(UTF8));
			return new java.math.BigInteger(1, h).toString(16);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** RsaUtil.encrypt2HexString's hex, decrypted with the private key. */
	static String decrypt(String hex) {
		try {
			byte[] b = new byte[hex.length() / 2];
			for (int i = 0; i < b.length; i++) b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
			Cipher ci = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			ci.init(Cipher.DECRYPT_MODE, keyPair().getPrivate());
			return new String(ci.doFinal(b), UTF8);
		} catch (Exception e) {
			throw fail("密码无法解密");
		}
	}

	/** A data file from the classpath, else from the project directory. */
	private static String text(String resource, String file) throws IOException {
		InputStream in = ReplacementServer.class.getResourceAsStream(resource);
		if (in == null) {
			File f = new File(file);
			if (!f.exists()) throw new IOException("data file not found: run from the project directory (" + f + ")");
			in = new java.io.FileInputStream(f);
		}
		String text = new String(readAll(in), UTF8);
		in.close();
		return text;
	}

	private void loadSeed() throws IOException {
		Map<String, String> geo = new HashMap<String, String>(); // code -> name, the app's GeoData file
		for (String line : text("/com/caltetix/data/geodata.txt", "src/main/resources/com/caltetix/data/geodata.txt").split("\r?\n")) {
			String[] a = line.split(",");
			if (a.length == 3) geo.put(a[0], a[2]);
		}
		String text = text("seed.txt", "stubs/backend/seed.txt");
		files.put("/download/caltetix.apk", ("app package " + LATEST_VERSION + " of the replacement backend\n").getBytes(UTF8));
		for (String line : text.split("\r?\n")) {
			String[] a = line.split("\\|");
			if (a[0].equals("bank")) banks.add(m("bankId", Integer.valueOf(a[1]), "bankName", a[2], "bankCode", a[3], "hasSubbranch", Integer.valueOf(a[4])));
			else if (a[0].equals("branch")) branches.add(m("branchId", Long.valueOf(a[1]), "bankId", Integer.valueOf(a[2]),
					"provinceCode", a[3], "cityCode", a[4], "branchName", a[5]));
			else if (a[0].equals("cell")) cells.add(m("cellName", a[1], "provinceCode", a[2], "provinceName", geo.get(a[2]),
					"cityCode", a[3], "cityName", geo.get(a[3]), "areaCode", a[4], "areaName", geo.get(a[4]), "address", a[5],
					"gpsLongitude", Double.valueOf(a[6]), "gpsLatitude", Double.valueOf(a[7])));
			else if (a[0].equals("app")) {
				apps.add(m("appId", Long.valueOf(a[1]), "appName", a[2], "appDesc", a[3]));
				files.put("/download/" + a[2] + ".png", ICON);
				files.put("/download/" + a[2] + ".apk", ("sample package " + a[2] + " of the replacement backend\n").getBytes(UTF8));
			}
			else if (a[0].equals("user51")) {
				Map<String, Object> u = newUser(a[1], a[1]);
				u.put("displayName", a[2]);
				u.put("_active", false);
			}
		}
	}

	// ---------------------------------------------------------------- users, sessions, SMS

	private Map<String, Object> newUser(String loginCode, String mobile) {
		long id = ++seq;
		Map<String, Object> u = m("userId", id, "loginCode", loginCode, "displayName", loginCode, "userName", "",
				"mobile", mobile, "isRealMobile", mobile.isEmpty() ? 0 : 1, "photo", "", "realNameState", RN_NOAUDIT,
				"accountState", RN_NOTHING, "credentialNo", "", "realNameImg1", "", "realNameImg2", "",
				"accountStateImg1", "", "accountStateImg2", "", "isVip", 0, "createTime", now(), "growupScore", 0,
				"availableScore", 0, "expiredScore", 0, "scoreConvertDate", days(365), "orderPassRate", 0.0,
				"userLevelName", "", "userRole", 1, "userFrom", 0, "_active", true);
		users.add(u);
		score(u, 20, "注册奖励");
		coupons.add(m("id", ++seq, "status", CP_UNUSED, "denomination", 10, "usedTime", NEVER, "dueTime", days(90),
				"orderId", 0L, "beginTime", now(), "_userId", id));
		coupons.add(m("id", ++seq, "status", CP_UNUSED, "denomination", 20, "usedTime", NEVER, "dueTime", days(120),
				"orderId", 0L, "beginTime", days(30), "_userId", id));
		return u;
	}

	private void score(Map<String, Object> u, int amount, String comment) {
		for (int type : new int[] { SCORE_GROWING, SCORE_AVAILABLE })
			balances.add(m("balanceId", ++seq, "userId", L(u, "userId"), "amountScore", amount, "comment", comment,
					"createTime", now(), "valueType", type));
		u.put("growupScore", I(u, "growupScore") + amount);
		u.put("availableScore", I(u, "availableScore") + amount);
		int g = I(u, "growupScore");
		u.put("userLevelName", g < 500 ? "普通会员" : g < 2000 ? "银牌会员" : "金牌会员");
	}

	private Map<String, Object> findUser(String code) {
		for (Map<String, Object> u : users)
			if (S(u, "loginCode").equalsIgnoreCase(code) || (!code.isEmpty() && S(u, "mobile").equals(code))) return u;
		return null;
	}

	private Map<String, Object> byMobile(String mobile) {
		for (Map<String, Object> u : users)
			if (S(u, "mobile").equals(mobile)) return u;
		return null;
	}

	/** The plain password of an RSA hex field, at least min long. */
	private static String pwd(Call c, String field, int min) {
		String p = decrypt(c.s(field));
		if (p.length() < min) throw fail(min > 1 ? "密码至少" + min + "位" : "请输入密码");
		return p;
	}

	private static void setPwd(Map<String, Object> u, String plain) {
		u.put("_pwd", hash(L(u, "userId"), plain));
	}

	private void login(Call c, Map<String, Object> u) {
		if (!Boolean.TRUE.equals(u.get("_active"))) throw fail("该账户尚未激活，请先激活");
		String t = token();
		sessions.put(t, L(u, "userId"));
		c.setCookies.add("wap=" + t + "; Path=/");
		c.data = m("userPersonal", u, "bankList", banks);
	}

	private void sendCode(Call c, String mobile, String purpose) {
		String sid = c.cookies.get("PYCKET_ID");
		if (sid == null || !sms.containsKey(sid)) sid = token();
		String code = String.format("%06d", RND.nextInt(1000000));
		sms.put(sid, new String[] { mobile, code, String.valueOf(System.currentTimeMillis()) });
		lastSmsCode = code;
		System.out.println("[SMS " + mobile + "] " + purpose + "验证码 " + code);
		c.setCookies.add("PYCKET_ID=" + sid + "; Path=/");
	}

	/** Checks the code sent to mobile in this PYCKET_ID session (valid 10 minutes); consume removes it. */
	private void checkCode(Call c, String mobile, String code, boolean consume) {
		String sid = c.cookies.get("PYCKET_ID");
		String[] s = sid == null ? null : sms.get(sid);
		if (s == null || !s[0].equals(mobile) || !s[1].equalsIgnoreCase(code)
				|| System.currentTimeMillis() - Long.parseLong(s[2]) > 600000) throw fail("验证码错误或已过期");
		if (consume) sms.remove(sid);
	}

	private void sendSms(Call c) {
		String mobile = c.s("mobile");
		if (!mobile.matches("1\\d{10}")) throw fail("请输入正确的手机号");
		Map<String, Object> owner = byMobile(mobile);
		if (owner != null && "true".equalsIgnoreCase(c.s("uniqueMobile"))) throw fail("该手机号已注册");
		if (owner != null && owner != c.user && "true".equalsIgnoreCase(c.s("excludeSelfLoginCode")))
			throw fail("该手机号已被其他账户使用");
		sendCode(c, mobile, "");
		c.data = new ArrayList<Object>();
	}

	// ---------------------------------------------------------------- rent data

	private double paidSum(long orderId) {
		double s = 0;
		for (Map<String, Object> p : filter(payments, "orderId", orderId))
			if (I(p, "paymentRecordType") == 1) s += D(p, "amountMoney");
		return round2(s);
	}

	private Map<String, Object> rentOf(long orderId) {
		return find(rents, "orderId", orderId);
	}

	private Map<String, Object> houseOfOrder(long orderId) {
		return find(houses, "houseId", L(rentOf(orderId), "houseId"));
	}

	private Map<String, Object> couponOf(long orderId) {
		for (Map<String, Object> cp : coupons)
			if (orderId > 0 && L(cp, "orderId") == orderId && I(cp, "status") == CP_USED) return cp;
		return null;
	}

	private static void release(Map<String, Object> cp) {
		if (cp == null) return;
		cp.put("status", CP_UNUSED);
		cp.put("orderId", 0L);
		cp.put("usedTime", NEVER);
	}

	/** An order the session user created (mine) or created or pays (!mine). */
	private Map<String, Object> order(Call c, long orderId, boolean mine) {
		Map<String, Object> o = find(orders, "orderId", orderId);
		if (o == null || (L(o, "creatorId") != c.me() && (mine || L(o, "ownerId") != c.me()))) throw fail("订单不存在");
		return o;
	}

	private List<Map<String, Object>> orderImgs(long orderId) {
		List<Map<String, Object>> r = list();
		for (Map<String, Object> i : filter(images, "orderId", orderId))
			if (I(i, "category") == IMG_CONTRACT) r.add(pick(i, "imgId", "createTime", "fileName", "orderId", "isDeleted", "path"));
		return r;
	}

	private List<Map<String, Object>> houseImgs(long houseId) {
		List<Map<String, Object>> r = list();
		for (Map<String, Object> i : filter(images, "houseId", houseId))
			if (I(i, "category") == IMG_HOUSE) r.add(pick(i, "imgId", "createTime", "fileName", "category", "houseId", "isDeleted", "path"));
		return r;
	}

	/** SingleRentData (server-api.md 1.8). */
	private Map<String, Object> single(Map<String, Object> o) {
		long id = L(o, "orderId");
		Map<String, Object> house = houseOfOrder(id), cp = couponOf(id), mark = find(marks, "orderId", id);
		Map<String, Object> d = m("orderRecord", o, "rentRecord", rentOf(id), "rentHouse", house,
				"paymentList", filter(payments, "orderId", id), "orderImgList", orderImgs(id),
				"houseImgList", houseImgs(L(house, "houseId")), "payedAmount", paidSum(id),
				"couponId", cp == null ? 0L : L(cp, "id"), "couponAmount", cp == null ? 0 : I(cp, "denomination"));
		if (mark != null) d.put("orderFinancialMark", mark);
		return d;
	}

	/** The rent record and the order keep the same states. */
	private void touch(Map<String, Object> o) {
		Map<String, Object> r = rentOf(L(o, "orderId"));
		String now = now();
		o.put("modifyTime", now);
		r.put("modifyTime", now);
		r.put("orderState", o.get("orderState"));
		r.put("capitalState", o.get("capitalState"));
	}

	private void checkImgs(Call c, List<?> ids, int category) {
		for (Object v : ids) {
			Map<String, Object> i = find(images, "imgId", (long) num(v));
			if (i == null || L(i, "_userId") != c.me() || I(i, "category") != category) throw fail("图片不存在");
		}
	}

	private void linkImgs(Call c, List<?> ids, String key, long value, int category) {
		checkImgs(c, ids, category);
		for (Object v : ids) {
			Map<String, Object> i = find(images, "imgId", (long) num(v));
			i.put(key, value);
			i.put("isDeleted", 0);
		}
	}

	/** Sets the images of an order/house to exactly ids: the others are marked deleted. */
	private void setImgs(Call c, List<?> ids, String key, long value, int category) {
		linkImgs(c, ids, key, value, category);
		Set<Long> keep = new HashSet<Long>();
		for (Object v : ids) keep.add((long) num(v));
		for (Map<String, Object> i : filter(images, key, value))
			if (I(i, "category") == category && !keep.contains(L(i, "imgId"))) i.put("isDeleted", 1);
	}

	private boolean hasLiveImg(long orderId) {
		for (Map<String, Object> i : orderImgs(orderId))
			if (I(i, "isDeleted") == 0) return true;
		return false;
	}

	private static int months(String begin, String end) {
		int b = Integer.parseInt(begin.substring(0, 4)) * 12 + Integer.parseInt(begin.substring(5, 7));
		int e = Integer.parseInt(end.substring(0, 4)) * 12 + Integer.parseInt(end.substring(5, 7));
		int n = e - b + (end.substring(8, 10).compareTo(begin.substring(8, 10)) >= 0 ? 1 : 0);
		return Math.max(1, n);
	}

	private Map<String, Object> saveRentData(Call c) {
		Map<String, Object> rd = obj(Json.parse(c.s("rentData"))), or = obj(rd.get("orderRecord")),
				rr = obj(rd.get("rentRecord")), rh = obj(rd.get("rentHouse")), u = c.user;
		long oid = L(or, "orderId"), reffer = L(rr, "refferOrderId"), couponId = L(rd, "couponId"), me = c.me();
		List<?> orderImgIds = (List<?>) (rd.get("orderImgIdList") instanceof List ? rd.get("orderImgIdList") : new ArrayList<Object>());
		List<?> houseImgIds = (List<?>) (rd.get("houseImgIdList") instanceof List ? rd.get("houseImgIdList") : new ArrayList<Object>());
		String begin = day(S(rr, "payMonthBegin")), end = day(S(rr, "payMonthEnd"));
		String rentBegin = day(S(rr, "rentBeginDate")), rentEnd = day(S(rr, "rentEndDate"));
		if (end.compareTo(begin) < 0 || rentEnd.compareTo(rentBegin) < 0) throw fail("结束日期不能早于开始日期");
		double base = round2(D(rr, "rentPayed") + D(rr, "deposit") + D(rr, "coalWaterFee"));
		if (base <= 0) throw fail("请输入租金");
		if (find(banks, "bankId", L(or, "payeeBankId")) == null) throw fail("请选择收款银行");
		Map<String, Object> o, r, h = null, old = null, cp = null;
		if (oid > 0) {
			o = order(c, oid, true);
			if (I(o, "orderState") != O_NOMAL && I(o, "orderState") != O_AUDITING) throw fail("该订单不能修改");
			old = couponOf(oid);
		} else {
			o = null;
			if (reffer > 0) h = houseOfOrder(L(order(c, reffer, false), "orderId"));
		}
		boolean payedAlready = oid > 0 && paidSum(oid) > 0;
		if (!payedAlready) {
			cp = old;
			if (couponId > 0 && (old == null || L(old, "id") != couponId)) {
				cp = find(coupons, "id", couponId);
				if (cp == null || L(cp, "_userId") != me || I(cp, "status") != CP_UNUSED || S(cp, "beginTime").compareTo(now()) > 0
						|| S(cp, "dueTime").compareTo(now()) < 0) throw fail("优惠券不可用");
			} else if (couponId < 0) cp = null;
		}
		checkImgs(c, orderImgIds, IMG_CONTRACT);
		checkImgs(c, houseImgIds, IMG_HOUSE);
		String now = now();
		if (o == null) { // new order
			oid = ++seq;
			o = m("orderId", oid, "amountMoney", 0.0, "arriveAccountType", 1, "auditTime", NEVER, "capitalState", C_NOMAL,
					"createTime", now, "creatorId", me, "creatorName", S(u, "displayName"), "creatorUserRole", I(u, "userRole"),
					"isDeleted", 0, "isInformPayee", 0, "modifyTime", now, "orderName", "",
					"orderNo", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + oid, "orderState", O_NOMAL,
					"orderType", PAYRENT, "ownerId", me, "payedTime", NEVER, "payeeBankCity", "", "payeeBankId", 0,
					"payeeBankProvince", "", "payeeCardNo", "", "payeeName", "", "payeePhone", "", "payeeSubbranch", "",
					"payeeType", 1, "payerName", S(u, "userName").isEmpty() ? S(u, "displayName") : S(u, "userName"),
					"payerPhone", S(u, "mobile"), "cancelTime", NEVER, "withdrawedTime", NEVER, "payoutTime", NEVER);
			if (h == null) {
				h = m("houseId", ++seq, "acreage", 0.0, "addr", "", "areaCode", "", "cellName", "", "cityCode", "",
						"creatorId", me, "deck", 0L, "hallCount", 0, "provinceCode", "", "modifyTime", now, "rentType", 1,
						"roomCount", 0, "supporting", 0, "createTime", now, "isOwner", 0, "isDeleted", 0, "hasContract", 0);
				houses.add(h);
			}
			r = m("rentId", ++seq, "arriveAccountType", 1, "cancelComment", "", "capitalState", C_NOMAL, "coalWaterFee", 0.0,
					"contractNo", "", "creatorId", me, "deposit", 0.0, "earnestMoney", 0.0, "earnestRate", 0.0,
					"earnestRateDiscount", 1.0, "earnestState", 1, "handleMoneyT0", 0.0, "handleMoneyT0rate", T1_RATE,
					"handleMoneyT0rateDiscount", T1_DISCOUNT, "handleMoneyT1", 0.0, "handleMoneyT1rate", T1_RATE,
					"handleMoneyT1rateDiscount", T1_DISCOUNT, "houseId", L(h, "houseId"), "modifyTime", now,
					"messageContent", "", "isNeedRentImg", 0, "orderId", oid, "orderState", O_NOMAL, "orderType", PAYRENT,
					"ownerId", me, "payMonthBegin", begin, "payMonthEnd", end, "refferOrderId", reffer,
					"rentBeginDate", rentBegin, "rentEndDate", rentEnd, "rentExpense", 0.0, "isRentHandleMoney", 1,
					"rentPayed", 0.0, "rentPayModel", 1, "isT1free", I(u, "isVip"), "isVip", I(u, "isVip"), "discountAmount", 0.0);
			orders.add(o);
			rents.add(r);
		} else {
			r = rentOf(oid);
			h = houseOfOrder(oid);
		}
		h.put("isDeleted", 0);
		h.put("modifyTime", now);
		for (String k : new String[] { "rentType", "roomCount", "hallCount", "supporting", "hasContract" }) h.put(k, I(rh, k));
		for (String k : new String[] { "provinceCode", "cityCode", "areaCode", "cellName", "addr" }) h.put(k, S(rh, k));
		for (String k : new String[] { "payeeType", "payeeBankId", "isInformPayee" }) o.put(k, I(or, k));
		for (String k : new String[] { "payeeName", "payeePhone", "payeeSubbranch", "payeeBankProvince", "payeeBankCity", "payeeCardNo" })
			o.put(k, S(or, k));
		if (!payedAlready) {
			if (old != null && old != cp) release(old);
			double fee = I(u, "isVip") != 0 ? 0 : round2(base * T1_RATE * T1_DISCOUNT);
			double disc = cp == null ? 0 : Math.min(fee, I(cp, "denomination"));
			if (cp != null) {
				cp.put("status", CP_USED);
				cp.put("orderId", oid);
				cp.put("usedTime", now);
			}
			for (String k : new String[] { "rentPayed", "deposit", "coalWaterFee" }) r.put(k, round2(D(rr, k)));
			r.put("payMonthBegin", begin);
			r.put("payMonthEnd", end);
			r.put("rentBeginDate", rentBegin);
			r.put("rentEndDate", rentEnd);
			r.put("rentExpense", round2(D(rr, "rentPayed") / months(begin, end)));
			r.put("discountAmount", disc);
			r.put("handleMoneyT1", round2(fee - disc));
			r.put("handleMoneyT0", round2(fee - disc));
			r.put("isRentHandleMoney", fee > 0 ? 1 : 0);
			o.put("amountMoney", round2(base + fee - disc));
			o.put("orderName", S(rh, "cellName") + "房租(" + begin.substring(0, 7) + "至" + end.substring(0, 7) + ")");
		}
		linkImgs(c, orderImgIds, "orderId", oid, IMG_CONTRACT);
		linkImgs(c, houseImgIds, "houseId", L(h, "houseId"), IMG_HOUSE);
		r.put("isNeedRentImg", I(h, "hasContract") == 1 && !hasLiveImg(oid) ? 1 : 0);
		touch(o);
		return single(o);
	}

	private void processNetPay(Call c) {
		Map<String, Object> o = order(c, c.l("orderId"), false), t = null;
		for (Map<String, Object> x : trades)
			if (S(x, "payRequestId").equals(c.s("payRequestId")) && L(x, "orderId") == L(o, "orderId") && L(x, "_userId") == c.me()) t = x;
		if (t == null) throw fail("支付请求不存在");
		if (Boolean.TRUE.equals(t.get("done"))) throw fail("该笔支付已处理");
		if (!Boolean.TRUE.equals(t.get("paid")) && !paid) throw fail("支付未完成"); // the billing provider says unpaid
		t.put("paid", true);
		t.put("done", true);
		String now = now();
		payments.add(m("recordId", ++seq, "amountMoney", D(t, "payAmount"), "createTime", now, "isDeleted", 0,
				"netPayId", L(t, "id"), "netPayWay", 1, "orderId", L(o, "orderId"), "orderType", I(o, "orderType"),
				"payChannelId", 1L, "payerId", c.me(), "paymentRecordType", 1, "modifyTime", now));
		if (paidSum(L(o, "orderId")) >= D(o, "amountMoney") - 0.001) {
			o.put("capitalState", C_PAYED);
			o.put("orderState", O_AUDITING);
			o.put("payedTime", now);
			score(c.user, (int) (D(o, "amountMoney") / 100), "交租奖励");
		}
		touch(o);
		if (!c.s("username").isEmpty() && !c.s("idCard").isEmpty()) {
			c.user.put("userName", c.s("username"));
			c.user.put("credentialNo", c.s("idCard"));
			c.user.put("realNameState", RN_PASS);
		}
	}

	private Map<String, Object> trade(Call c) {
		for (Map<String, Object> t : trades)
			if (S(t, "tradeNo").equals(c.s("tradeno")) && L(t, "_userId") == c.me()) return t;
		throw fail("交易不存在");
	}

	private List<Map<String, Object>> houseList(Call c) {
		List<Map<String, Object>> r = list();
		for (Map<String, Object> h : houses) {
			if (L(h, "creatorId") != c.me() || I(h, "isDeleted") != 0) continue;
			Map<String, Object> o = null, rent = null;
			for (Map<String, Object> x : filter(rents, "houseId", L(h, "houseId"))) {
				Map<String, Object> y = find(orders, "orderId", L(x, "orderId"));
				if (I(y, "isDeleted") == 0 && (o == null || L(y, "orderId") > L(o, "orderId"))) {
					o = y;
					rent = x;
				}
			}
			if (o == null) continue;
			int st = I(o, "orderState"), next;
			if (st == O_NOMAL) next = L(o, "ownerId") == c.me() ? 3 : 4;
			else if (st == O_AUDITING || st == O_PASS) next = S(rent, "payMonthEnd").compareTo(S(rent, "rentEndDate")) < 0 ? 1 : 2;
			else next = 4;
			Map<String, Object> last = pick(o, "orderId", "amountMoney", "orderState", "capitalState", "payeeName", "payeePhone",
					"payeeCardNo", "payeeType", "payeeBankId", "payeeBankProvince", "payeeBankCity", "payeeSubbranch");
			last.put("payedAmount", paidSum(L(o, "orderId")));
			last.put("nextOperationState", next);
			last.putAll(pick(rent, "payMonthBegin", "payMonthEnd", "rentExpense"));
			last.put("rentMonthEnd", rent.get("rentEndDate"));
			last.put("isAllowEdit", (st == O_NOMAL || st == O_AUDITING) && L(o, "creatorId") == c.me());
			r.add(m("house", pick(h, "houseId", "cellName", "addr", "rentType", "hallCount", "roomCount", "areaCode",
					"cityCode", "provinceCode", "supporting"), "lastorder", last));
		}
		return r;
	}

	// ---------------------------------------------------------------- endpoints

	private static boolean needsLogin(String api) {
		return api.matches("(account|order|payrent|weixin|onetouch|uploader)/.*") || api.equals("regist/dosetalertdate.htm");
	}

	private Map<String, Object> call(String api, Call c) {
		String t = c.cookies.get("wap");
		Long uid = t == null ? null : sessions.get(t);
		c.user = uid == null ? null : find(users, "userId", uid);
		if (needsLogin(api) && c.user == null) return m("code", -1, "msg", "请先登录再操作", "data", c.data);
		int code = 1;
		String msg = "";
		try {
			if (!endpoint(api, c)) throw fail("接口不存在: " + api);
		} catch (Fail f) {
			code = 0;
			msg = f.getMessage();
		} catch (RuntimeException e) {
			code = 0;
			msg = "参数错误";
		}
		if (code != 1) {
			c.data = new LinkedHashMap<String, Object>();
			c.setCookies.clear();
		}
		Map<String, Object> env = m("code", code, "msg", msg, "data", c.data);
		if (api.startsWith("uploader/")) env.put("resultMsg", code == 1 ? "上传成功" : msg);
		return env;
	}

	@SuppressWarnings("unchecked")
	private boolean endpoint(String api, Call c) {
		Map<String, Object> u = c.user, x;
		long me = u == null ? 0 : c.me();
		String now = now();
		switch (api) {
		// ---- registration, login, SMS
		case "sendsmsvc.htm":
			sendSms(c);
			break;
		case "checkphone.htm":
			if (!c.s("mobile").matches("1\\d{10}")) throw fail("请输入正确的手机号");
			if (findUser(c.s("mobile")) != null) throw fail("该手机号已注册");
			break;
		case "regist/douserregist.htm": {
			String mobile = c.s("mobile");
			checkCode(c, mobile, c.s("verifyCode"), false);
			if (findUser(mobile) != null) throw fail("该手机号已注册");
			String p = pwd(c, "password", 6);
			x = newUser(mobile, mobile);
			setPwd(x, p);
			checkCode(c, mobile, c.s("verifyCode"), true);
			login(c, x);
			break;
		}
		case "dologin.htm":
			x = findUser(c.s("loginCode"));
			if (x != null && !Boolean.TRUE.equals(x.get("_active"))) throw fail("该账户尚未激活，请先激活");
			if (x == null || x.get("_pwd") == null || !x.get("_pwd").equals(hash(L(x, "userId"), decrypt(c.s("password")))))
				throw fail("账号或密码错误");
			login(c, x);
			break;
		case "dologinbymobile.htm":
			checkCode(c, c.s("mobile"), c.s("verifyCode"), false);
			x = byMobile(c.s("mobile"));
			if (x == null) throw fail("该手机号尚未注册");
			login(c, x);
			checkCode(c, c.s("mobile"), c.s("verifyCode"), true);
			break;
		case "dothirdlogin.htm": {
			String key = c.i("userFrom") + ":" + c.s("openId");
			if (c.s("openId").isEmpty()) throw fail("第三方登录失败");
			x = null;
			for (Map<String, Object> y : users)
				if (key.equals(y.get("_openId"))) x = y;
			boolean created = x == null;
			if (created) {
				x = newUser("u" + (seq + 1), "");
				x.put("_openId", key);
				x.put("userFrom", c.i("userFrom"));
				x.put("displayName", c.s("name"));
				x.put("photo", c.s("photo"));
			}
			login(c, x);
			((Map<String, Object>) c.data).put("isThirdRegiste", created ? "true" : "false");
			break;
		}
		case "regist/verifygetpwdlogincode.htm":
			x = findUser(c.s("loginCode"));
			if (x == null || c.s("loginCode").isEmpty()) throw fail("该账户不存在");
			if (S(x, "mobile").isEmpty()) throw fail("该账户未绑定手机，请联系客服");
			c.data = m("mobile", S(x, "mobile"));
			break;
		case "regist/dogetpwdmodifypwd.htm": // sign = the SMS code sent to mobile in this PYCKET_ID session
			x = findUser(c.s("loginCode"));
			if (x == null || !S(x, "mobile").equals(c.s("mobile"))) throw fail("账户与手机号不匹配");
			checkCode(c, c.s("mobile"), c.s("sign"), false);
			setPwd(x, pwd(c, "password", 1));
			checkCode(c, c.s("mobile"), c.s("sign"), true);
			break;
		case "regist/verifym51activate.htm":
			x = byMobile(c.s("mobile"));
			if (x == null || Boolean.TRUE.equals(x.get("_active"))) throw fail("该手机号没有待激活的账户");
			sendCode(c, c.s("mobile"), "激活");
			break;
		case "regist/dom51activate.htm":
			x = byMobile(c.s("mobile"));
			if (x == null || Boolean.TRUE.equals(x.get("_active"))) throw fail("该手机号没有待激活的账户");
			checkCode(c, c.s("mobile"), c.s("verifyCode"), false);
			setPwd(x, pwd(c, "password", 1));
			x.put("_active", true);
			checkCode(c, c.s("mobile"), c.s("verifyCode"), true);
			break;
		case "regist/dosetalertdate.htm":
			day(c.s("alertDate"));
			if (!c.s("mobile").matches("1\\d{10}")) throw fail("请输入正确的手机号");
			u.put("_reminder", m("type", c.i("type"), "alertDate", c.s("alertDate"), "mobile", c.s("mobile")));
			break;
		// ---- account
		case "account/domodifypwd.htm":
			if (u.get("_pwd") == null || !u.get("_pwd").equals(hash(me, decrypt(c.s("oldPwd"))))) throw fail("原密码错误");
			setPwd(u, pwd(c, "newPwd", 1));
			break;
		case "account/dobindmobile.htm":
			checkCode(c, c.s("mobile"), c.s("verifyCode"), false);
			x = byMobile(c.s("mobile"));
			if (x != null && x != u) throw fail("该手机号已被其他账户使用");
			checkCode(c, c.s("mobile"), c.s("verifyCode"), true);
			u.put("mobile", c.s("mobile"));
			u.put("isRealMobile", 1);
			c.data = new ArrayList<Object>();
			break;
		case "account/verifyrebindoldmobile.htm": {
			if (!S(u, "mobile").equals(c.s("mobile"))) throw fail("原手机号不正确");
			checkCode(c, c.s("mobile"), c.s("verifyCode"), true);
			String sign = token();
			u.put("_sign", sign);
			c.data = sign;
			break;
		}
		case "account/dorebindmobile.htm": {
			String mobile = c.s("mobile");
			if (u.get("_sign") == null || !u.get("_sign").equals(c.s("sign"))) throw fail("请先验证原手机号");
			checkCode(c, mobile, c.s("verifyCode"), false);
			x = byMobile(mobile);
			if (x != null && x != u) throw fail("该手机号已被其他账户使用");
			checkCode(c, mobile, c.s("verifyCode"), true);
			if (S(u, "loginCode").equals(S(u, "mobile"))) u.put("loginCode", mobile);
			u.put("mobile", mobile);
			u.put("isRealMobile", 1);
			u.remove("_sign");
			break;
		}
		case "account/setuserphoto.htm":
			u.put("photo", c.s("userPhoto"));
			break;
		case "account/submitrealname.htm":
			if (c.s("userName").isEmpty() || !c.s("credentialNo").matches("\\d{15}|\\d{17}[\\dXx]")) throw fail("请输入正确的姓名和身份证号");
			u.put("userName", c.s("userName"));
			u.put("credentialNo", c.s("credentialNo"));
			u.put("realNameImg1", lastImg(me, IMG_SELF1));
			u.put("realNameImg2", lastImg(me, IMG_SELF2));
			u.put("realNameState", RN_NEEDAUDIT);
			break;
		case "account/submitaccountstate.htm":
			u.put("accountStateImg1", lastImg(me, IMG_ACC1));
			u.put("accountStateImg2", lastImg(me, IMG_ACC2));
			u.put("accountState", RN_NEEDAUDIT);
			break;
		case "account/getuserscorebalancelist.htm": {
			List<Map<String, Object>> l = list();
			for (Map<String, Object> b : filter(balances, "userId", me))
				if (L(b, "balanceId") > c.l("beginId")) l.add(b);
			c.data = m("balanceList", l, "userPersonal", u);
			break;
		}
		case "account/couponlist.htm": {
			List<Map<String, Object>> l = list();
			for (Map<String, Object> cp : filter(coupons, "_userId", me)) {
				if (I(cp, "status") == CP_UNUSED && S(cp, "dueTime").compareTo(now) < 0) cp.put("status", CP_OVERDUE);
				if ((I(cp, "status") == c.i("status") && (c.i("unstartones") == 1 || S(cp, "beginTime").compareTo(now) <= 0))
						|| (c.l("couponId") > 0 && L(cp, "id") == c.l("couponId"))) l.add(cp);
			}
			c.data = m("couponList", l);
			break;
		}
		case "account/saveuserpayee.htm": {
			Map<String, Object> bank = find(banks, "bankId", c.l("payeeBankId"));
			if (c.s("payeeName").isEmpty() || bank == null || !c.s("payeeCardNo").matches("[1-9]\\d{8,22}")) throw fail("请填写正确的收款账户");
			x = c.l("autoId") > 0 ? find(payees, "autoId", c.l("autoId")) : null;
			if (c.l("autoId") > 0 && (x == null || L(x, "userId") != me)) throw fail("收款账户不存在");
			if (x == null) payees.add(x = m("autoId", ++seq, "userId", me, "payeeType", 1));
			x.putAll(m("payeeName", c.s("payeeName"), "payeeBankId", I(bank, "bankId"), "payeeBankCode", bank.get("bankCode"),
					"payeeBankName", bank.get("bankName"), "payeeCardNo", c.s("payeeCardNo"),
					"payeeBankProvinceCode", c.s("payeeBankProvinceCode"), "payeeBankCityCode", c.s("payeeBankCityCode"),
					"payeeBankBranch", c.s("payeeBankBranch")));
			c.data = x;
			break;
		}
		case "account/deluserpayee.htm":
			x = find(payees, "autoId", c.l("id"));
			if (x == null || L(x, "userId") != me) throw fail("收款账户不存在");
			payees.remove(x);
			break;
		// ---- general
		case "checkversion.htm":
			c.data = m("latest_version", latestVersion, "downloadUrl", base() + "/download/caltetix.apk");
			break;
		case "general/submitfeedback.htm":
			if (c.s("feedback").isEmpty()) throw fail("请输入反馈内容");
			feedbacks.add(m("userId", me, "feedback", c.s("feedback"), "createTime", now));
			break;
		case "general/synchotapplist.htm": {
			List<Map<String, Object>> l = list();
			for (Map<String, Object> a : apps) {
				Map<String, Object> y = new LinkedHashMap<String, Object>(a);
				y.put("imgUrl", base() + "/download/" + a.get("appName") + ".png");
				y.put("downloadUrl", base() + "/download/" + a.get("appName") + ".apk");
				l.add(y);
			}
			c.data = l;
			break;
		}
		case "general/getbankbranchlist.htm": {
			Set<Long> skip = new HashSet<Long>();
			for (Object e : arr(c.s("excludeList"))) skip.add(e instanceof Map ? L(obj(e), "branchId") : (long) num(e));
			List<Map<String, Object>> l = list();
			for (Map<String, Object> b : filter(branches, "bankId", c.l("bankId")))
				if (!skip.contains(L(b, "branchId")) && (c.s("provinceCode").isEmpty() || c.s("provinceCode").equals(b.get("provinceCode")))
						&& (c.s("cityCode").isEmpty() || c.s("cityCode").equals(b.get("cityCode")))) l.add(b);
			c.data = m("branchList", l);
			break;
		}
		case "general/getcelllist.htm": {
			final String name = c.s("cellName");
			List<Map<String, Object>> l = list();
			for (Map<String, Object> e : cells)
				if (S(e, "cellName").toLowerCase().contains(name.toLowerCase())) l.add(e);
			if (name.isEmpty() && c.p.containsKey("gpsLongitude")) {
				final double lng = c.d("gpsLongitude"), lat = c.d("gpsLatitude");
				Collections.sort(l, new Comparator<Map<String, Object>>() {
					@Override
					public int compare(Map<String, Object> a, Map<String, Object> b) {
						return Double.compare(dist(a, lng, lat), dist(b, lng, lat));
					}
				});
				l = l.subList(0, Math.min(5, l.size()));
			}
			c.data = m("cellList", l, "searchCellName", name);
			break;
		}
		// ---- images
		case "uploader/uploadimg.htm": {
			if (c.file == null || c.file.length == 0) throw fail("请选择图片");
			int dot = c.fileName.lastIndexOf('.');
			String ext = dot >= 0 ? c.fileName.substring(dot).toLowerCase() : ".jpg";
			String path = new SimpleDateFormat("'/upload/'yyyy/MM/").format(new Date()), name = token() + ext;
			files.put(path + name, c.file);
			long id = ++seq;
			int cat = c.i("category");
			images.add(m("imgId", id, "createTime", now, "fileName", name, "category", cat, "path", path, "isDeleted", 0,
					"orderId", 0L, "houseId", cat == IMG_HOUSE ? c.l("owner") : 0L, "_userId", me));
			c.data = m("fileId", id, "filePath", path, "fileName", name, "staticDomain", base());
			break;
		}
		// ---- orders and houses
		case "weixin/houselistwithlastorder.htm":
			c.data = m("HouseList", houseList(c));
			break;
		case "weixin/orderbreiflistbyhouse.htm": {
			List<Map<String, Object>> l = list();
			for (Map<String, Object> r : filter(rents, "houseId", c.l("houseId"))) {
				Map<String, Object> o = find(orders, "orderId", L(r, "orderId"));
				if (L(o, "creatorId") == me || L(o, "ownerId") == me)
					l.add(0, pick(o, "orderId", "orderType", "capitalState", "orderName", "amountMoney", "orderState", "creatorId", "ownerId", "createTime"));
			}
			c.data = m("orderList", l);
			break;
		}
		case "order/syncorder.htm":
			c.data = single(order(c, c.l("orderId"), false));
			break;
		case "order/syncorderlist.htm": {
			List<Map<String, Object>> ol = list(), rl = list(), hl = list(), pl = list(), ml = list(), oi = list(), hi = list();
			for (Map<String, Object> o : orders) {
				if (L(o, "creatorId") != me && L(o, "ownerId") != me) continue;
				long id = L(o, "orderId");
				Map<String, Object> h = houseOfOrder(id);
				ol.add(o);
				rl.add(rentOf(id));
				pl.addAll(filter(payments, "orderId", id));
				ml.addAll(filter(marks, "orderId", id));
				oi.addAll(orderImgs(id));
				if (!hl.contains(h)) {
					hl.add(h);
					hi.addAll(houseImgs(L(h, "houseId")));
				}
			}
			c.data = m("orderList", ol, "rentList", rl, "houseList", hl, "paymentList", pl, "financialMarkList", ml,
					"orderImgList", oi, "houseImgList", hi, "couponList", filter(coupons, "_userId", me));
			break;
		}
		case "order/cancelorder.htm": {
			Map<String, Object> o = order(c, c.l("orderId"), true);
			if (I(o, "orderState") != O_NOMAL && I(o, "orderState") != O_AUDITING) throw fail("该订单不能取消");
			o.put("orderState", O_USER_CANCLE);
			o.put("cancelTime", now);
			if (paidSum(L(o, "orderId")) > 0) o.put("capitalState", C_WITHDRAWING);
			release(couponOf(L(o, "orderId")));
			touch(o);
			c.data = single(o);
			break;
		}
		case "payrent/getrentrate.htm":
			if (c.d("orderMoney") <= 0) throw fail("请输入租金");
			c.data = m("t1Rate", T1_RATE, "t1RateDiscount", T1_DISCOUNT);
			break;
		case "payrent/saverentdata.htm":
			c.data = saveRentData(c);
			break;
		case "payrent/savemodifypayee.htm": {
			Map<String, Object> or = obj(Json.parse(c.s("orderRecord"))), o = order(c, L(or, "orderId"), true);
			if (find(banks, "bankId", L(or, "payeeBankId")) == null || S(or, "payeeName").isEmpty()) throw fail("请填写正确的收款人信息");
			for (String k : new String[] { "payeeType", "payeeBankId", "isInformPayee" }) o.put(k, I(or, k));
			for (String k : new String[] { "payeeName", "payeePhone", "payeeSubbranch", "payeeBankProvince", "payeeBankCity", "payeeCardNo" })
				o.put(k, S(or, k));
			x = find(marks, "orderId", L(o, "orderId"));
			if (x != null && "true".equalsIgnoreCase(c.s("needCheck"))) {
				x.put("modifyPayeeState", MP_USER_MODIFIED);
				x.put("modifyTime", now);
			}
			touch(o);
			break;
		}
		case "payrent/saveorderimgs.htm": {
			Map<String, Object> o = order(c, c.l("orderId"), true);
			List<?> ids = arr(c.s("orderImgList"));
			setImgs(c, ids, "orderId", L(o, "orderId"), IMG_CONTRACT);
			rentOf(L(o, "orderId")).put("isNeedRentImg", hasLiveImg(L(o, "orderId")) || I(houseOfOrder(L(o, "orderId")), "hasContract") != 1 ? 0 : 1);
			touch(o);
			break;
		}
		case "payrent/saveedithouse.htm": {
			x = find(houses, "houseId", c.l("houseId"));
			if (x == null || L(x, "creatorId") != me) throw fail("房屋不存在");
			List<?> ids = arr(c.s("HouseImgList"));
			checkImgs(c, ids, IMG_HOUSE);
			for (String k : new String[] { "cellName", "addr", "provinceCode", "cityCode", "areaCode" }) x.put(k, c.s(k));
			for (String k : new String[] { "roomCount", "hallCount", "supporting" }) x.put(k, c.i(k));
			x.put("modifyTime", now);
			setImgs(c, ids, "houseId", L(x, "houseId"), IMG_HOUSE);
			break;
		}
		case "payrent/removerenthouse.htm":
			x = find(houses, "houseId", c.l("houseId"));
			if (x == null || L(x, "creatorId") != me) throw fail("房屋不存在");
			x.put("isDeleted", 1);
			x.put("modifyTime", now);
			break;
		// ---- card payment (billing provider)
		case "onetouch/cardlist.htm":
			c.data = m("AgreementList", filter(cards, "_userId", me));
			break;
		case "onetouch/newtrade.htm": {
			Map<String, Object> o = order(c, c.l("orderId"), false);
			double rest = round2(D(o, "amountMoney") - paidSum(L(o, "orderId"))), amount = round2(c.d("payAmount"));
			if (L(o, "ownerId") != me || I(o, "orderState") != O_NOMAL) throw fail("该订单不能支付");
			if (amount <= 0 || amount > rest) throw fail("支付金额不正确");
			long id = ++seq;
			trades.add(m("id", id, "tradeNo", "T" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + id,
					"payRequestId", String.valueOf(id), "orderId", L(o, "orderId"), "payAmount", amount, "_userId", me,
					"paid", false, "done", false));
			c.data = m("tradeNo", S(trades.get(trades.size() - 1), "tradeNo"), "orderId", String.valueOf(id));
			break;
		}
		case "onetouch/verifycode.htm": {
			x = trade(c);
			String code = String.format("%06d", RND.nextInt(1000000)), mobile = S(u, "mobile");
			for (Map<String, Object> card : filter(cards, "_userId", me))
				if (S(card, "PayAgreement").equals(c.s("pay_agreement"))) mobile = S(card, "Mobile");
			x.put("code", code);
			lastSmsCode = code;
			System.out.println("[SMS " + mobile + "] 支付验证码 " + code);
			break;
		}
		case "onetouch/confirmtrade.htm":
			x = trade(c);
			if (x.get("code") == null || !x.get("code").equals(c.s("verify_code"))) throw fail("验证码错误");
			if (!paid) throw fail("支付未完成"); // the billing provider says unpaid
			x.put("paid", true);
			break;
		case "payrent/processnetpay.htm":
			processNetPay(c);
			break;
		default:
			return false;
		}
		return true;
	}

	private String lastImg(long userId, int category) {
		Map<String, Object> last = null;
		for (Map<String, Object> i : filter(images, "_userId", userId))
			if (I(i, "category") == category) last = i;
		return last == null ? "" : base() + S(last, "path") + "n_" + S(last, "fileName");
	}

	static double dist(Map<String, Object> cell, double lng, double lat) {
		double a = D(cell, "gpsLongitude") - lng, b = D(cell, "gpsLatitude") - lat;
		return a * a + b * b;
	}
}
