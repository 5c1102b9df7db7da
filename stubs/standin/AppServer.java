// Stand-in for the app's own servers (the hosts of util/ServerUrls and route/ServerReporter, which
// stubs/hosts points at 127.0.0.1): one HTTP server on 127.0.0.1:80 answering
//   getBusInfojson.php       the latest report of each bus in bus-reports.json
//   check_version.php        the version in version.json
//   index.php?m=Ad&a=getad   the ad in ad.json (its picture and page are files under www/)
//   index.php?m=Adrecord...  accepted
//   responseAction.php       accepted
//   any other GET            the file at that path under www/ (ad picture, update download)
// While setDown(true) holds, every request is dropped unanswered (a server that is down).
// JSON replies carry the data file's fields under "edu" with desc "ok" and result_code 0, in ASCII
// (backslash-u escapes). Every request is appended to received.jsonl. All state is in files under the data
// directory (system property standin.server.dir, default target/stub-server), so servers and
// helpers in different class loaders agree; the start that binds the port seeds the directory from
// the defaults in standin/server/ on the class path.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AppServer
{
	public static final String DIR_PROPERTY = "standin.server.dir";
	public static final int PORT = 80;

	private static HttpServer server;
	private static final Object LOCK = new Object();

	/** One request as it arrived. */
	public static final class Received
	{
		public final String path;
		public final String query;
		public final String body;

		Received(JSONObject json)
		{
			path = json.optString("path");
			query = json.optString("query");
			body = json.optString("body");
		}

		/** The body read as a UTF-8 form (name=value&...). */
		public Map<String, String> form()
		{
			Map<String, String> form = new LinkedHashMap<String, String>();
			for (String pair : body.split("&"))
			{
				int eq = pair.indexOf('=');
				if (eq > 0)
				{
					form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
							URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
			return form;
		}
	}

	/**
	 * Starts the server unless it runs already: a second call, or a call in another class loader
	 * once port 80 is bound, just uses the running one.
	 */
	public static synchronized void start() throws IOException
	{
		if (server != null)
		{
			return;
		}
		final HttpServer created;
		try
		{
			created = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), PORT), 0);
		}
		catch (BindException e)
		{
			return;
		}
		seedDefaults();
		created.createContext("/", new HttpHandler()
		{
			@Override
			public void handle(HttpExchange exchange) throws IOException
			{
				answer(exchange);
			}
		});
		created.setExecutor(Executors.newCachedThreadPool(runnable -> {
			Thread thread = new Thread(runnable, "stand-in app server");
			thread.setDaemon(true);
			return thread;
		}));
		// Started from a daemon thread, so the server's dispatcher thread does not keep the JVM alive.
		Thread starter = new Thread(created::start);
		starter.setDaemon(true);
		starter.start();
		try
		{
			starter.join();
		}
		catch (InterruptedException e)
		{
			Thread.currentThread().interrupt();
		}
		server = created;
	}

	public static File dataDir()
	{
		File dir = new File(System.getProperty(DIR_PROPERTY, "target/stub-server")).getAbsoluteFile();
		dir.mkdirs();
		return dir;
	}

	/** Replaces the bus reports with a JSON array of report objects (plate, speed, order, provider_id, message_id, longitude, latitude, direction, report_time). */
	public static void writeBusPositions(String jsonArray) throws IOException
	{
		try
		{
			new JSONArray(jsonArray);
		}
		catch (JSONException e)
		{
			throw new IOException("not a JSON array: " + e.getMessage());
		}
		write("bus-reports.json", jsonArray.getBytes(StandardCharsets.UTF_8));
	}

	/** Adds a report of a bus at a position, reported now. */
	public static void addBusReport(String plate, double latitude, double longitude, int direction, int speed)
			throws IOException
	{
		synchronized (LOCK)
		{
			try
			{
				JSONArray reports = new JSONArray(read("bus-reports.json"));
				JSONObject report = new JSONObject();
				report.put("plate", plate);
				report.put("speed", String.valueOf(speed));
				report.put("order", "1");
				report.put("provider_id", "1");
				report.put("message_id", String.valueOf(reports.length() + 1));
				report.put("longitude", longitude);
				report.put("latitude", latitude);
				report.put("direction", direction);
				report.put("report_time", System.currentTimeMillis());
				reports.put(report);
				write("bus-reports.json", reports.toString().getBytes(StandardCharsets.UTF_8));
			}
			catch (JSONException e)
			{
				throw new IOException("bus-reports.json: " + e.getMessage());
			}
		}
	}

	/** Sets the version check_version.php offers; its download is served as www/download/tshua-<code>.apk. */
	public static void setVersion(int versionCode, String description) throws IOException
	{
		String name = "tshua-" + versionCode + ".apk";
		try
		{
			JSONObject result = new JSONObject();
			result.put("version_code", String.valueOf(versionCode));
			result.put("version_desc", description);
			result.put("download_url", "http://transit.example/download/" + name);
			write("version.json", new JSONObject().put("result", result).toString().getBytes(StandardCharsets.UTF_8));
		}
		catch (JSONException e)
		{
			throw new IOException(e.getMessage());
		}
		if (!new File(dataDir(), "www/download/" + name).exists())
		{
			writeUpdate(versionCode);
		}
	}

	/** The placeholder package the update downloads for the version. */
	private static void writeUpdate(int versionCode) throws IOException
	{
		write("www/download/tshua-" + versionCode + ".apk", ("stand-in update package, version " + versionCode + "\n").getBytes(StandardCharsets.UTF_8));
	}

	/** While down (a flag file in the data directory), requests are dropped unanswered: the connection closes with no reply. */
	public static void setDown(boolean down) throws IOException
	{
		if (down)
		{
			write("down", new byte[0]);
		}
		else
		{
			new File(dataDir(), "down").delete();
		}
	}

	/** Every request that arrived, oldest first. */
	public static List<Received> received() throws IOException
	{
		return received(null);
	}

	/** The requests whose path ends with the given text (e.g. "responseAction.php"), oldest first. */
	public static List<Received> received(String pathEnd) throws IOException
	{
		List<Received> list = new ArrayList<Received>();
		File log = new File(dataDir(), "received.jsonl");
		if (!log.exists())
		{
			return list;
		}
		for (String line : Files.readAllLines(log.toPath(), StandardCharsets.UTF_8))
		{
			if (line.trim().length() > 0)
			{
				Received request;
				try
				{
					request = new Received(new JSONObject(line));
				}
				catch (JSONException e)
				{
					throw new IOException("received.jsonl: " + e.getMessage());
				}
				if (pathEnd == null || request.path.endsWith(pathEnd))
				{
					list.add(request);
				}
			}
		}
		return list;
	}

	public static void clearReceived() throws IOException
	{
		write("received.jsonl", new byte[0]);
	}

	private static void seedDefaults() throws IOException
	{
		for (String name : new String[] { "bus-reports.json", "version.json", "ad.json" })
		{
			write(name, resource(name));
		}
		write("www/pic/ad1.png", resource("ad1.png"));
		write("www/ad/1.html", resource("ad1.html"));
		writeUpdate(1);
		clearReceived();
	}

	private static void answer(HttpExchange exchange) throws IOException
	{
		try
		{
			if (new File(dataDir(), "down").exists())
			{
				return;
			}
			String path = exchange.getRequestURI().getPath();
			String query = exchange.getRequestURI().getRawQuery();
			byte[] body = readAll(exchange.getRequestBody());
			record(exchange, path, query, new String(body, StandardCharsets.UTF_8));
			if (path.endsWith("/getBusInfojson.php"))
			{
				JSONObject edu = new JSONObject();
				edu.put("result", latestReports(new JSONArray(read("bus-reports.json"))));
				reply(exchange, edu);
			}
			else if (path.endsWith("/check_version.php"))
			{
				reply(exchange, new JSONObject(read("version.json")));
			}
			else if (path.endsWith("/index.php") && query != null && query.contains("m=Ad&"))
			{
				reply(exchange, new JSONObject(read("ad.json")));
			}
			else if (path.endsWith("/index.php") || path.endsWith("/responseAction.php"))
			{
				reply(exchange, new JSONObject());
			}
			else
			{
				File root = new File(dataDir(), "www").getCanonicalFile();
				File file = new File(root, path).getCanonicalFile();
				if (file.isFile() && file.getPath().startsWith(root.getPath() + File.separator))
				{
					send(exchange, 200, Files.readAllBytes(file.toPath()), "application/octet-stream");
				}
				else
				{
					send(exchange, 404, "not found\n".getBytes(StandardCharsets.UTF_8), "text/plain");
				}
			}
		}
		catch (Exception e)
		{
			send(exchange, 500, ascii(String.valueOf(e)).getBytes(StandardCharsets.UTF_8), "text/plain");
		}
		finally
		{
			exchange.close();
		}
	}

	/** The last report (by report_time, then file order) of each plate, in order of first appearance. */
	private static JSONArray latestReports(JSONArray reports) throws JSONException
	{
		Map<String, JSONObject> latest = new LinkedHashMap<String, JSONObject>();
		for (int i = 0; i < reports.length(); i++)
		{
			JSONObject report = reports.getJSONObject(i);
			String plate = report.optString("plate");
			JSONObject kept = latest.get(plate);
			if (kept == null || report.optLong("report_time") >= kept.optLong("report_time"))
			{
				latest.put(plate, report);
			}
		}
		return new JSONArray(latest.values());
	}

	private static void reply(HttpExchange exchange, JSONObject fields) throws IOException, JSONException
	{
		JSONObject edu = new JSONObject();
		edu.put("desc", "ok");
		edu.put("result_code", 0);
		for (Iterator<String> keys = fields.keys(); keys.hasNext();)
		{
			String key = keys.next();
			edu.put(key, fields.get(key));
		}
		String text = ascii(new JSONObject().put("edu", edu).toString());
		send(exchange, 200, text.getBytes(StandardCharsets.US_ASCII), "text/plain; charset=UTF-8");
	}

	private static void send(HttpExchange exchange, int status, byte[] bytes, String type) throws IOException
	{
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		if (bytes.length > 0)
		{
			OutputStream out = exchange.getResponseBody();
			out.write(bytes);
			out.close();
		}
	}

	private static void record(HttpExchange exchange, String path, String query, String body) throws IOException, JSONException
	{
		JSONObject line = new JSONObject();
		line.put("time", System.currentTimeMillis());
		line.put("method", exchange.getRequestMethod());
		line.put("host", String.valueOf(exchange.getRequestHeaders().getFirst("Host")));
		line.put("path", path);
		line.put("query", query == null ? "" : query);
		line.put("body", body);
		synchronized (LOCK)
		{
			FileOutputStream out = new FileOutputStream(new File(dataDir(), "received.jsonl"), true);
			out.write((ascii(line.toString()) + "\n").getBytes(StandardCharsets.US_ASCII));
			out.close();
		}
	}

	/** Writes non-ASCII characters as \\u escapes (the text is JSON, where they only occur inside strings). */
	private static String ascii(String text)
	{
		StringBuilder out = new StringBuilder(text.length());
		for (char c : text.toCharArray())
		{
			if (c < 0x80)
			{
				out.append(c);
			}
			else
			{
				out.append(String.format("\\u%04x", (int) c));
			}
		}
		return out.toString();
	}

	private static String read(String name) throws IOException
	{
		return new String(Files.readAllBytes(new File(dataDir(), name).toPath()), StandardCharsets.UTF_8);
	}

	/** Writes the file whole (through a temporary file), so a reader never sees half of it. */
	private static void write(String name, byte[] bytes) throws IOException
	{
		File file = new File(dataDir(), name);
		file.getParentFile().mkdirs();
		File temp = new File(file.getParentFile(), file.getName() + ".tmp" + Thread.currentThread().getId());
		Files.write(temp.toPath(), bytes);
		Files.move(temp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
	}

	private static byte[] resource(String name) throws IOException
	{
		InputStream in = AppServer.class.getResourceAsStream("server/" + name);
		if (in == null)
		{
			throw new IOException("standin/server/" + name + " not on the class path");
		}
		return readAll(in);
	}

	private static byte[] readAll(InputStream in) throws IOException
	{
		byte[] bytes = in.readAllBytes();
		in.close();
		return bytes;
	}
}
