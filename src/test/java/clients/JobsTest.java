/*
 * Drives each client task end to end through the real windows, on the data files and mailbox that
 * ClientTestBase resets before every test. Each test starts at Main, or logs in as the seeded
 * account through login(), then clicks and types as a user would. Where a task asks for
 * confirmation, the first answer() accepts it and the second checks the result message. The test
 * then reads back the tables, the tab titles, the data files written by the server and the mail
 * that arrived.
 */
package clients;

import static org.assertj.core.api.Assertions.assertThat;

import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.swing.JPasswordField;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;
import org.assertj.swing.fixture.FrameFixture;
import org.junit.jupiter.api.Test;

/** One test a job of design.md, started where a user starts it. */
class JobsTest extends ClientTestBase {

    @Test
    void logInOpensHomeWithTheClientsLists() {
        FrameFixture home = login();
        // Home's tab titles carry the row counts in brackets, so these titles check the seeded
        // list sizes without reading the tables.
        assertThat(title(home, 0)).isEqualTo("Your Job Requests (3)");
        assertThat(title(home, 1)).isEqualTo("Candidates Found (3)");
        assertThat(rows(home)[0]).containsExactly("05/12/2026", "15", "IT", "Sofia Andreou", "2101234569");
        assertThat(((Home) home.target()).resumesModel).hasSize(3);
    }

    @Test
    void registerSendsAnActivationLinkThatCreatesTheAccount() throws Exception {
        // Opening Registration, going back with its icon and reopening it checks that the back
        // icon returns to Main.
        click(start(), "Register");
        clickIcon(frame(Registration.class));
        click(frame(Main.class), "Register");
        FrameFixture registration = frame(Registration.class);
        fill(all(registration.target(), JTextComponent.class), "New Co Ltd", "1 Bay Street", "newco", "secret", "secret", "boss@newco.example");
        click(registration, "Register");
        answer();
        answer("Check your email for activation!");

        // The activation link is taken from the href in the mail body; spaces are encoded so that
        // the URL can be opened.
        Matcher link = Pattern.compile("href = '([^']*)'").matcher(mailTo("boss@newco.example"));
        assertThat(link.find()).isTrue();
        URL activation = new URL(link.group(1).replace(" ", "%20"));
        assertThat(new String(activation.openStream().readAllBytes())).contains("activated");
        // clients.txt keeps $-separated fields, and the new record holds name, address, username,
        // password and email in that order.
        assertThat(file("clients.txt")).contains("$New Co Ltd$1 Bay Street$newco$secret$boss@newco.example");

        // Logging in with the new account proves that the activation created it.
        login(frame(Main.class), "newco", "secret");
        assertThat(title(frame(Home.class), 0)).isEqualTo("Your Job Requests (0)");
    }

    @Test
    void forgotAccountMailsTheUsernameAndPassword() throws Exception {
        click(start(), "Forgot your account?");
        FrameFixture forgot = frame(ForgotAccount.class);
        type(forgot.textBox().target(), "hr@acme.example");
        click(forgot, "Retrieve");
        answer("An email has been sent to your mail!");
        requireMailTo("hr@acme.example", "Username : acme", "Password : acme123");
        clickIcon(forgot);
        // frame(Main.class) fails after WAIT if the back icon did not bring back the login window.
        frame(Main.class);
    }

    @Test
    void searchJobRequestsByInvoiceNo() {
        FrameFixture home = login();
        // The search matches invoice numbers that contain the text, so "1" keeps 15 and 12, and
        // the tab title follows the filtered rows.
        search(home, "InvoiceNo", "1");
        assertThat(column(home, 1)).containsExactly("15", "12");
        assertThat(title(home, 0)).isEqualTo("Your Job Requests (2)");
    }

    @Test
    void jobDetailsShowTheChosenRequestAndGoBack() {
        FrameFixture home = login();
        search(home, "Department", "Acc");
        select(home, 0);
        click(home, "Details");
        // A confirmation is shown before JobDetails opens.
        answer();
        FrameFixture details = frame(JobDetails.class);
        assertThat(texts(details)).contains("Accounting", "Three years in accounting\nTax returns", "12");
        clickIcon(details);
        // After going back, Home again lists all three requests rather than the filtered one.
        assertThat(column(frame(Home.class), 0)).hasSize(3);
    }

    @Test
    void cancelJobRequest() throws Exception {
        FrameFixture home = login();
        select(home, 1);
        click(home, "Cancel Job Request");
        answer();
        answer("Your job request has been cancelled!");
        // Row 1 is the one cancelled, so the first and last departments remain.
        assertThat(column(home, 2)).containsExactly("IT", "Sales");
        assertThat(title(home, 0)).isEqualTo("Your Job Requests (2)");
        // The cancelled request stays in jobOrders.txt, with its status field changed.
        assertThat(file("jobOrders.txt")).contains("1$cancelled$2$");
    }

    @Test
    void refreshCountsTheCandidatesThatTheAgencyAdded() throws Exception {
        FrameFixture home = login();
        tab(home, 1);
        // A candidate and its resume are appended straight to the data files, so the refresh has
        // exactly one new candidate to report.
        Files.writeString(data.resolve("candidates.txt"), "1$found$5$Dimitra Kosta$3 Lake Street$01/05/1992$$2105555555$$Single$B$BSc$Sales$1450.0$Athens$Yes$0.0$0.0$0.0$0.0$$$$4$K.L.\n", StandardOpenOption.APPEND);
        Files.writeString(data.resolve("resumes.txt"), "5$Visits$Lead$BSc$1300$Two years$5\n", StandardOpenOption.APPEND);
        clickIcon(home);
        answer();
        answer("1 new candidates found.\nCheck your email for further information.");
        assertThat(title(home, 1)).isEqualTo("Candidates Found (4)");
        // The new candidate is appended as the last of the four rows.
        assertThat(rows(home)[3][0]).isEqualTo("Dimitra Kosta");
        assertThat(((Home) home.target()).resumesModel).hasSize(4);
    }

    @Test
    void searchCandidatesByNameOrAddress() {
        FrameFixture home = login();
        tab(home, 1);
        // Matching ignores case, since "eLE" and "18 sea" find the rows; search empties the field
        // first, so the second search replaces the first.
        search(home, "Name", "eLE");
        assertThat(column(home, 0)).containsExactly("Eleni Nikolaou");
        search(home, "Address", "18 sea");
        assertThat(column(home, 0)).containsExactly("Giorgos Petrou");
        assertThat(title(home, 1)).isEqualTo("Candidates Found (1)");
    }

    @Test
    void candidateDetailsAndResumeShowTheChosenCandidateAndGoBack() {
        FrameFixture home = login();
        tab(home, 1);
        search(home, "Name", "Gio");
        select(home, 0);
        click(home, "Details");
        FrameFixture details = frame(CandidateDetails.class);
        assertThat(texts(details)).contains("Giorgos Petrou", "18 Sea Road, Piraeus", "giorgos@mail.example", "");
        // ResumeFrame opens together with CandidateDetails, so both can be read without another
        // click.
        assertThat(texts(frame(ResumeFrame.class))).contains("Payroll\nTax returns", "Chief accountant");
        clickIcon(details);
        assertThat(column(frame(Home.class), 0)).hasSize(3);
    }

    @Test
    void checkCandidateForAJobRequest() throws Exception {
        FrameFixture home = login();
        tab(home, 1);
        select(home, 0);
        click(home, "Checked");
        FrameFixture departments = frame("Departments");
        // The Departments window lists the client's job requests, and row 2 is the one the
        // candidate is checked for.
        select(departments, 2);
        click(departments, "Checked");
        answer();
        answer("The candidate has been checked! The agency will arrange an interview.");
        assertThat(column(home, 0)).containsExactly("Giorgos Petrou", "Anna Dimitriou");
        // Checking the candidate removes that job request from the first tab, so its count drops
        // from 3 to 2.
        assertThat(title(home, 0)).isEqualTo("Your Job Requests (2)");
        // checks.txt is deleted before each test, so it holds only this one line.
        assertThat(file("checks.txt")).isEqualTo("1$1$1\n");
        requireMailTo("agency@mail.example", "Candidate Checked", "Eleni Nikolaou");
        requireMailTo("eleni@mail.example", "Acme Ltd - Interview", "Business Number: 6971111111 or to Residence Number: 2101111111");
    }

    @Test
    void deleteCandidateFromTheFoundList() throws Exception {
        FrameFixture home = login();
        tab(home, 1);
        select(home, 2);
        click(home, "Delete");
        answer();
        answer("The candidate has been deleted from your list!");
        assertThat(column(home, 0)).hasSize(2);
        // Deleting only marks the candidate's record as deleted in candidates.txt.
        assertThat(file("candidates.txt")).contains("1$deleted$3$Anna Dimitriou");
    }

    @Test
    void requestAJobWithDatesFromThePicker() throws Exception {
        FrameFixture home = login();
        tab(home, 2);
        List<JTextField> fields = all(home.target(), JTextField.class);
        // The comma-separated salary is stored as 1500.5, and a null skips a field; fields 5, 9
        // and 10 are filled by the picker below.
        fill(fields, "Eva Lamprou", "Design", "Nikos Georgiou", "2101234500", "1500,50", null, null, "Shipping");
        DateTimeFormatter format = DateTimeFormatter.ofPattern("dd/MM/yyyy");
        // withDayOfMonth is applied after plusMonths, so a run on the 31st still gives the 15th of
        // the next month, which is what pressing >> and then 15 picks.
        String picked = LocalDate.now().plusMonths(1).withDayOfMonth(15).format(format);
        for (int i : new int[] {5, 9, 10}) {
            click(fields.get(i));
            pickNextMonthsDay("15");
            assertThat(fields.get(i).getText()).isEqualTo(picked);
        }
        List<JTextArea> areas = all(home.target(), JTextArea.class);
        // The newline is typed as Enter, and the file stores the two lines joined by @.
        type(areas.get(0), "Degree\nEnglish");
        type(areas.get(1), "Two years");
        type(areas.get(4), "None");
        click(home, "Insert");
        answer();
        answer("Your job request has been inserted successfully!");
        tab(home, 0);
        // The new request comes first, with today's date and invoice 17.
        assertThat(rows(home)[0]).containsExactly(LocalDate.now().format(format), "17", "Design", "Eva Lamprou", "2101234500");
        assertThat(title(home, 0)).isEqualTo("Your Job Requests (4)");
        assertThat(file("jobOrders.txt")).contains("$Design$Eva Lamprou$", "$Degree@English$1500.5$" + picked + "$", "$17$" + picked + "$" + picked);
    }

    @Test
    void changePassword() throws Exception {
        FrameFixture home = login();
        tab(home, 3);
        fill(all(home.target(), JPasswordField.class), "newpass", "newpass");
        // Index 0 picks the first Change button in reading order, the one for the password; index
        // 1 below is the one for the email.
        click(home, "Change", 0);
        answer();
        answer("Your password has been changed!");
        assertThat(file("clients.txt")).contains("$acme$newpass$");
    }

    @Test
    void changeEmail() throws Exception {
        FrameFixture home = login();
        tab(home, 3);
        // Field 2, in row-then-left-to-right order, is the email field on this tab.
        type(all(home.target(), JTextField.class).get(2), "office@acme.example");
        click(home, "Change", 1);
        answer();
        answer("Your email has been changed!");
        assertThat(file("clients.txt")).contains("$acme$acme123$office@acme.example");
    }
}
