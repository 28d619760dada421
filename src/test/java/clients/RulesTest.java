/*
 * Drives the clients program's windows and its Helper class to check input rules, search filtering
 * and the messages shown for refused or failed requests. Most tests log in, act on the home
 * window's tabs, buttons and tables, and then expect a given message. Some rewrite a data file
 * between steps so that the server's records no longer match what the window shows. Others run a
 * step inside withProperty with a server or mail port of 1, so that the request or the mail fails.
 */
package clients;

import static org.assertj.core.api.Assertions.assertThat;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;
import org.assertj.swing.edt.GuiActionRunner;
import org.assertj.swing.fixture.FrameFixture;
import org.junit.jupiter.api.Test;

/** The rules, checks and error answers that the jobs rest on. */
class RulesTest extends ClientTestBase {

    @Test
    void jobSearchTreatsDateSeparatorsAlikeIgnoresDepartmentCaseAndRefiltersOnAnotherChoice() {
        FrameFixture home = login();
        // A date typed with '-' still finds the row shown as 21/11/2026.
        search(home, "Date", "21-11-2026");
        assertThat(column(home, 0)).containsExactly("21/11/2026");
        search(home, "Department", "it");
        assertThat(column(home, 2)).containsExactly("IT");
        search(home, "Date", "1");
        assertThat(title(home, 0)).isEqualTo("Your Job Requests (0)");
        // The rows come back after the date search "1" left none, so a new search replaces the old
        // filter instead of narrowing it.
        search(home, "InvoiceNo", "1");
        assertThat(column(home, 1)).containsExactly("15", "12");
    }

    @Test
    void requestFormRefusesBlankRequiredFieldsAndInvalidOrNonNumericValues() {
        FrameFixture home = login();
        tab(home, 2);
        click(home, "Insert");
        // The first Insert has every field empty.
        answer("The requirement fields cannot be blank!");

        List<JTextArea> areas = all(home.target(), JTextArea.class);
        // Filling only areas 0, 1 and 4 still gets the same refusal, so other required fields are
        // still blank.
        for (int i : new int[] {0, 1, 4}) {
            type(areas.get(i), "Yes");
        }
        click(home, "Insert");
        answer("The requirement fields cannot be blank!");

        List<JTextField> fields = all(home.target(), JTextField.class);
        type(fields.get(0), "Eva $");
        click(home, "Insert");
        answer("Invalid fields!");

        // The field is cleared on the event thread, as Swing components must be changed there.
        GuiActionRunner.execute(() -> fields.get(0).setText(""));
        // With the '$' gone, this refusal rests on the values typed now.
        fill(fields, "Eva", "Design", "Nikos", "2101234500", "12-5");
        click(home, "Insert");
        answer("Invalid fields!");
    }

    @Test
    void helperParsesListAnswersKeepingEmptyFieldsAndNumbers() throws Exception {
        Helper helper = new Helper();
        ArrayList<JobOrderModel> jobs = helper.getJobOrders(helper.getDomainName() + "clientsJobOrders.php?id=1");
        JobOrderModel accounting = jobs.get(helper.getJobModelIndex(2, jobs));
        assertThat(accounting.department).isEqualTo("Accounting");
        assertThat(accounting.bonuses).isEmpty();
        assertThat(accounting.salary).isEqualTo(1300.0);
        assertThat(accounting.invoiceNo).isEqualTo(12);
        assertThat(accounting.actualStartingDate).isEqualTo("05/01/2027");

        List<CandidateModel> candidates = helper.getCandidates(helper.getDomainName() + "candidatesFound.php?id=1");
        // The second candidate's empty business number stays an empty string and does not shift
        // the fields after it, since its ratings and initials still read 5 and "K.L.".
        assertThat(candidates).extracting(c -> c.businessNumber).containsExactly("6971111111", "", "6973333333");
        assertThat(candidates.get(1).ratings).isEqualTo(5);
        assertThat(candidates.get(1).consultantInitials).isEqualTo("K.L.");
        assertThat(helper.getResumes(helper.getDomainName() + "candidatesResumes.php?id=1"))
                .extracting(r -> r.candidateId).containsExactly(1L, 2L, 3L);
        // A client with no found candidates gets an empty answer, which parses to an empty list
        // and not to one blank record.
        assertThat(helper.getCandidates(helper.getDomainName() + "candidatesFound.php?id=9")).isEmpty();
    }

    @Test
    void helperRefusesFieldsWithRecordSeparatorsAndMalformedEmails() {
        Helper helper = new Helper();
        // A newline passes this check, while '$' and '@' fail it.
        assertThat(helper.fieldValidity("two\nlines")).isTrue();
        assertThat(helper.fieldValidity("a$b")).isFalse();
        assertThat(helper.fieldValidity("a@b")).isFalse();
        assertThat(helper.emailValidity("hr@acme.example")).isTrue();
        assertThat(helper.emailValidity("hr@acme")).isFalse();
        assertThat(helper.emailValidity("h r@acme.example")).isFalse();
    }

    @Test
    void loginShowsItsErrors() {
        FrameFixture main = start();
        click(main, "Login");
        answer("No empty fields allowed!");
        login(main, "acme", "wrong");
        answer("Wrong username or password!");
        // Port 1 on localhost is expected to have no server, so the login request fails to
        // connect.
        withProperty("clients.domain", "http://localhost:1/", () -> {
            click(main, "Login");
            answer("Please check your internet connection!");
        });
    }

    @Test
    void registrationAndForgotAccountShowTheirErrors() {
        click(start(), "Register");
        FrameFixture registration = frame(Registration.class);
        List<JTextComponent> fields = all(registration.target(), JTextComponent.class);
        fill(fields, "acme ltd", "Here", "someone", "one", "on", "jobs@globex.example");
        click(registration, "Register");
        answer("Passwords don't match!");
        type(fields.get(4), "e");
        click(registration, "Register");
        answer();
        answer("Taken already: company name, email");

        clickIcon(registration);
        click(frame(Main.class), "Forgot your account?");
        FrameFixture forgot = frame(ForgotAccount.class);
        type(forgot.textBox().target(), "nobody@acme.example");
        click(forgot, "Retrieve");
        answer("The email doesn't exist!");
    }

    @Test
    void registrationAndForgotAccountShowAMailFailureAndUnlockTheForm() {
        // A mail server port of 1 makes sending fail after the form has been sent.
        withProperty("mail.smtp.port", "1", () -> {
            click(start(), "Register");
            FrameFixture registration = frame(Registration.class);
            List<JTextComponent> fields = all(registration.target(), JTextComponent.class);
            fill(fields, "New Co Ltd", "1 Bay Street", "newco", "secret", "secret", "boss@newco.example");
            click(registration, "Register");
            answer();
            answer("Please check your internet connection!");
            // The fields must be enabled again after the failure, so the user can retry.
            assertThat(fields).allMatch(JTextComponent::isEnabled);

            clickIcon(registration);
            click(frame(Main.class), "Forgot your account?");
            FrameFixture forgot = frame(ForgotAccount.class);
            type(forgot.textBox().target(), "hr@acme.example");
            click(forgot, "Retrieve");
            answer("Please check your internet connection!");
            forgot.textBox().requireEnabled();
        });
    }

    @Test
    void refreshShowsTheRequestsThatTheAgencyClosedAndAFailure() throws Exception {
        FrameFixture home = login();
        // Client 1's pending job 3 becomes cancelled on the server, so the refresh that follows
        // drops it from the pending list.
        Files.writeString(data.resolve("jobOrders.txt"), file("jobOrders.txt").replace("1$pending$3$", "1$cancelled$3$"));
        clickIcon(home);
        answer();
        answer("No new candidates found yet!");
        // Three rows drop to two, and the tab title counts them.
        assertThat(column(home, 2)).containsExactly("Accounting", "Sales");
        assertThat(title(home, 0)).isEqualTo("Your Job Requests (2)");

        withProperty("clients.domain", "http://localhost:1/", () -> {
            clickIcon(home);
            answer();
            answer("Please check your internet connection!");
        });
        // The refresh that failed left the candidates tab with all three of its rows.
        tab(home, 1);
        assertThat(column(home, 0)).hasSize(3);
    }

    @Test
    void homeMainShowsTheWindowBuiltWithTheModels() throws Exception {
        Helper helper = new Helper();
        CompanyModel company = new CompanyModel();
        company.id = 1;
        ArrayList<JobOrderModel> jobs = helper.getJobOrders(helper.getDomainName() + "clientsJobOrders.php?id=1");
        ArrayList<CandidateModel> candidates = helper.getCandidates(helper.getDomainName() + "candidatesFound.php?id=1");
        ArrayList<ResumeModel> resumes = helper.getResumes(helper.getDomainName() + "candidatesResumes.php?id=1");
        // A Home frame is built on the event thread from the models. Home.main then has to bring
        // up a window whose first tab counts three pending requests.
        GuiActionRunner.execute(() -> new Home(company, jobs, candidates, resumes));
        Home.main(null);
        assertThat(title(frame(Home.class), 0)).isEqualTo("Your Job Requests (3)");
    }

    @Test
    void homeShowsItsChecksAndTheServersErrorAnswers() throws Exception {
        FrameFixture home = login();
        click(home, "Cancel Job Request");
        // No row is selected yet, so the cancel is refused before any request is sent.
        answer("You must choose only one job order!");
        // The window still lists job 3, but the server now holds it as cancelled. The server
        // answers "no such job request", because it cancels only pending jobs.
        Files.writeString(data.resolve("jobOrders.txt"), file("jobOrders.txt").replace("1$pending$3$", "1$cancelled$3$"));
        select(home, 0);
        click(home, "Cancel Job Request");
        answer();
        answer("An error occurred: no such job request");
        // The refused cancel leaves all three rows in the table.
        assertThat(column(home, 2)).containsExactly("IT", "Accounting", "Sales");

        tab(home, 3);
        List<JTextField> fields = all(home.target(), JTextField.class);
        type(fields.get(0), "acme123");
        type(fields.get(1), "acme12");
        click(home, "Change", 0);
        answer("Passwords don't match!");
        // Appending "3" makes the new password "acme123", which matches the confirmation but
        // equals the current password.
        type(fields.get(1), "3");
        click(home, "Change", 0);
        answer("The password you entered it's the same with the current password!");
        type(fields.get(2), "jobs@globex.example");
        click(home, "Change", 1);
        answer();
        answer("Email is used by another client!");
        // Neither refused change reached the file: the password and the email are as before.
        assertThat(file("clients.txt")).contains("$acme$acme123$hr@acme.example");
    }
}
