// Stand-in for the tax bureau's web service (SOAP runService plus its files), on the JDK's HTTP server.
package stub.taxservice;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.w3c.dom.Document;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public final class TaxServiceStub {
	private final HttpServer server;
	private final ExecutorService pool = Executors.newCachedThreadPool();
	private final Store store;
	private final Map<String, Handler> handlers = new HashMap<>();

	private TaxServiceStub(int port) throws IOException {
		store = new Store();
		PublicHandlers.register(handlers);
		BusinessHandlers.register(handlers);
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::serve);
		server.setExecutor(pool);
		server.start();
		store.base = baseUrl();
	}

	public static TaxServiceStub start(int port) throws IOException {
		return new TaxServiceStub(port);
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + port();
	}

	public Store store() {
		return store;
	}

	public void stop() {
		server.stop(0);
		pool.shutdownNow();
	}

	public static void main(String[] args) throws Exception {
		System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8081).baseUrl());
	}

	private void serve(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			byte[] body;
			String type;
			if ("POST".equals(ex.getRequestMethod()) && path.endsWith("/webservice/appService")) {
				body = runService(read(ex.getRequestBody())).getBytes(StandardCharsets.UTF_8);
				type = "text/xml;charset=utf-8";
			} else {
				File f = new File(store.files, path).getCanonicalFile();
				if (!f.isFile() || !f.getPath().startsWith(store.files.getCanonicalPath())) {
					ex.sendResponseHeaders(404, -1);
					return;
				}
				body = Files.readAllBytes(f.toPath());
				type = f.getName().endsWith(".jsp") ? "text/html;charset=utf-8" : URLConnection.guessContentTypeFromName(f.getName());
				if (type == null) type = "application/octet-stream";
			}
			ex.getResponseHeaders().set("Content-Type", type);
			ex.sendResponseHeaders(200, body.length);
			try (OutputStream o = ex.getResponseBody()) {
				o.write(body);
			}
		} finally {
			ex.close();
		}
	}

	private String runService(byte[] request) {
		String code = "0", msg = "", result = "";
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setNamespaceAware(true);
			Document d = f.newDocumentBuilder().parse(new java.io.ByteArrayInputStream(request));
			String key = text(d, "interfacename") + "/" + text(d, "methodname");
			Handler h = handlers.get(key);
			if (h == null) throw new Fail("unknown method " + key);
			String p = text(d, "parameter").trim();
			Object r;
			synchronized (store) {
				r = h.handle(store, new JSONArray(p.isEmpty() ? "[]" : p));
			}
			result = r.toString();
		} catch (Fail e) {
			code = "1";
			msg = e.getMessage();
		} catch (Exception e) {
			e.printStackTrace();
			code = "1";
			msg = e.toString();
		}
		return "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
				+ "<ns2:runServiceResponse xmlns:ns2=\"http://service.webservice.example/\"><return>"
				+ "<errmsg>" + esc(msg) + "</errmsg><rescode>" + code + "</rescode><result>" + esc(result)
				+ "</result></return></ns2:runServiceResponse></soap:Body></soap:Envelope>";
	}

	private static String text(Document d, String name) {
		org.w3c.dom.NodeList l = d.getElementsByTagNameNS("*", name);
		return l.getLength() == 0 ? "" : l.item(0).getTextContent();
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) b.write(buf, 0, n);
		return b.toByteArray();
	}
}
