// Stand-in for the app's own server at Constants.Url, which can't be had here. It answers the two
// form POSTs that MainActivity sends:
//   newdevice  stores the device that it is sent and answers {"success":1,"devices":<count>}
//   getadsapp  answers {"data":[{"name","store_link","icon"},...]} with the apps that it holds for the
//              posted application_id, read at its start from a data file of tab-separated lines
//              "application_id name store_link icon"; a line that lacks a field sends its item
//              without it.
// Other GET paths serve the files in the data file's folder, such as the apps' icons.
//
//   java stubs/server/statsapp/StatsServer.java <port> <data file>
package statsapp;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StatsServer {

    private static final String[] APP_FIELDS = {"name", "store_link", "icon"};

    /** The devices registered so far, each as the fields that it was sent. */
    public final List<Map<String, String>> devices = Collections.synchronizedList(new ArrayList<>());
    private final List<String[]> apps = new ArrayList<>();
    private final Path folder;
    private final HttpServer server;

    public StatsServer(int port, Path data) throws IOException {
        folder = data.toAbsolutePath().getParent();
        for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
            if (!line.trim().isEmpty()) {
                apps.add(line.split("\t"));
            }
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (!exchange.getRequestMethod().equals("POST")) {
            Path file = folder.resolve(path.substring(1)).normalize();
            if (file.startsWith(folder) && Files.isRegularFile(file)) {
                answer(exchange, 200, Files.readAllBytes(file));
            } else {
                answer(exchange, 404, new byte[0]);
            }
            return;
        }
        Map<String, String> form = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        StringBuilder json = new StringBuilder();
        if (path.endsWith("/newdevice")) {
            devices.add(form);
            System.out.println("newdevice " + form);
            json.append("{\"success\":1,\"devices\":").append(devices.size()).append('}');
        } else if (path.endsWith("/getadsapp")) {
            json.append("{\"data\":[");
            String separator = "";
            for (String[] app : apps) {
                if (app[0].equals(form.get("application_id"))) {
                    json.append(separator).append('{');
                    String comma = "";
                    for (int i = 0; i < APP_FIELDS.length && i + 1 < app.length; i++) {
                        if (!app[i + 1].isEmpty()) {
                            json.append(comma).append(quote(APP_FIELDS[i])).append(':').append(quote(app[i + 1]));
                            comma = ",";
                        }
                    }
                    json.append('}');
                    separator = ",";
                }
            }
            json.append("]}");
        } else {
            answer(exchange, 404, new byte[0]);
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        answer(exchange, 200, json.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, String> form(String body) {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                form.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static String quote(String text) {
        StringBuilder quoted = new StringBuilder("\"");
        for (char c : text.toCharArray()) {
            if (c == '"' || c == '\\') {
                quoted.append('\\').append(c);
            } else if (c < ' ') {
                quoted.append(String.format("\\u%04x", (int) c));
            } else {
                quoted.append(c);
            }
        }
        return quoted.append('"').toString();
    }

    private static void answer(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        StatsServer server = new StatsServer(Integer.parseInt(args[0]), Paths.get(args[1]));
        System.out.println("Serving on http://127.0.0.1:" + server.port() + "/");
    }
}
