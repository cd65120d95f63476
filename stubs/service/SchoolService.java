// Stands in for the school's SOAP web service (the ASP.NET .asmx services the app calls, SOAP 1.1)
// and for the device registration server (registernew.php). The app reaches it through the JVM
// proxy setting (http.proxyHost/Port, https.proxyHost/Port with the trust store printed at start).
// Answers come from a plain data file (school.txt) and the request's values; writes are kept in
// memory for the life of the process and each one is printed as a "WRITE <what> key=value ..." line.
// Run: java stubs/service/SchoolService.java <port> [<data file>]   (port 0 picks a free port;
// -Dstub.dir=<dir> or STUB_DIR names where the key and trust stores go, made once and kept for later
// starts; else a temporary directory)

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.security.KeyStore;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.*;
import java.util.function.Predicate;
import java.util.stream.*;
import javax.imageio.ImageIO;
import javax.net.ssl.*;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.*;

import static java.nio.charset.StandardCharsets.*;

public class SchoolService {
	static final Map<String, List<String[]>> D = new HashMap<>();
	static final DateTimeFormatter F = DateTimeFormatter.ofPattern("dd-MM-yyyy");
	static final String XML = "text/xml; charset=utf-8", XSI = "http://www.w3.org/2001/XMLSchema-instance";
	static final Map<String, String> device = new HashMap<>(), firstSignIn = new HashMap<>(), token = new HashMap<>(), regs = new HashMap<>();
	static final Set<String> reads = new HashSet<>(), submitted = new HashSet<>(), files = new HashSet<>();
	static final Map<String, String[]> marked = new HashMap<>();
	static final Map<String, byte[]> uploads = new HashMap<>();
	static int nextLeave;
	static SSLContext tls;

	public static void main(String[] a) throws Exception {
		System.setProperty("java.awt.headless", "true");
		load(Path.of(a.length > 1 ? a[1] : "stubs/service/school.txt"));
		String dir = System.getProperty("stub.dir", System.getenv("STUB_DIR")), pw = Long.toHexString(new Random().nextLong());
		Path d = dir == null ? Files.createTempDirectory("school-stub") : Files.createDirectories(Path.of(dir));
		Path ks = d.resolve("server.p12"), ts = d.resolve("truststore.p12"), cer = d.resolve("server.cer"), pwf = d.resolve("password");
		if (Files.exists(pwf) && Files.exists(ks) && Files.exists(ts)) pw = Files.readString(pwf).trim(); // made by an earlier start
		else {
			for (Path p : List.of(ks, ts, cer)) Files.deleteIfExists(p);
			keytool("-genkeypair", "-alias", "school", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650", "-dname", "CN=service.example",
					"-ext", "SAN=dns:service.example,dns:localhost,ip:127.0.0.1", "-keystore", ks, "-storetype", "PKCS12", "-storepass", pw, "-keypass", pw);
			keytool("-exportcert", "-alias", "school", "-keystore", ks, "-storetype", "PKCS12", "-storepass", pw, "-rfc", "-file", cer);
			keytool("-importcert", "-noprompt", "-alias", "school", "-file", cer, "-keystore", ts, "-storetype", "PKCS12", "-storepass", pw);
			Files.writeString(pwf, pw);
		}
		KeyStore k = KeyStore.getInstance("PKCS12");
		try (InputStream in = Files.newInputStream(ks)) { k.load(in, pw.toCharArray()); }
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(k, pw.toCharArray());
		tls = SSLContext.getInstance("TLS");
		tls.init(kmf.getKeyManagers(), null, null);
		ServerSocket ss = new ServerSocket(Integer.parseInt(a[0]), 50, InetAddress.getLoopbackAddress());
		System.out.println("SchoolService listening on " + ss.getLocalPort());
		System.out.println("truststore " + ts.toAbsolutePath() + " " + pw);
		while (true) {
			Socket s = ss.accept();
			new Thread(() -> serve(s)).start();
		}
	}

	static void keytool(Object... args) throws Exception {
		List<String> c = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "keytool").toString()));
		for (Object o : args) c.add(o.toString());
		Process p = new ProcessBuilder(c).redirectErrorStream(true).start();
		String out = new String(p.getInputStream().readAllBytes());
		if (p.waitFor() != 0) throw new IOException("keytool failed: " + out);
	}

	static void load(Path f) throws IOException {
		List<String[]> cur = null;
		for (String line : Files.readAllLines(f)) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#")) continue;
			if (line.startsWith("[")) {
				D.put(line.substring(1, line.length() - 1), cur = new ArrayList<>());
				continue;
			}
			String[] r = line.split("\\|", -1);
			for (int i = 0; i < r.length; i++) {
				r[i] = r[i].trim().equals("-") ? "" : r[i].trim();
				if (r[i].matches("(?i)https?://.*[^/]")) files.add(key(r[i]));
			}
			cur.add(r);
		}
		for (String[] l : rows("leaves")) nextLeave = Math.max(nextLeave, Integer.parseInt(l[0]) + 1);
	}

	// ---------------------------------------------------------------- HTTP (proxy form, CONNECT + TLS)

	static void serve(Socket s) {
		try (s) {
			InputStream in = s.getInputStream();
			OutputStream out = s.getOutputStream();
			for (String line; (line = line(in)) != null; ) {
				if (line.isEmpty()) continue;
				String[] rl = line.split(" ");
				Map<String, String> h = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
				for (String l; (l = line(in)) != null && !l.isEmpty(); ) h.put(l.substring(0, l.indexOf(':')).trim(), l.substring(l.indexOf(':') + 1).trim());
				// Unlike an HTTP proxy, which would open a tunnel to the host named in a CONNECT
				// request, this service accepts the CONNECT and then ends TLS on the same socket
				// with its own key pair. It reads and answers the requests inside that TLS session
				// itself, so a client must trust the trust store printed at start.
				if (rl[0].equals("CONNECT")) {
					out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(ISO_8859_1));
					out.flush();
					SSLSocket t = (SSLSocket) tls.getSocketFactory().createSocket(s, rl[1].split(":")[0], s.getPort(), true);
					t.setUseClientMode(false);
					serve(t);
					return;
				}
				byte[] body = body(in, h);
				String target = line.substring(line.indexOf(' ') + 1, line.lastIndexOf(' ')), host = h.getOrDefault("Host", ""), query = "";
				int sch = target.indexOf("://");
				if (sch > 0) {
					String r = target.substring(sch + 3);
					int sl = r.indexOf('/');
					host = sl < 0 ? r : r.substring(0, sl);
					target = sl < 0 ? "/" : r.substring(sl);
				}
				int q = target.indexOf('?');
				if (q >= 0) {
					query = target.substring(q + 1);
					target = target.substring(0, q);
				}
				Object[] res = handle(rl[0], host, target, query, h, body);
				byte[] b = (byte[]) res[2];
				out.write(("HTTP/1.1 " + res[0] + "\r\nContent-Type: " + res[1] + "\r\nContent-Length: " + b.length + "\r\n\r\n").getBytes(ISO_8859_1));
				out.write(b);
				out.flush();
				if ("close".equalsIgnoreCase(h.get("Connection"))) return;
			}
		} catch (Exception e) {
			// the connection ends
		}
	}

	static String line(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		int c;
		while ((c = in.read()) != -1 && c != '\n') if (c != '\r') b.write(c);
		return c == -1 && b.size() == 0 ? null : b.toString(UTF_8);
	}

	static byte[] body(InputStream in, Map<String, String> h) throws IOException {
		if (!"chunked".equalsIgnoreCase(h.get("Transfer-Encoding"))) return in.readNBytes(Integer.parseInt(h.getOrDefault("Content-Length", "0")));
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		for (int n; (n = Integer.parseInt(line(in).split(";")[0].trim(), 16)) > 0; line(in)) b.write(in.readNBytes(n));
		for (String l; (l = line(in)) != null && !l.isEmpty(); ) ;
		return b.toByteArray();
	}

	static Object[] handle(String method, String host, String path, String query, Map<String, String> h, byte[] body) throws Exception {
		String lp = path.toLowerCase(), k = key("http://" + host + path);
		if (lp.endsWith("/registernew.php")) return register(form(query + "&" + new String(body, UTF_8)));
		if (lp.endsWith("/leaveimageuploader.asp")) return upload(method, form(query), h, body);
		if (method.equals("POST") && (h.containsKey("SOAPAction") || lp.endsWith(".asmx"))) return soap(h, body);
		byte[] u = uploaded(k);
		if (u != null) return ok(type(lp), u);
		if (method.equals("GET") && files.contains(k)) return ok(type(lp), make(lp));
		return new Object[] {"404 Not Found", "text/plain", "Not found".getBytes(UTF_8)};
	}

	static Object[] ok(String type, byte[] b) {
		return new Object[] {"200 OK", type, b};
	}

	static String key(String url) {
		String r = url.replaceFirst("(?i)^https?://", "");
		int sl = r.indexOf('/');
		return ((sl < 0 ? r : r.substring(0, sl)).replaceAll(":\\d+$", "") + dec(sl < 0 ? "/" : r.substring(sl))).toLowerCase();
	}

	static String dec(String s) {
		return URLDecoder.decode(s.replace("+", "%2B"), UTF_8);
	}

	static Map<String, String> form(String s) {
		Map<String, String> f = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
		for (String kv : s.split("&")) if (kv.indexOf('=') > 0) f.put(kv.substring(0, kv.indexOf('=')), URLDecoder.decode(kv.substring(kv.indexOf('=') + 1), UTF_8));
		return f;
	}

	static String type(String p) {
		return p.endsWith(".pdf") ? "application/pdf" : p.endsWith(".png") ? "image/png" : p.matches(".*\\.jpe?g") ? "image/jpeg"
				: p.matches(".*\\.html?") ? "text/html" : p.endsWith(".doc") ? "application/msword" : "text/plain";
	}

	/** The bytes of a file the data names: a small picture, a one-page PDF, a page or a text. */
	static byte[] make(String p) throws IOException {
		String name = dec(p.substring(p.lastIndexOf('/') + 1)).replaceAll("[^\\x20-\\x7e]|[()\\\\]", "");
		if (p.matches(".*\\.(png|jpe?g)")) {
			BufferedImage im = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = im.createGraphics();
			g.setColor(new Color(Color.HSBtoRGB((p.hashCode() & 255) / 255f, .5f, .85f)));
			g.fillRect(0, 0, 160, 120);
			g.setColor(Color.WHITE);
			g.fillOval(50, 30, 60, 60);
			g.dispose();
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			ImageIO.write(im, p.endsWith(".png") ? "png" : "jpg", b);
			return b.toByteArray();
		}
		if (p.matches(".*\\.html?")) return ("<html><body><h1>" + name + "</h1></body></html>").getBytes(UTF_8);
		if (!p.endsWith(".pdf")) return ("File " + name + "\n").getBytes(UTF_8);
		String st = "BT /F1 12 Tf 20 70 Td (" + name + ") Tj ET";
		String[] o = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
				"<< /Type /Page /Parent 2 0 R /MediaBox [0 0 300 144] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
				"<< /Length " + st.length() + " >>\nstream\n" + st + "\nendstream", "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
		StringBuilder b = new StringBuilder("%PDF-1.4\n"), x = new StringBuilder();
		for (int i = 0; i < o.length; i++) {
			x.append(String.format("%010d 00000 n \n", b.length()));
			b.append(i + 1).append(" 0 obj\n").append(o[i]).append("\nendobj\n");
		}
		int start = b.length();
		b.append("xref\n0 6\n0000000000 65535 f \n").append(x).append("trailer\n<< /Size 6 /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
		return b.toString().getBytes(ISO_8859_1);
	}

	// ---------------------------------------------------------------- registration server, leave document upload

	static synchronized byte[] uploaded(String k) {
		return uploads.get(k);
	}

	static synchronized Object[] register(Map<String, String> f) {
		String id = f.getOrDefault("regId", "");
		if (id.isEmpty()) return new Object[] {"400 Bad Request", "text/plain", "regId missing".getBytes(UTF_8)};
		if ("unregister".equalsIgnoreCase(f.get("action"))) {
			regs.remove(id);
			write("Unregister", "regId", id);
		} else {
			regs.put(id, f.getOrDefault("StudentCode", ""));
			write("Register", "regId", id, "name", f.get("name"), "email", f.get("email"), "StudentCode", f.get("StudentCode"));
		}
		return ok("text/plain", "OK".getBytes(UTF_8));
	}

	static synchronized Object[] upload(String method, Map<String, String> q, Map<String, String> h, byte[] body) {
		String[] l = row("leaves", 0, q.getOrDefault("LeaveId", ""));
		if (l == null) return new Object[] {"404 Not Found", "text/plain", "No such leave".getBytes(UTF_8)};
		if (!method.equals("POST")) return ok("text/html", ("<html><body><form method=\"post\" enctype=\"multipart/form-data\">"
				+ "<input type=\"file\" name=\"file\"><input type=\"submit\" value=\"Upload\"></form></body></html>").getBytes(UTF_8));
		String name = "document.pdf", ct = h.getOrDefault("Content-Type", ""), s = new String(body, ISO_8859_1);
		byte[] data = body;
		int fi = s.indexOf("filename=\"");
		if (ct.contains("boundary=") && fi >= 0) {
			String bd = "\r\n--" + ct.substring(ct.indexOf("boundary=") + 9).replace("\"", "");
			name = s.substring(fi + 10, s.indexOf('"', fi + 10));
			int st = s.indexOf("\r\n\r\n", fi) + 4;
			data = s.substring(st, s.indexOf(bd, st)).getBytes(ISO_8859_1);
		}
		String url = "http://portal.example/School/LeaveDocuments/" + l[0] + "_" + name.replaceAll(".*[/\\\\]", "").replaceAll("[^\\w.-]", "_");
		uploads.put(key(url), data);
		l[8] = url;
		write("LeaveImageUploader", "leaveId", l[0], "user", q.get("userid"), "file", url, "bytes", data.length);
		return ok("text/html", "<html><body>Document uploaded.</body></html>".getBytes(UTF_8));
	}

	// ---------------------------------------------------------------- SOAP

	static Object[] soap(Map<String, String> h, byte[] body) {
		String m = h.getOrDefault("SOAPAction", "").replace("\"", "");
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setNamespaceAware(true);
			Element env = f.newDocumentBuilder().parse(new ByteArrayInputStream(body)).getDocumentElement();
			Element call = null;
			for (Node n = env.getElementsByTagNameNS("*", "Body").item(0).getFirstChild(); n != null && call == null; n = n.getNextSibling())
				if (n instanceof Element e) call = e;
			m = call != null ? call.getLocalName() : m.substring(m.lastIndexOf('/') + 1);
			Map<String, String> p = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
			for (Node n = call == null ? null : call.getFirstChild(); n != null; n = n.getNextSibling())
				if (n instanceof Element e)
					p.put(e.getLocalName(), "true".equals(e.getAttributeNS(XSI, "nil")) || "true".equals(e.getAttributeNS(XSI, "null")) ? null : e.getTextContent());
			Object r = call(m, p);
			if (r == null) throw new IllegalArgumentException("Unknown method " + m);
			StringBuilder b = new StringBuilder("<" + m + "Response xmlns=\"http://tempuri.org/\"><" + m + "Result>");
			if (r instanceof T t) {
				for (String[] row : t.rows) {
					b.append("<Table>");
					for (int i = 0; i < row.length; i++) b.append('<').append(t.cols[i]).append('>').append(row[i] == null ? "" : esc(nz(row[i]))).append("</").append(t.cols[i]).append('>');
					b.append("</Table>");
				}
			} else b.append(esc(nz((String) r)));
			return ok(XML, env(b.append("</" + m + "Result></" + m + "Response>").toString()));
		} catch (Exception e) {
			return new Object[] {"500 Internal Server Error", XML,
					env("<soap:Fault><faultcode>soap:Server</faultcode><faultstring>" + esc(m + ": " + e) + "</faultstring></soap:Fault>")};
		}
	}

	static byte[] env(String body) {
		return ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xsi=\"" + XSI
				+ "\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><soap:Body>" + body + "</soap:Body></soap:Envelope>").getBytes(UTF_8);
	}

	static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/** A table answer: one row element per row, one element per column. */
	static class T {
		final String[] cols;
		final List<String[]> rows = new ArrayList<>();

		T(String... c) {
			cols = c;
		}

		void add(Object... v) {
			String[] r = new String[cols.length];
			for (int i = 0; i < r.length; i++) r[i] = String.valueOf(v[i]);
			rows.add(r);
		}

		/** The single "no data" row the callers test for, when there is no row. */
		T or(String... v) {
			if (rows.isEmpty()) {
				String[] r = new String[cols.length];
				Arrays.fill(r, " ");
				System.arraycopy(v, 0, r, 0, v.length);
				rows.add(r);
			}
			return this;
		}
	}

	// ---------------------------------------------------------------- data helpers

	static List<String[]> rows(String s) {
		return D.getOrDefault(s, new ArrayList<>());
	}

	static String[] row(String s, int c, String v) {
		for (String[] r : rows(s)) if (r[c].equalsIgnoreCase(v)) return r;
		return null;
	}

	static Stream<String[]> all(String s, int c, String v) {
		return rows(s).stream().filter(r -> r[c].equalsIgnoreCase(v));
	}

	static String col(String s, String id, int c) {
		String[] r = row(s, 0, id);
		return r == null ? "" : r[c];
	}

	static List<String[]> rev(List<String[]> l) {
		List<String[]> r = new ArrayList<>(l);
		Collections.reverse(r);
		return r;
	}

	static String v(Map<String, String> p, String k) {
		String x = p.get(k);
		return x == null ? "" : x.trim();
	}

	static boolean any(String want, String have) {
		return want.isEmpty() || want.equalsIgnoreCase(have);
	}

	static String nz(String s) {
		return s.isEmpty() ? " " : s;
	}

	static int num(String s) {
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static LocalDate d(String s) {
		return LocalDate.parse(s, F);
	}

	static String[] school() {
		return rows("school").get(0);
	}

	static boolean ours(Map<String, String> p, String k) {
		return v(p, k).equals(school()[0]);
	}

	/** A user by the name as the app sends it: "<typed>" or "<typed>@<school short name>". */
	static String[] user(String name) {
		int at = name.indexOf('@');
		if (at >= 0 && !name.substring(at + 1).equalsIgnoreCase(school()[1])) return null;
		return row("users", 0, at >= 0 ? name.substring(0, at) : name);
	}

	static String category(String code) {
		String[] u = row("users", 6, code);
		return u != null ? u[2] : row("students", 0, code) != null ? "Student" : "";
	}

	static boolean staff(String code) {
		return category(code).equals("Faculty") || category(code).equals("Staff/Owner");
	}

	static String session(LocalDate d) {
		for (String[] r : rows("sessions")) if (!d.isBefore(d(r[1])) && !d.isAfter(d(r[2]))) return r[0];
		return "";
	}

	static LocalDate first(String[] u) {
		String f = firstSignIn.getOrDefault(u[0], u[10]);
		return f.isEmpty() ? null : d(f);
	}

	static boolean read(String kind, String id, String member, String readBy) {
		return !member.isEmpty() && Arrays.asList(readBy.split(",")).contains(member) || reads.contains(kind + "|" + id + "|" + member);
	}

	static String mark(String kind, String[] r, String member, String m) {
		if (r == null || member.isEmpty()) return "False";
		reads.add(kind + "|" + r[0] + "|" + member);
		write(m, "id", r[0], "member", member);
		return "True";
	}

	static void write(String what, Object... kv) {
		StringBuilder b = new StringBuilder("WRITE " + what);
		for (int i = 0; i < kv.length; i += 2) b.append(' ').append(kv[i]).append('=').append(String.valueOf(kv[i + 1]).replaceAll("\\s+", "_"));
		System.out.println(b);
	}

	static int days(String[] l) {
		return (int) ChronoUnit.DAYS.between(d(l[3]), d(l[4])) + 1;
	}

	/** A leave's status letter: Approved A, Rejected R, Pending or not yet seen P. */
	static String st(String[] l) {
		return l[5].isEmpty() ? "P" : l[5].substring(0, 1).toUpperCase();
	}

	static int sum(String mem, String type, String ses, String st) {
		int n = 0;
		for (String[] l : rows("leaves")) if (l[1].equals(mem) && l[2].equals(type) && session(d(l[3])).equals(ses) && st(l).equals(st)) n += days(l);
		return n;
	}

	static String[] att(String cls, String date, String[] s) {
		return marked.getOrDefault(cls + "|" + date + "|" + s[0], s[6].equals("Absent") ? new String[] {"Absent", "Absent", "No", " "} : new String[] {"Present", " ", "No", " "});
	}

	static Stream<String[]> exams(Predicate<String[]> type) {
		return rows("exams").stream().filter(e -> type.test(row("examtypes", 0, e[1])));
	}

	static String grade(String cls) {
		String[] w = cls.split(" ");
		return w.length < 2 ? cls : w[0] + " " + w[1];
	}

	// ---------------------------------------------------------------- the web methods

	static synchronized Object call(String m, Map<String, String> p) {
		switch (m) {
		case "SMSAuthentication": {
			String[] u = user(v(p, "un"));
			if (u == null || !u[1].equals(v(p, "pass"))) return "false";
			if (u[5].isEmpty()) return "Invalid Mobile No";
			String dev = v(p, "DeviceId"), code = u[6], cls = u[7], roll = "0", sid = code, total = "0";
			if (device.containsKey(u[0]) && !device.get(u[0]).equals(dev)) return "Not Registerd User";
			LocalDate first = first(u);
			if (first != null && LocalDate.now().isAfter(first.plusDays(30))) return "Not Paid";
			if (first == null || !device.containsKey(u[0])) {
				if (first == null) firstSignIn.put(u[0], LocalDate.now().format(F));
				device.put(u[0], dev);
				write(m, "user", u[0], "device", dev, "firstSignIn", firstSignIn.getOrDefault(u[0], u[10]));
			}
			if (u[2].equals("Student") && row("students", 0, code) != null) {
				cls = row("students", 0, code)[3];
				roll = row("students", 0, code)[4];
			}
			List<String[]> kids = all("students", 5, code).collect(Collectors.toList());
			if (u[2].equals("Parent")) {
				total = "" + kids.size();
				if (!kids.isEmpty()) {
					cls = kids.get(0)[3];
					sid = kids.get(0)[0];
					roll = kids.size() == 1 ? kids.get(0)[4] : "0";
				}
			}
			String[] s = school();
			return String.join("%", s[0], s[2], u[3], u[4], u[5], u[2], nz(col("classes", cls, 1)), nz(s[3]), nz(s[4]), nz(s[5]), nz(s[6]), total, roll,
					"0", "0", "0", code, u[8], sid, u[9], cls.isEmpty() ? "0" : cls);
		}
		case "DynamicButtonToAppsNew": {
			if (!v(p, "ShortName").equalsIgnoreCase(school()[1])) throw new IllegalArgumentException("Unknown school " + v(p, "ShortName"));
			String[] a = new String[rows("flags").size()];
			for (String[] r : rows("flags")) a[Integer.parseInt(r[0])] = nz(r[2]);
			return String.join("%", a);
		}
		case "RemainingTrialDay": {
			String[] u = user(v(p, "UserId"));
			LocalDate f = u == null || !ours(p, "ClientId") ? null : first(u);
			if (f == null) return "Not Registered";
			long rem = ChronoUnit.DAYS.between(LocalDate.now(), f.plusDays(30));
			return f.format(F) + "%" + f.plusDays(30).format(F) + "%" + Math.max(rem, 0) + "%" + (rem >= 0 ? "TrialStart" : "TrialExpired");
		}
		case "ParentChildDetails": {
			String[] u = user(v(p, "UserId"));
			T t = new T("StudentCode", "StudentName", "ClassName", "ClassId", "StudentRollNo");
			if (u != null) all("students", 5, u[6]).forEach(s -> t.add(s[0], s[2], col("classes", s[3], 1), s[3], s[4]));
			return t;
		}
		case "AndroidUserdetails_FCM": {
			String[] u = user(v(p, "UserId"));
			if (u == null) return "False";
			token.put(u[0], v(p, "DeviceToken"));
			write(m, "user", u[0], "member", v(p, "Commmem_id"), "token", v(p, "DeviceToken"), "mobile", v(p, "MobileNo"));
			return "True";
		}
		case "GetNewsEvent_New": {
			String mem = v(p, "MemberId"), cat = category(mem);
			T t = new T("Subject", "date", "AndroidNewsUrl", "NewsId", "ReadStatus", "AttachStatus");
			if (ours(p, "id")) for (String[] n : rows("news"))
				if (n[2].equalsIgnoreCase("All") || Arrays.asList(n[2].split(",")).contains(cat)) t.add(n[3], n[1], n[4], n[0], read("news", n[0], mem, n[6]) ? "1" : "0", n[5]);
			return t.or("Blank", " ", "Blank", "0", "0", "No");
		}
		case "InsertReadStatusNews":
			return mark("news", row("news", 0, v(p, "NewsId")), v(p, "Memberid"), m);
		case "InsertReadStatusAssignment":
			return mark("assignment", row("assignments", 0, v(p, "ContentId")), v(p, "CommMem_id"), m);
		case "InsertReadStatusSMS": {
			if (v(p, "Messageid").isEmpty()) return "False";
			reads.add("sms|" + v(p, "Messageid") + "|" + v(p, "MobileNo"));
			write(m, "id", v(p, "Messageid"), "mobile", v(p, "MobileNo"));
			return "True";
		}
		case "SessionForLeave":
		case "SessionForLessonPlan": {
			T t = new T("SessionId");
			rows("sessions").forEach(r -> t.add(r[0]));
			return t.or("BLANK");
		}
		case "FacultyDetailForPrincipal": {
			T t = new T("Commmem_id", "FacultyName");
			if (row("sessions", 0, v(p, "SessionId")) != null) all("users", 2, "Faculty").forEach(u -> t.add(u[6], u[3] + " " + u[4]));
			return t.or("0", "Blank");
		}
		case "LeaveDetailFacultyAll": {
			T t = new T("MemberName", "LeaveName", "AvailedLeave", "NoOfDays", "Status", "LeaveReason", "ApproveMessage", "AttachStatus",
					"SupportingDocumentUrl", "RemainingLeave", "FromLeave", "ToLeave");
			for (String[] l : rev(rows("leaves"))) {
				String ses = session(d(l[3])), lt[] = row("leavetypes", 0, l[2]), u[] = row("users", 6, l[1]);
				if (!any(v(p, "Session"), ses) || !any(v(p, "StatusOfApprove"), st(l)) || !any(v(p, "MonthId"), "" + d(l[3]).getMonthValue()) || !any(v(p, "CommMem_Id"), l[1])) continue;
				int av = sum(l[1], l[2], ses, "A");
				t.add(u[3] + " " + u[4], lt[1], av, days(l), l[5].isEmpty() ? "Pending" : l[5], l[6], l[7], l[8].isEmpty() ? "No" : "Yes", l[8], num(lt[2]) - av, l[3] + " 12:00:00 AM", l[4] + " 12:00:00 AM");
			}
			return t.or("Blank");
		}
		case "CLLeaveDetail": {
			String mem = v(p, "Commmem_Id"), ses = session(LocalDate.now());
			T t = new T("LeaveName", "MaxAllowed", "Availed", "InQue", "RemainingLeave");
			if (staff(mem)) for (String[] lt : rows("leavetypes")) {
				int av = sum(mem, lt[0], ses, "A");
				t.add(lt[1], lt[2], av, sum(mem, lt[0], ses, "P"), num(lt[2]) - av);
			}
			return t.or("BLANK");
		}
		case "AppliedLeaveFacultyData": {
			String[] u = user(v(p, "User_id"));
			String mem = v(p, "TeacherId").isEmpty() && u != null ? u[6] : v(p, "TeacherId");
			T t = new T("leavetypeId", "LeaveName", "StartDate", "EndDate", "Status", "Reason", "ApproveMessage", "NoOfDays", "Url", "FileCheck", "LeaveId");
			for (String[] l : rev(rows("leaves")))
				if (l[1].equals(mem)) t.add(l[2], col("leavetypes", l[2], 1), l[3], l[4], l[5], l[6], l[7], days(l), l[8], l[8].isEmpty() ? "No" : "Yes", l[0]);
			return t.or("0", "BLANK");
		}
		case "DeleteLeaveFacultyId": {
			String[] l = row("leaves", 0, v(p, "LeaveId"));
			if (l == null || !l[1].equals(v(p, "Commmem_id")) || !any(v(p, "LeaveTypeId"), l[2]) || !st(l).equals("P")) return "False";
			rows("leaves").remove(l);
			write(m, "leaveId", l[0], "member", l[1]);
			return "True";
		}
		case "LeaveTypeDetail": {
			T t = new T("LeaveName", "LeaveTypeId");
			rows("leavetypes").forEach(r -> t.add(r[1], r[0]));
			return t.or("BLANK", "0");
		}
		case "InsertLeaveFaculty": {
			String mem = v(p, "CommmemId"), type = v(p, "LeaveTypeId"), lt[] = row("leavetypes", 0, type);
			LocalDate a, b;
			try {
				a = d(v(p, "Startdate"));
				b = d(v(p, "Enddate"));
			} catch (RuntimeException e) {
				return "Leave Not Applied.";
			}
			if (!staff(mem) || lt == null || b.isBefore(a) || v(p, "ReasonForLeave").isEmpty()) return "Leave Not Applied.";
			for (String[] l : rows("leaves"))
				if (l[1].equals(mem) && !st(l).equals("R") && !a.isAfter(d(l[4])) && !b.isBefore(d(l[3]))) return "Leave already applied.";
			String ses = session(a);
			if (ChronoUnit.DAYS.between(a, b) + 1 > num(lt[2]) - sum(mem, type, ses, "A") - sum(mem, type, ses, "P")) return "Leave Not Applied.";
			String id = "" + nextLeave++;
			rows("leaves").add(new String[] {id, mem, type, a.format(F), b.format(F), "Pending", v(p, "ReasonForLeave"), "", v(p, "FilePath")});
			write(m, "leaveId", id, "member", mem, "type", type, "from", a.format(F), "to", b.format(F), "reason", v(p, "ReasonForLeave"));
			return "Leave applied successfully.%" + id;
		}
		case "SesssionDateForAttendence":
			if (!ours(p, "Clientid")) throw new IllegalArgumentException("Unknown school");
			return nz(session(LocalDate.now())) + "%" + LocalDate.now().format(F);
		case "DpsDubaiteacherattendence": {
			String c = v(p, "Classid"), date = v(p, "Date");
			T t = new T("Studentadmissionno", "StudentName", "StudentCommmem", "AttendenceStatus", "AbsentDatails", "RFID_MismatchReason", "RFID_Mismatch");
			if (ours(p, "Clientid")) all("students", 3, c).forEach(s -> {
				String[] a = att(c, date, s);
				if (!v(p, "Status").equals("0") || a[0].equals("Absent")) t.add(s[1], s[2], s[0], a[0], a[1], a[3], a[2]);
			});
			return t.or("BLANK");
		}
		case "InsertAttendenceDubai": {
			String c = v(p, "ClassId"), date = v(p, "Date"), st = v(p, "AttendenceStatus"), s[] = row("students", 0, v(p, "StudentCommMemId"));
			if (s == null) s = row("students", 1, v(p, "Rollno"));
			if (s == null || !s[3].equals(c) || date.isEmpty() || !st.matches("Present|Absent")) return "False";
			marked.put(c + "|" + date + "|" + s[0], new String[] {st, nz(v(p, "AttendenceAbsentReason")), v(p, "RFIDMisMatchStatus").isEmpty() ? "No" : v(p, "RFIDMisMatchStatus"), nz(v(p, "RFIDMisMatchReasonValue"))});
			write(m, "class", c, "date", date, "student", s[0], "status", st, "reason", v(p, "AttendenceAbsentReason"), "rfid", v(p, "RFIDMisMatchStatus"), "faculty", v(p, "FacultyCommMemId"));
			return "True";
		}
		case "InsertAttendanceDubaiSubmit": {
			String c = v(p, "ClassId"), date = v(p, "Date"), u[] = row("users", 6, v(p, "FacultyCommMemId"));
			if (u == null || !u[7].equals(c) || !u[8].equals("1") || date.isEmpty()) return "False";
			if (!submitted.add(c + "|" + date)) return "Already";
			write(m, "class", c, "date", date, "faculty", u[6]);
			return "True";
		}
		case "Exam_Term": {
			T t = new T("Term");
			all("examtypes", 1, v(p, "Classid")).map(r -> r[2]).distinct().forEach(x -> t.add(x));
			return t.or("Blank");
		}
		case "Exam_Type": {
			T t = new T("ExmType", "ExmTypeId");
			all("examtypes", 1, v(p, "Classid")).filter(r -> r[2].equalsIgnoreCase(v(p, "Term"))).forEach(r -> t.add(r[3], r[0]));
			return t.or("Blank", "0");
		}
		case "Exam_Name": {
			T t = new T("Examname", "ExamId");
			all("exams", 1, v(p, "ExamTypeId")).forEach(r -> t.add(r[2], r[0]));
			return t.or("Blank", "0");
		}
		case "ExamSheduleDetails": {
			T t = new T("Subject", "ExaminationDate");
			String[] e = row("exams", 0, v(p, "ExamId"));
			if (e != null && e[1].equals(v(p, "ExamTypeId"))) all("examdates", 0, e[0]).forEach(r -> t.add(col("subjects", r[1], 2), r[2]));
			return t.or("Blank");
		}
		case "Subject_ViewExamSyllabus": {
			T t = new T("SubjectId", "SubjectName");
			all("subjects", 1, v(p, "ClassId")).forEach(r -> t.add(r[0], r[2]));
			return t.or("0", "Blank");
		}
		case "ExamNameForViewExamSyllabus": {
			T t = new T("ExamName", "ExamId");
			String[] s = row("students", 0, v(p, "stuComm_memId"));
			String[] st = s != null ? s : row("students", 5, v(p, "stuComm_memId"));
			if (st != null) exams(ty -> ty[1].equals(st[3])).forEach(e -> t.add(e[2], e[0]));
			return t.or("Blank", "0");
		}
		case "Exam_DetailsViewExamSyllabus": {
			T t = new T("ChapterName", "TopicName", "SubTopic");
			for (String[] r : all("examsyllabus", 0, v(p, "Examid")).collect(Collectors.toList())) {
				String[] ch = row("chapters", 0, r[1]);
				if (ch[1].equals(v(p, "SubjectId")) && col("subjects", ch[1], 1).equals(v(p, "classId"))) t.add(ch[2], col("topics", r[2], 2), col("subtopics", r[3], 2));
			}
			return t.or("Blank");
		}
		case "ClassForLessonPlanDetail": {
			T t = new T("ClassId", "ClassName");
			all("subjects", 3, v(p, "MemberId")).map(r -> r[1]).distinct().forEach(c -> t.add(c, col("classes", c, 1)));
			return t.or("BLANK", "BLANK");
		}
		case "SubjectForLessonPlanDetail": {
			T t = new T("SubjectId", "SubjectName");
			if (row("sessions", 0, v(p, "SessionId")) != null)
				all("subjects", 1, v(p, "ClassId")).filter(r -> r[3].equals(v(p, "MemberId"))).forEach(r -> t.add(r[0], r[2]));
			return t.or("BLANK", "BLANK");
		}
		case "ChapterForLessonPlanDetail": {
			T t = new T("ChapterId", "ChapterName");
			if (col("subjects", v(p, "SubjectId"), 1).equals(v(p, "ClassId"))) all("chapters", 1, v(p, "SubjectId")).forEach(r -> t.add(r[0], r[2]));
			return t.or("BLANK", "BLANK");
		}
		case "TopicForLessonPlanDetail": {
			T t = new T("TopicId", "TopicName");
			if (col("chapters", v(p, "ChapterId"), 1).equals(v(p, "SubjectId"))) all("topics", 1, v(p, "ChapterId")).forEach(r -> t.add(r[0], r[2]));
			return t.or("BLANK", "BLANK");
		}
		case "SubTopicForLessonPlanDetail": {
			T t = new T("SubTopicId", "SubTopicName");
			if (col("topics", v(p, "TopicId"), 1).equals(v(p, "ChapterId"))) all("subtopics", 1, v(p, "TopicId")).forEach(r -> t.add(r[0], r[2]));
			return t.or("BLANK", "BLANK");
		}
		case "LessonPlanTeacherDetail": {
			T t = new T("TeacherName", "UploadDate", "ChapterAndTopic", "FilePath");
			for (String[] l : rows("lessonplans")) {
				String sub = col("chapters", l[1], 1), u[] = row("users", 6, l[4]);
				if (l[0].equalsIgnoreCase(v(p, "SessionId")) && sub.equals(v(p, "SubjectId")) && col("subjects", sub, 1).equals(v(p, "ClassId"))
						&& any(v(p, "ChapterId"), l[1]) && any(v(p, "TopicId"), l[2]) && any(v(p, "SubTopicId"), l[3]))
					t.add(u[3] + " " + u[4], l[5], col("chapters", l[1], 2) + " - " + col("topics", l[2], 2) + (l[3].isEmpty() ? "" : " - " + col("subtopics", l[3], 2)), l[6]);
			}
			return t.or("BLANK");
		}
		case "StudentAssignmentDetailAll":
		case "FacultytAssignmentDetailAll":
		case "FacultytAssignmentDetail": {
			String[] u = user(v(p, "UserId")), s = row("students", 0, v(p, "StudentCode")), c = row("classes", 1, v(p, "StudentClass"));
			String mem = m.startsWith("Student") ? v(p, "StudentCode") : v(p, "Commmem_Id").isEmpty() && u != null ? u[6] : v(p, "Commmem_Id");
			String cls = s != null ? s[3] : c != null ? c[0] : "";
			List<String[]> l = rows("assignments").stream().filter(r -> m.startsWith("Student") ? r[1].equals(cls) : r[7].equals(mem))
					.sorted(Comparator.comparing((String[] r) -> d(r[5])).reversed()).collect(Collectors.toList());
			int i = Math.max(0, num(v(p, "Increment"))) * 5;
			boolean none = l.isEmpty(); // "Blank" is the "no assignment" row; a page past the last one is empty
			if (m.endsWith("All")) l = l.subList(Math.min(i, l.size()), Math.min(i + 5, l.size()));
			T t = new T("Subject", "PaperName", "FilePath", "ReadStatus", "Type", "DateFrom", "DateTo", "ContentId", "StudentClass");
			for (String[] r : l) t.add(col("subjects", r[2], 2), r[4], r[8], read("assignment", r[0], mem, r[9]) ? "0" : "1", r[3], r[5], r[6], r[0], col("classes", r[1], 1));
			return none ? t.or("Blank", "Blank") : t;
		}
		case "SchoolTerm": {
			T t = new T("TermName");
			rows("examtypes").stream().filter(r -> grade(col("classes", r[1], 1)).equalsIgnoreCase(v(p, "ClassName"))).map(r -> r[2]).distinct().forEach(x -> t.add(x));
			return t.or("Blank");
		}
		case "ExamNameForProgressReport": {
			T t = new T("ExamName", "ExamId");
			exams(ty -> grade(col("classes", ty[1], 1)).equalsIgnoreCase(v(p, "ClassName")) && ty[2].equalsIgnoreCase(v(p, "Term"))).forEach(e -> t.add(e[2], e[0]));
			return t;
		}
		case "MarksForProgressReport": {
			T t = new T("Subject", "MarksObtained", "TotalMarks", "Absent", "Grade", "Message");
			String[] s = row("students", 0, v(p, "StudentId"));
			if (s != null) exams(ty -> ty[1].equals(s[3]) && ty[2].equalsIgnoreCase(v(p, "Term"))).filter(e -> e[2].equalsIgnoreCase(v(p, "ExamName")))
					.forEach(e -> all("marks", 1, e[0]).filter(r -> r[0].equals(s[0]))
							.forEach(r -> t.add(col("subjects", r[2], 2), r[3].equals("AB") ? "0" : r[3], r[4], r[3].equals("AB") ? "Yes" : "No", r[5], " ")));
			return t.or("Blank", " ", " ", " ", " ", "The marks of this exam are not declared yet.");
		}
		case "ConditionForProgressReportClassWise":
			return row("classmessages", 0, v(p, "ClassName")) == null ? " " : row("classmessages", 0, v(p, "ClassName"))[1];
		case "PhotoGalleryCategoryNew": {
			T t = new T("CategoryID", "Category", "ReadStatus");
			if (ours(p, "ClientId")) for (String[] c : rows("photocategories"))
				if (any(v(p, "SessionYear"), c[1]) && any(v(p, "Wing"), c[2])) t.add(c[0], c[3], read("category", c[0], v(p, "MemberId"), c[4]) ? "0" : "1");
			return t.or("Blank", "Blank", "0");
		}
		case "PhotoGallerySubCategoryNew": {
			T t = new T("SubCategoryID", "SubCategory", "ReadStatus");
			if (ours(p, "ClientId")) for (String[] a : rows("photoalbums")) {
				String[] c = row("photocategories", 0, a[1]);
				if ((num(v(p, "CategoryID")) == 0 || a[1].equals(v(p, "CategoryID"))) && any(v(p, "SessionYear"), c[1]) && any(v(p, "Wing"), c[2]))
					t.add(a[0], a[2], read("album", a[0], v(p, "MemberId"), a[3]) ? "0" : "1");
			}
			return t.or("Blank", "Blank", "0");
		}
		case "PhotoGalleryImageNew": {
			T t = new T("ImageId", "ImageFullpath", "Imagesub");
			String[] a = row("photoalbums", 0, v(p, "SubCategoryID")), c = a == null ? null : row("photocategories", 0, a[1]);
			if (ours(p, "ClientId") && c != null && any(v(p, "SessionYear"), c[1]) && any(v(p, "Wing"), c[2]))
				all("photos", 1, a[0]).forEach(f -> t.add(f[0], f[2], f[3]));
			return t.or("Blank", "Blank");
		}
		case "PhotoGallerySessionYearNew": {
			T t = new T("SessionYear", "ReadStatusSession");
			Map<String, String> y = new LinkedHashMap<>();
			if (ours(p, "ClientId")) for (String[] c : rows("photocategories"))
				if ((num(v(p, "WingId")) == 0 || c[0].equals(v(p, "WingId"))) && any(v(p, "Wing"), c[2]))
					y.merge(c[1], read("category", c[0], v(p, "MemberId"), c[4]) ? "0" : "1", (x, z) -> x.equals("1") ? x : z);
			y.forEach((k, r) -> t.rows.add(new String[] {k.isEmpty() ? null : k, r})); // a category with no session gives an empty year
			if (y.isEmpty()) t.rows.add(new String[] {null, "0"}); // an empty year element is the callers' "no year"
			return t;
		}
		default:
			return null;
		}
	}
}
