/*
 * Stand-in for the agency's web server, which is not part of this repository. It answers the
 * *.php requests of the clients program as ../shared/design.md describes them, from plain text
 * files in a data folder that it reads on each request and writes on each change.
 *
 * Run: java stubs/AgencyServer.java [port] [dataFolder]   (defaults 8000 and stubs/data)
 *
 * Every file holds one record a line, its fields joined by '$':
 *   clients.txt     id$name$position$username$password$email
 *   jobOrders.txt   clientId$status$ then the JobOrderModel fields; status pending, cancelled or checked
 *   candidates.txt  clientId$status$ then the CandidateModel fields; status found, checked or deleted
 *   resumes.txt     the ResumeModel fields (id$...$candidateId)
 *   checks.txt      jobOrderId$candidateId$clientId, one line a candidate checked for a job request
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AgencyServer {

    /** JobOrderModel's fields in declaration order, as insertJob.php's parameters name them. */
    static final String[] JOB_FIELDS = {"jobOrderId", "position", "dateInserted", "firm", "department",
        "contactName", "address", "billingContact", "businessType", "phone", "educationalRequirements", "salary",
        "startingDate", "experienceRequirements", "newPosition", "duties", "bonuses", "travelRequirements", "car",
        "careerOpportunities", "interview", "orderTaker", "placementFee", "counselorUltimatePlacement",
        "invoiceNo", "placementDate", "actualStartingDate"};
    static final List<String> NUMBERS = Arrays.asList("salary", "placementFee", "invoiceNo");
    static final int INVOICE = 2 + 24;                  // jobOrders.txt column of invoiceNo.

    static Path data;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8000;
        data = Path.of(args.length > 1 ? args[1] : "stubs/data");
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", AgencyServer::handle);
        server.start();
        System.out.println("Agency server stand-in on http://localhost:" + port + "/ with data in " + data.toAbsolutePath());
    }

    static synchronized void handle(HttpExchange exchange) throws IOException {
        String page = exchange.getRequestURI().getPath().substring(1);
        boolean post = exchange.getRequestMethod().equals("POST");
        Map<String, String> p = post
                ? params(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), false)
                : params(exchange.getRequestURI().getRawQuery(), true);
        int status = 200;
        String answer;
        try {
            answer = answer(page, p);
            if (answer == null) {
                status = 404;
                answer = "An error occurred: no such page";
            }
        } catch (RuntimeException ex) {
            answer = "An error occurred: " + ex.getMessage();
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The request's parameters. A '+' in a GET query stays a '+': the client quotes only what a URL can't hold. */
    static Map<String, String> params(String text, boolean query) {
        Map<String, String> p = new HashMap<>();
        if (text != null) {
            for (String pair : text.split("&")) {
                String[] kv = pair.split("=", 2);
                String value = kv.length > 1 ? kv[1] : "";
                p.put(kv[0], URLDecoder.decode(query ? value.replace("+", "%2B") : value, StandardCharsets.UTF_8));
            }
        }
        return p;
    }

    /** The answer to one request, or null for an unknown page. */
    static String answer(String page, Map<String, String> p) throws IOException {
        List<String[]> clients = read("clients.txt");
        switch (page) {
            case "checkClientsLogin.php":
                for (String[] c : clients) {
                    if (c[3].equals(p.get("user")) && c[4].equals(p.get("pass"))) {
                        long max = 0;
                        for (String[] j : read("jobOrders.txt")) {
                            if (j[0].equals(c[0])) {
                                max = Math.max(max, Long.parseLong(j[INVOICE]));
                            }
                        }
                        return String.join("$", c[0], c[1], c[2], c[4], c[5], String.valueOf(max));
                    }
                }
                return "";
            case "checkClientsByEmail.php":
                for (String[] c : clients) {
                    if (c[5].equalsIgnoreCase(p.get("email"))) {
                        return c[3] + "$" + c[4];
                    }
                }
                return "";
            case "checkClientsRegistration.php": {
                Set<String> taken = new LinkedHashSet<>();
                for (String[] c : clients) {
                    if (c[1].equalsIgnoreCase(p.get("company"))) {
                        taken.add("company name");
                    }
                    if (c[3].equals(p.get("user"))) {
                        taken.add("username");
                    }
                    if (c[5].equalsIgnoreCase(p.get("email"))) {
                        taken.add("email");
                    }
                }
                return taken.isEmpty() ? "Ok" : "Taken already: " + String.join(", ", taken);
            }
            case "registerClient.php":
                for (String[] c : clients) {
                    if (c[3].equals(p.get("user"))) {
                        return "An error occurred: the username " + p.get("user") + " is taken, please register again.";
                    }
                }
                clients.add(new String[] {String.valueOf(nextId(clients, 0)), need(p, "company"), need(p, "position"),
                    need(p, "user"), need(p, "pass"), need(p, "email")});
                write("clients.txt", clients);
                return "Your account has been activated! You can log in now.";
            case "clientsJobOrders.php": {
                List<String[]> jobs = records("jobOrders.txt", p.get("id"), "pending");
                jobs.sort((a, b) -> Long.compare(Long.parseLong(b[0]), Long.parseLong(a[0])));
                return lines(jobs);
            }
            case "candidatesFound.php":
                return lines(records("candidates.txt", p.get("id"), "found"));
            case "candidatesResumes.php": {
                Set<String> found = new HashSet<>();
                for (String[] c : records("candidates.txt", p.get("id"), "found")) {
                    found.add(c[0]);
                }
                List<String[]> resumes = new ArrayList<>();
                for (String[] r : read("resumes.txt")) {
                    if (found.contains(r[r.length - 1])) {
                        resumes.add(r);
                    }
                }
                return lines(resumes);
            }
            case "insertJob.php": {
                client(clients, p.get("clientId"));
                List<String[]> jobs = read("jobOrders.txt");
                String[] job = new String[2 + JOB_FIELDS.length];
                job[0] = p.get("clientId");
                job[1] = "pending";
                job[2] = String.valueOf(nextId(jobs, 2));
                for (int i = 1; i < JOB_FIELDS.length; i++) {
                    String value = need(p, JOB_FIELDS[i]);
                    if (NUMBERS.contains(JOB_FIELDS[i])) {
                        double number = Double.parseDouble(value.isEmpty() ? "0" : value);
                        value = JOB_FIELDS[i].equals("invoiceNo") ? String.valueOf((long) number) : String.valueOf(number);
                    }
                    job[2 + i] = value;
                }
                jobs.add(job);
                write("jobOrders.txt", jobs);
                return job[2];
            }
            case "cancelJob.php": {
                List<String[]> jobs = read("jobOrders.txt");
                find(jobs, 2, p.get("jobId"), null, "pending", "job request")[1] = "cancelled";
                write("jobOrders.txt", jobs);
                return "Your job request has been cancelled!";
            }
            case "checkCandidate.php": {
                List<String[]> jobs = read("jobOrders.txt");
                List<String[]> candidates = read("candidates.txt");
                String[] job = find(jobs, 2, p.get("jobOrderId"), p.get("clientId"), "pending", "job request");
                String[] candidate = find(candidates, 2, p.get("candidateId"), p.get("clientId"), "found", "candidate");
                job[1] = "checked";
                candidate[1] = "checked";
                List<String[]> checks = read("checks.txt");
                checks.add(new String[] {job[2], candidate[2], p.get("clientId")});
                write("jobOrders.txt", jobs);
                write("candidates.txt", candidates);
                write("checks.txt", checks);
                return "The candidate has been checked! The agency will arrange an interview.";
            }
            case "deleteCandidateFound.php": {
                List<String[]> candidates = read("candidates.txt");
                find(candidates, 2, p.get("candidateId"), p.get("clientId"), "found", "candidate")[1] = "deleted";
                write("candidates.txt", candidates);
                return "The candidate has been deleted from your list!";
            }
            case "updateClientPass.php":
                client(clients, p.get("id"))[4] = need(p, "pass");
                write("clients.txt", clients);
                return "Your password has been changed!";
            case "updateClientEmail.php": {
                String[] client = client(clients, p.get("id"));
                for (String[] c : clients) {
                    if (c != client && c[5].equalsIgnoreCase(p.get("email"))) {
                        return "Email is used by another client!";
                    }
                }
                client[5] = need(p, "email");
                write("clients.txt", clients);
                return "Your email has been changed!";
            }
            default:
                return null;
        }
    }

    /** A parameter's value, which must be there and must not break a record. */
    static String need(Map<String, String> p, String name) {
        String value = p.get(name);
        if (value == null || value.contains("$") || value.contains("\n")) {
            throw new IllegalArgumentException("missing or invalid " + name);
        }
        return value;
    }

    static String[] client(List<String[]> clients, String id) {
        for (String[] c : clients) {
            if (c[0].equals(id)) {
                return c;
            }
        }
        throw new IllegalArgumentException("no such client");
    }

    /** The record of that id, client (null for any) and status, of a file with clientId$status$ columns. */
    static String[] find(List<String[]> records, int idColumn, String id, String clientId, String status, String what) {
        for (String[] r : records) {
            if (r[idColumn].equals(id) && (clientId == null || r[0].equals(clientId)) && r[1].equals(status)) {
                return r;
            }
        }
        throw new IllegalArgumentException("no such " + what);
    }

    /** The model fields of a client's records that have the status. */
    static List<String[]> records(String file, String clientId, String status) throws IOException {
        List<String[]> result = new ArrayList<>();
        for (String[] r : read(file)) {
            if (r[0].equals(clientId) && r[1].equals(status)) {
                result.add(Arrays.copyOfRange(r, 2, r.length));
            }
        }
        return result;
    }

    static long nextId(List<String[]> records, int idColumn) {
        long max = 0;
        for (String[] r : records) {
            max = Math.max(max, Long.parseLong(r[idColumn]));
        }
        return max + 1;
    }

    static String lines(List<String[]> records) {
        List<String> lines = new ArrayList<>();
        for (String[] r : records) {
            lines.add(String.join("$", r));
        }
        return String.join("\n", lines);
    }

    static List<String[]> read(String file) throws IOException {
        List<String[]> records = new ArrayList<>();
        Path path = data.resolve(file);
        if (Files.exists(path)) {
            for (String line : Files.readAllLines(path, StandardCharsets.UTF_8)) {
                if (!line.isBlank()) {
                    records.add(line.split("\\$", -1));
                }
            }
        }
        return records;
    }

    static void write(String file, List<String[]> records) throws IOException {
        Files.writeString(data.resolve(file), lines(records) + "\n", StandardCharsets.UTF_8);
    }
}
