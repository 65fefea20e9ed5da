// Stand-in for the game's manager server, on 127.0.0.1 at the address that the managerpage.url
// setting names. It decodes the Base64 JSON that ManagerPage posts and answers in Base64 JSON, with
// the same line breaks, from its own state: the notice it holds, and the presents still pending
// for the request's hubid (no present_list for a hubid that never had one). A present whose
// confirmkey a request sends back counts as delivered and is not sent again.
package stub.managerserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ManagerServer {
	private static ManagerServer server;

	/** The notice and its url, or null when there is none. */
	public String notice = null;
	public String url = null;
	/** How many requests came in. */
	public int requests = 0;
	private final Map<String, List<JSONObject>> presents = new HashMap<String, List<JSONObject>>();
	private int nextConfirmKey = 1;

	/** The server at the managerpage.url address, started on first use. */
	public static synchronized ManagerServer get() throws IOException {
		if(server == null) server = new ManagerServer(URI.create(System.getProperty("managerpage.url")));
		return server;
	}

	private ManagerServer(URI address) throws IOException {
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", address.getPort()), 0);
		http.createContext(address.getPath(), this::answer);
		http.start();
	}

	public synchronized void reset() {
		notice = url = null;
		requests = 0;
		presents.clear();
	}

	public synchronized void addPresent(String hubID, int diamond, String description) throws JSONException {
		presents.computeIfAbsent(hubID, id -> new ArrayList<JSONObject>()).add(new JSONObject()
			.put("diamond", diamond).put("confirmkey", nextConfirmKey++).put("description", description));
	}

	private synchronized void answer(HttpExchange exchange) throws IOException {
		try {
			requests++;
			JSONObject request = new JSONObject(new String(Base64.getMimeDecoder().decode(exchange.getRequestBody().readAllBytes()), StandardCharsets.UTF_8));
			String hubID = request.getString("hubid");
			List<JSONObject> pending = presents.getOrDefault(hubID, new ArrayList<JSONObject>());
			JSONArray confirmed = request.getJSONArray("confirmkey");
			for(Iterator<JSONObject> it = pending.iterator(); it.hasNext(); ) {
				int key = it.next().getInt("confirmkey");
				for(int i = 0; i < confirmed.length(); i++) if(confirmed.getInt(i) == key) it.remove();
			}
			JSONObject answer = notice != null
				? new JSONObject().put("result", 100).put("notice", notice).put("url", url)
				: new JSONObject().put("result", 200).put("resultmsg", "no notice");
			if(presents.containsKey(hubID)) answer.put("present_list", new JSONArray(pending));
			byte[] body = Base64.getMimeEncoder(96, "\n".getBytes()).encode(answer.toString().getBytes(StandardCharsets.UTF_8));
			exchange.sendResponseHeaders(200, body.length);
			try(OutputStream out = exchange.getResponseBody()) { out.write(body); }
		} catch(JSONException e) {
			exchange.sendResponseHeaders(400, -1);
			exchange.close();
		}
	}
}
