package clients;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Objects;
import java.util.Properties;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Talks to the agency's web server and mail server, and holds the checks and the details layout
 * that the windows share. The server's base URL is the setting clients.domain; mail goes through
 * JavaMail's own mail.smtp.host, mail.smtp.port and mail.from settings.
 */
public class Helper {

    private static final int TIMEOUT = 5000;    // Milliseconds to wait for the server.

    /**
     * The server's base URL, ending in '/'.
     */
    public String getDomainName() {
        String domain = System.getProperty("clients.domain", "http://localhost:8000/");
        return domain.endsWith("/") ? domain : domain + "/";
    }

    /**
     * True when the server answers at all within the timeout.
     */
    public boolean isConnected() {
        try {
            HttpURLConnection connection = open(getDomainName());
            connection.getResponseCode();
            connection.disconnect();
            return true;
        } catch (IOException ex) {
            return false;
        }
    }

    public boolean emailValidity(String email) {
        return email.matches("[A-Za-z0-9._%-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}");
    }

    /**
     * '$' separates a record's fields and '@' stands for a newline in the server's records, so a
     * field may hold neither.
     */
    public boolean fieldValidity(String field) {
        return !field.contains("$") && !field.contains("@");
    }

    /**
     * GETs the url, whose values may be unencoded, and returns the answer's body.
     */
    public String getMethod(String url) throws IOException {
        return read(open(url));
    }

    /**
     * POSTs the form-encoded parameters to the url and returns the answer's body.
     */
    public String postMethod(String url, String parameters) throws IOException {
        HttpURLConnection connection = open(url);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(parameters.getBytes(StandardCharsets.UTF_8));
        }
        return read(connection);
    }

    /**
     * Sends an HTML mail through the SMTP server of the mail.* settings.
     */
    public void sendEmail(String to, String text, String subject) throws MessagingException {
        Properties properties = new Properties();
        properties.put("mail.smtp.host", System.getProperty("mail.smtp.host", "localhost"));
        properties.put("mail.smtp.port", System.getProperty("mail.smtp.port", "3025"));
        properties.put("mail.from", System.getProperty("mail.from", "agency@mail.example"));

        MimeMessage message = new MimeMessage(Session.getInstance(properties));
        message.setFrom();
        message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(to));
        message.setSubject(subject, "UTF-8");
        message.setContent(text, "text/html; charset=UTF-8");
        Transport.send(message);
    }

    /**
     * Shows the connection error on the parent if the finished task failed: the server or the
     * mail server did not answer, or the server's answer could not be read.
     */
    public void showFailure(Component parent, Future<?> task) {
        try {
            task.get();
        } catch (InterruptedException | ExecutionException ex) {
            JOptionPane.showMessageDialog(parent, "Please check your internet connection!", "Error", JOptionPane.ERROR_MESSAGE);
        }
    }

    public int getJobModelIndex(long jobOrderId, ArrayList<JobOrderModel> jobOrderModel) {
        for (int i = 0; i < jobOrderModel.size(); i++) {
            if (jobOrderModel.get(i).jobOrderId == jobOrderId) {
                return i;
            }
        }
        return -1;
    }

    public int getCandidateModelIndex(long candidateId, ArrayList<CandidateModel> candidatesModel) {
        for (int i = 0; i < candidatesModel.size(); i++) {
            if (candidatesModel.get(i).candidateId == candidateId) {
                return i;
            }
        }
        return -1;
    }

    public ArrayList<JobOrderModel> getJobOrders(String url) throws IOException {
        ArrayList<JobOrderModel> jobOrders = new ArrayList<JobOrderModel>();
        for (String[] fields : getRecords(url)) {
            JobOrderModel item = new JobOrderModel();
            int i = 0;
            item.jobOrderId = Long.parseLong(fields[i++]);
            item.position = fields[i++];
            item.dateInserted = fields[i++];
            item.firm = fields[i++];
            item.department = fields[i++];
            item.contactName = fields[i++];
            item.address = fields[i++];
            item.billingContact = fields[i++];
            item.businessType = fields[i++];
            item.phone = fields[i++];
            item.educationalRequirements = fields[i++];
            item.salary = Double.parseDouble(fields[i++]);
            item.startingDate = fields[i++];
            item.experienceRequirements = fields[i++];
            item.newPosition = fields[i++];
            item.duties = fields[i++];
            item.bonuses = fields[i++];
            item.travelRequirements = fields[i++];
            item.car = fields[i++];
            item.careerOpportunities = fields[i++];
            item.interview = fields[i++];
            item.orderTaker = fields[i++];
            item.placementFee = Double.parseDouble(fields[i++]);
            item.counselorUltimate = fields[i++];
            item.invoiceNo = Long.parseLong(fields[i++]);
            item.placementDate = fields[i++];
            item.actualStartingDate = fields[i++];
            jobOrders.add(item);
        }
        return jobOrders;
    }

    public ArrayList<CandidateModel> getCandidates(String url) throws IOException {
        ArrayList<CandidateModel> candidates = new ArrayList<CandidateModel>();
        for (String[] fields : getRecords(url)) {
            CandidateModel item = new CandidateModel();
            int i = 0;
            item.candidateId = Long.parseLong(fields[i++]);
            item.name = fields[i++];
            item.address = fields[i++];
            item.birthdate = fields[i++];
            item.email = fields[i++];
            item.residenceNumber = fields[i++];
            item.businessNumber = fields[i++];
            item.maritalStatus = fields[i++];
            item.driverInformation = fields[i++];
            item.degree = fields[i++];
            item.positionDesired = fields[i++];
            item.salaryDesired = Double.parseDouble(fields[i++]);
            item.geographicPreference = fields[i++];
            item.travelPreference = fields[i++];
            item.currentPositionSalary = Double.parseDouble(fields[i++]);
            item.onePreviousPositionSalary = Double.parseDouble(fields[i++]);
            item.twoPreviousPositionSalary = Double.parseDouble(fields[i++]);
            item.threePreviousPositionSalary = Double.parseDouble(fields[i++]);
            item.tenureResponsibilities = fields[i++];
            item.leavingReason = fields[i++];
            item.interviewImpressions = fields[i++];
            item.ratings = Integer.parseInt(fields[i++]);
            item.consultantInitials = fields[i++];
            candidates.add(item);
        }
        return candidates;
    }

    public ArrayList<ResumeModel> getResumes(String url) throws IOException {
        ArrayList<ResumeModel> resumes = new ArrayList<ResumeModel>();
        for (String[] fields : getRecords(url)) {
            ResumeModel item = new ResumeModel();
            int i = 0;
            item.id = Long.parseLong(fields[i++]);
            item.commonDuties = fields[i++];
            item.careerOpportunities = fields[i++];
            item.educationalRequirements = fields[i++];
            item.salaryRanges = fields[i++];
            item.experienceRequirements = fields[i++];
            item.candidateId = Long.parseLong(fields[i++]);
            resumes.add(item);
        }
        return resumes;
    }

    /**
     * Lays out a details window's read-only fields on its panel: each value under its label, in
     * rows of the given number of columns, each columnWidth percent of the screen's width. The
     * values from firstArea on were typed in text areas, so an '@' in them is a line break. A
     * missing value shows empty.
     */
    public void addDetails(JPanel panel, String[] names, Object[] values, int firstArea, int columns, int columnWidth, int width, int height) {
        panel.setLayout(null);
        panel.setBackground(Color.GRAY);

        for (int i = 0; i < names.length; i++) {
            int x = 2 + (i % columns) * columnWidth;
            int y = 2 + (i / columns) * 15;

            JLabel label = new JLabel(names[i] + " :");
            label.setFont(label.getFont().deriveFont(Font.BOLD, (width * 1.0f) / 100));
            label.setBounds((width * x) / 100, (height * y) / 100, (width * (columnWidth - 2)) / 100, (height * 4) / 100);
            panel.add(label);

            String value = Objects.toString(values[i], "");
            JTextArea text = new JTextArea(i < firstArea ? value : value.replace("@", "\n"));
            text.setEditable(false);
            text.setLineWrap(true);
            text.setWrapStyleWord(true);
            JScrollPane scrollPane = new JScrollPane(text);
            scrollPane.setBounds((width * x) / 100, (height * (y + 4)) / 100, (width * (columnWidth - 2)) / 100, (height * 9) / 100);
            panel.add(scrollPane);
        }
        panel.setPreferredSize(new Dimension((width * (1 + columnWidth * columns)) / 100, (height * (4 + 15 * ((names.length + columns - 1) / columns))) / 100));
    }

    /**
     * A list answer: one record a line, its fields separated by '$'. Empty fields stay "".
     */
    private ArrayList<String[]> getRecords(String url) throws IOException {
        ArrayList<String[]> records = new ArrayList<String[]>();
        for (String line : getMethod(url).split("\n")) {
            if (line.trim().length() > 0) {
                records.add(line.split("\\$", -1));
            }
        }
        return records;
    }

    /**
     * Opens a connection, quoting what may not stand in a URL as typed (a space, for example).
     */
    private HttpURLConnection open(String url) throws IOException {
        try {
            URL typed = new URL(url);
            URI uri = new URI(typed.getProtocol(), null, typed.getHost(), typed.getPort(), typed.getPath(), typed.getQuery(), null);
            HttpURLConnection connection = (HttpURLConnection) new URL(uri.toASCIIString()).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            return connection;
        } catch (URISyntaxException ex) {
            throw new IOException(ex);
        }
    }

    private String read(HttpURLConnection connection) throws IOException {
        try (InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            return in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } finally {
            connection.disconnect();
        }
    }
}
