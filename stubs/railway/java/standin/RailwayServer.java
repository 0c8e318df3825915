// Stand-in for the railway enquiry servers that the app names (not reachable here): the route JSON
// at railenquiry.in and the mntes pages at enquiry.indianrail.gov.in (home page, station list,
// running status). One small local server that computes each answer from the request and the
// trains in stubs/railway/trains.txt. The app's addresses stay as they are: start() points the JVM's
// http and https proxy settings at this server, which answers CONNECT with TLS under the
// certificate in stubs/railway/railway.p12 (the JVM trusts it through javax.net.ssl.trustStore).
package standin;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

public final class RailwayServer implements Closeable {
    static final String[] DAYS = {"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};

    static final class Station {
        String code, name, arrival, departure, platform;
        int dayno, distance, delay;
    }

    static final class Train {
        String number, name, type;
        boolean[] runs = new boolean[8]; // indexed by Calendar.DAY_OF_WEEK
        boolean daily;
        List<Station> stations = new ArrayList<>();
    }

    private final Map<String, Train> trains = new LinkedHashMap<>();
    private final String page;
    private final ServerSocket serverSocket;
    private final SSLContext tls;

    /**
     * Starts the server on a free loopback port, answering the mntes pages under the given page
     * name ("q" unless told), and aims the JVM's proxy settings at it.
     */
    public static RailwayServer start(String page) throws Exception {
        RailwayServer server = new RailwayServer(new File(System.getProperty("railway.dir", "stubs/railway")), page);
        String port = String.valueOf(server.serverSocket.getLocalPort());
        for (String scheme : new String[]{"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", port);
        }
        return server;
    }

    RailwayServer(File dir, String page) throws Exception {
        this.page = page;
        Train train = null;
        for (String line : Files.readAllLines(new File(dir, "trains.txt").toPath(), StandardCharsets.UTF_8)) {
            if (line.trim().isEmpty() || line.startsWith("#")) continue;
            String[] f = line.split("\\|");
            if (f[0].equals("train")) {
                train = new Train();
                train.number = f[1];
                train.name = f[2];
                train.type = f[3];
                train.daily = f[4].equals("Daily");
                for (int d = 0; d < 7; d++) train.runs[d + 1] = train.daily || f[4].contains(DAYS[d]);
                trains.put(train.number, train);
            } else {
                Station s = new Station();
                s.code = f[0];
                s.name = f[1];
                s.arrival = f[2];
                s.departure = f[3];
                s.dayno = Integer.parseInt(f[4]);
                s.distance = Integer.parseInt(f[5]);
                s.platform = f[6];
                s.delay = Integer.parseInt(f[7]);
                train.stations.add(s);
            }
        }
        char[] password = "railway".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(new File(dir, "railway.p12"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        serverSocket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread acceptor = new Thread(this::acceptLoop, "railway-stand-in");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    @Override
    public void close() throws IOException {
        serverSocket.close();
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                final Socket socket = serverSocket.accept();
                new Thread(() -> serve(socket)).start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        try (Socket plain = socket) {
            Request request = Request.read(plain.getInputStream());
            if (request == null) return;
            if (request.method.equals("CONNECT")) {
                OutputStream out = plain.getOutputStream();
                out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                out.flush();
                String host = request.target.split(":")[0];
                try (SSLSocket secure = (SSLSocket) tls.getSocketFactory().createSocket(plain, host, plain.getPort(), false)) {
                    secure.setUseClientMode(false);
                    Request inner = Request.read(secure.getInputStream());
                    if (inner != null) answer(inner, secure.getOutputStream());
                }
            } else {
                answer(request, plain.getOutputStream());
            }
        } catch (Exception e) {
            // a client that went away: nothing to answer
        }
    }

    private void answer(Request request, OutputStream out) throws IOException {
        String target = request.target.replaceFirst("^https?://[^/]+", "");
        int q = target.indexOf('?');
        String path = q < 0 ? target : target.substring(0, q);
        String query = q < 0 ? "" : target.substring(q + 1);
        int status = 200;
        String type = "text/html", body;
        if (path.equals("/enquiry/route.php")) {
            type = "application/json";
            body = route(query);
        } else if (path.equals("/mntes/") || path.equals("/mntes")) {
            body = "<html><body><a href=\"" + page + "?opt=MainMenu&subOpt=home&lang=hi\">Hindi</a>"
                    + "<a href=\"" + page + "?opt=MainMenu&subOpt=home&lang=en\">English</a></body></html>";
        } else if (path.equals("/mntes/" + page) && query.contains("subOpt=FindStationList")) {
            body = stationList(form(request.body));
        } else if (path.equals("/mntes/" + page) && query.contains("subOpt=ShowRunC")) {
            body = runningStatus(form(request.body), new Date());
        } else {
            status = 404;
            body = "<html><body>Not Found</body></html>";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        String head = "HTTP/1.1 " + status + (status == 200 ? " OK" : " Not Found") + "\r\nContent-Type: " + type
                + "; charset=utf-8\r\nContent-Length: " + bytes.length + "\r\nConnection: close\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.US_ASCII));
        out.write(bytes);
        out.flush();
    }

    /** The route JSON for trainno=N. */
    String route(String query) {
        String number = "";
        for (String pair : query.split("&")) {
            if (pair.startsWith("trainno=")) number = decode(pair.substring(8));
        }
        Train t = trains.get(number);
        if (t == null) return "";
        Station from = t.stations.get(0), to = t.stations.get(t.stations.size() - 1);
        StringBuilder json = new StringBuilder("{");
        field(json, "trainno", t.number).append(',');
        field(json, "trainname", t.name).append(',');
        field(json, "fromcode", from.code).append(',');
        field(json, "fromname", from.name).append(',');
        field(json, "tocode", to.code).append(',');
        field(json, "toname", to.name).append(",\"stations\":[");
        for (int i = 0; i < t.stations.size(); i++) {
            Station s = t.stations.get(i);
            json.append(i == 0 ? "{" : ",{");
            field(json, "sno", String.valueOf(i + 1)).append(',');
            field(json, "stcode", s.code).append(',');
            field(json, "stname", s.name).append(',');
            field(json, "arrival", s.arrival).append(',');
            field(json, "departure", s.departure).append(',');
            field(json, "dayno", String.valueOf(s.dayno)).append(',');
            field(json, "distance", String.valueOf(s.distance)).append('}');
        }
        json.append("],\"traininfo\":{");
        field(json, "traintype", t.type);
        String[] keys = {"sun", "mon", "tue", "wed", "thr", "fri", "sat"};
        for (int d = 0; d < 7; d++) {
            field(json.append(','), keys[d], t.runs[d + 1] ? "1" : "0");
        }
        return json.append("}}").toString();
    }

    private static StringBuilder field(StringBuilder json, String key, String value) {
        return json.append('"').append(key).append("\":\"").append(value.replace("\"", "\\\"")).append('"');
    }

    /** The station select for trainNo: each option titled with the days the train is there. */
    String stationList(Map<String, String> form) {
        Train t = trains.get(form.get("trainNo"));
        if (t == null) return "<html><body><div class=\"errorTextL11\">Invalid Train No</div></body></html>";
        StringBuilder html = new StringBuilder("<html><body><form><select id=\"jStation\" name=\"jStation\">"
                + "<option value=\"\" title=\"\">Select Station</option>");
        SimpleDateFormat weekday = new SimpleDateFormat("EEE", Locale.ENGLISH);
        for (Station s : t.stations) {
            StringBuilder title = new StringBuilder();
            if (t.daily) {
                title.append("Daily");
            } else {
                Calendar day = Calendar.getInstance();
                for (int d = Calendar.SUNDAY; d <= Calendar.SATURDAY; d++) {
                    if (!t.runs[d]) continue;
                    day.set(Calendar.DAY_OF_WEEK, d);
                    day.add(Calendar.DAY_OF_MONTH, s.dayno - 1);
                    title.append(title.length() == 0 ? "" : " ").append(weekday.format(day.getTime()));
                    day.add(Calendar.DAY_OF_MONTH, 1 - s.dayno);
                }
            }
            html.append("<option value=\"").append(s.code).append("#false\" title=\"").append(title).append("\">")
                    .append(s.name).append("</option>");
        }
        return html.append("</select></form></body></html>").toString();
    }

    /** The ResTab table of one train at one station on jDate, as the clock "now" finds it. */
    String runningStatus(Map<String, String> form, Date now) {
        Train t = trains.get(form.get("trainNo"));
        if (t == null) return "<html><body>Invalid Train No</body></html>";
        String code = String.valueOf(form.get("jStation")).split("#")[0];
        Station at = null;
        for (Station s : t.stations) if (s.code.equals(code)) at = s;
        Calendar start = Calendar.getInstance();
        try {
            start.setTime(new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH).parse(String.valueOf(form.get("jDate"))));
        } catch (ParseException e) {
            return "<html><body>Invalid Journey Date</body></html>";
        }
        if (at == null) return "<html><body>Train does not touch this station</body></html>";
        start.add(Calendar.DAY_OF_MONTH, 1 - at.dayno);
        if (!t.runs[start.get(Calendar.DAY_OF_WEEK)]) {
            return "<html><body>Train does not run on the given date</body></html>";
        }
        String last = "Yet to start from " + t.stations.get(0).name;
        for (Station s : t.stations) {
            // Each station's delay is the fixed number of minutes read from trains.txt, the same
            // on every date. Last Location therefore follows only from the timetable plus that
            // delay, measured against the local clock. The live running-status service instead
            // reports where the train has actually got to.
            Date passed = at(start, s, s.departure.equals("--") ? s.arrival : s.departure, s.delay);
            if (!passed.after(now)) last = "Departed from " + s.name + " (" + s.code + ") at " + show(passed);
        }
        StringBuilder html = new StringBuilder("<html><body><table id=\"ResTab\"><tr><th colspan=\"2\">Running Status</th></tr>");
        row(html, "Train Name", t.number + " " + t.name);
        row(html, "Journey Station", at.name);
        row(html, "Journey Date", form.get("jDate"));
        times(html, "Arrival", start, at, at.arrival, now);
        times(html, "Departure", start, at, at.departure, now);
        row(html, "Exp. Platform No.", at.platform);
        row(html, "Last Location", last);
        return html.append("</table></body></html>").toString();
    }

    private void times(StringBuilder html, String what, Calendar start, Station s, String time, Date now) {
        if (time.equals("--")) {
            row(html, "Scheduled " + what, what.equals("Arrival") ? "Source" : "Destination");
            row(html, "Expected " + what, "--");
            row(html, "Delay " + what, "On Time");
            return;
        }
        Date expected = at(start, s, time, s.delay);
        row(html, "Scheduled " + what, show(at(start, s, time, 0)));
        row(html, (expected.after(now) ? "Expected " : "Actual ") + what, show(expected));
        row(html, "Delay " + what, s.delay == 0 ? "On Time"
                : String.format("Delayed by %02d:%02d", s.delay / 60, s.delay % 60));
    }

    private static Date at(Calendar start, Station s, String time, int delay) {
        Calendar c = (Calendar) start.clone();
        String[] hm = time.split(":");
        c.add(Calendar.DAY_OF_MONTH, s.dayno - 1);
        c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hm[0]));
        c.set(Calendar.MINUTE, Integer.parseInt(hm[1]) + delay);
        return c.getTime();
    }

    private static String show(Date date) {
        return new SimpleDateFormat("HH:mm dd-MMM", Locale.ENGLISH).format(date);
    }

    private static void row(StringBuilder html, String label, String value) {
        html.append("<tr><td>").append(label).append("</td><td>").append(value).append("</td></tr>");
    }

    private static Map<String, String> form(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) form.put(pair.substring(0, eq), decode(pair.substring(eq + 1)));
        }
        return form;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    /** One HTTP request: its line, and its body by Content-Length. */
    static final class Request {
        String method, target, body;

        static Request read(InputStream in) throws IOException {
            String line = line(in);
            if (line == null || line.isEmpty()) return null;
            Request r = new Request();
            r.method = line.substring(0, line.indexOf(' '));
            r.target = line.substring(line.indexOf(' ') + 1, line.lastIndexOf(' '));
            int length = 0;
            for (String h = line(in); h != null && !h.isEmpty(); h = line(in)) {
                if (h.toLowerCase().startsWith("content-length:")) length = Integer.parseInt(h.substring(15).trim());
            }
            byte[] body = new byte[length];
            for (int n = 0; n < length; ) {
                int k = in.read(body, n, length - n);
                if (k < 0) break;
                n += k;
            }
            r.body = new String(body, StandardCharsets.UTF_8);
            return r;
        }

        private static String line(InputStream in) throws IOException {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            for (int c = in.read(); c != '\n'; c = in.read()) {
                if (c < 0) return bytes.size() == 0 ? null : bytes.toString("UTF-8");
                if (c != '\r') bytes.write(c);
            }
            return bytes.toString("UTF-8");
        }
    }
}
