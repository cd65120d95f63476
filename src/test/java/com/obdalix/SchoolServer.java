package com.obdalix;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Starts the school web service stand-in (stubs/service) for a test class and points this JVM at
 * it through the proxy setting; the app's own addresses stay as written.
 */
public final class SchoolServer {
	private static final File BASE = new File(System.getProperty("project.basedir", ".")).getAbsoluteFile();
	private static final File STUB_DIR = new File(BASE, "target/school-stub");
	private static Process process;
	private static volatile List<String> log = new ArrayList<>();

	private SchoolServer() {
	}

	public static synchronized void start() throws Exception {
		stop();
		String java = new File(System.getProperty("java.home"), "bin/java").getPath();
		process = new ProcessBuilder(java, "-Dstub.dir=" + STUB_DIR, "stubs/service/SchoolService.java", "0", "stubs/service/school.txt")
				.directory(BASE).redirectError(ProcessBuilder.Redirect.INHERIT).start();
		BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
		String listening = out.readLine(), trust = out.readLine();
		if (trust == null || !trust.startsWith("truststore ")) throw new IOException("school service did not start: " + listening);
		useProxy(listening.substring(listening.lastIndexOf(' ') + 1), trust.substring(11, trust.lastIndexOf(' ')), trust.substring(trust.lastIndexOf(' ') + 1));
		List<String> lines = new ArrayList<>();
		log = lines;
		Thread reader = new Thread(() -> {
			try {
				for (String line; (line = out.readLine()) != null; ) {
					synchronized (lines) {
						lines.add(line);
						lines.notifyAll();
					}
				}
			} catch (IOException e) {
				// the process ended
			}
		});
		reader.setDaemon(true);
		reader.start();
		Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
	}

	/**
	 * Points this JVM at a stand-in already listening on the port, trusting the stores it made in
	 * target/school-stub (started with -Dstub.dir=target/school-stub) when they are there.
	 */
	public static void useProxy(int port) throws Exception {
		File password = new File(STUB_DIR, "password");
		useProxy(String.valueOf(port), password.exists() ? new File(STUB_DIR, "truststore.p12").getPath() : null,
				password.exists() ? new String(Files.readAllBytes(password.toPath()), StandardCharsets.UTF_8).trim() : null);
	}

	private static void useProxy(String port, String store, String password) throws Exception {
		for (String scheme : new String[] {"http", "https"}) {
			System.setProperty(scheme + ".proxyHost", "127.0.0.1");
			System.setProperty(scheme + ".proxyPort", port);
		}
		if (store == null) return;
		System.setProperty("javax.net.ssl.trustStore", store);
		System.setProperty("javax.net.ssl.trustStorePassword", password);
		System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
		// the default SSL context reads those only once, so each new store is also handed on here
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(store)) {
			keys.load(in, password.toCharArray());
		}
		TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		trustManagers.init(keys);
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(null, trustManagers.getTrustManagers(), null);
		HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
	}

	public static synchronized void stop() throws InterruptedException {
		if (process != null) {
			process.destroy();
			process.waitFor();
			process = null;
		}
	}

	/** The "WRITE ..." lines the stand-in printed so far. */
	public static List<String> writes() {
		List<String> lines = log, writes = new ArrayList<>();
		synchronized (lines) {
			for (String line : lines) {
				if (line.startsWith("WRITE ")) writes.add(line);
			}
		}
		return writes;
	}

	/** Waits up to five seconds for a WRITE line holding the given text, and returns it or null. */
	public static String awaitWrite(String text) throws InterruptedException {
		long end = System.currentTimeMillis() + 5000;
		List<String> lines = log;
		synchronized (lines) {
			for (long left; (left = end - System.currentTimeMillis()) > 0; lines.wait(left)) {
				for (String line : writes()) {
					if (line.contains(text)) return line;
				}
			}
		}
		return null;
	}
}
