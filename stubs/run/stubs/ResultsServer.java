// Stand-in for the results server, which can't be had here: a small HTTP server on 127.0.0.1
// that answers the app's three requests from a seats file (stubs/seats.json), read anew for each
// request. The app's URLs stay as written: proxyHttp() sends this JVM's http:// requests here.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResultsServer implements HttpHandler {
    private final File seatsFile;
    private final HttpServer server;

    public ResultsServer(File seatsFile) throws IOException {
        this.seatsFile = seatsFile;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/election/", this);
        server.start();
    }

    /** Points Java's HTTP proxy at this server, so that every http:// request reaches it. */
    public void proxyHttp() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        byte[] body;
        int status = 200;
        try {
            JSONArray seats = new JSONArray(new String(Files.readAllBytes(seatsFile.toPath()), "UTF-8"));
            if (path.equals("/election/")) {
                body = seats.toString().getBytes("UTF-8");
            } else if (path.equals("/election/index.php")) {
                body = seatsNumbered(seats, query == null ? "" : idOf(query)).toString().getBytes("UTF-8");
            } else if (path.equals("/election/index2.php")) {
                body = new JSONArray().put(totals(seats)).toString().getBytes("UTF-8");
            } else {
                status = 404;
                body = new byte[0];
            }
        } catch (JSONException e) {
            status = 500;
            body = e.toString().getBytes("UTF-8");
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String idOf(String query) throws IOException {
        for (String parameter : query.split("&")) {
            if (parameter.startsWith("id=")) {
                return URLDecoder.decode(parameter.substring(3), "UTF-8");
            }
        }
        return "";
    }

    /** The seats whose seat_no equals id; an empty id gives every seat. */
    private static JSONArray seatsNumbered(JSONArray seats, String id) throws JSONException {
        if (id.isEmpty()) {
            return seats;
        }
        JSONArray matches = new JSONArray();
        for (int i = 0; i < seats.length(); i++) {
            if (seats.getJSONObject(i).getString("seat_no").equals(id)) {
                matches.put(seats.getJSONObject(i));
            }
        }
        return matches;
    }

    /** The seats each party leads (more votes than both others) and each party's votes summed. */
    private static JSONObject totals(JSONArray seats) throws JSONException {
        String[] parties = {"al", "bnp", "jp"};
        long[] led = new long[3];
        long[] votes = new long[3];
        for (int i = 0; i < seats.length(); i++) {
            JSONObject seat = seats.getJSONObject(i);
            int leader = -1;
            long most = -1;
            for (int p = 0; p < 3; p++) {
                long partyVotes = seat.getLong(parties[p]);
                votes[p] += partyVotes;
                if (partyVotes > most) {
                    most = partyVotes;
                    leader = p;
                } else if (partyVotes == most) {
                    leader = -1;
                }
            }
            if (leader >= 0) {
                led[leader]++;
            }
        }
        JSONObject totals = new JSONObject();
        for (int p = 0; p < 3; p++) {
            totals.put(parties[p], led[p]).put(parties[p] + "v", votes[p]);
        }
        return totals;
    }
}
