package clients;

import static org.assertj.core.api.Assertions.assertThat;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;
import jakarta.mail.internet.MimeMessage;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import org.assertj.swing.core.BasicRobot;
import org.assertj.swing.core.GenericTypeMatcher;
import org.assertj.swing.core.Robot;
import org.assertj.swing.core.matcher.JButtonMatcher;
import org.assertj.swing.edt.GuiActionRunner;
import org.assertj.swing.finder.JOptionPaneFinder;
import org.assertj.swing.finder.WindowFinder;
import org.assertj.swing.fixture.DialogFixture;
import org.assertj.swing.fixture.FrameFixture;
import org.assertj.swing.fixture.JOptionPaneFixture;
import org.assertj.swing.timing.Timeout;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;

/**
 * Starts the server stand-in on a free port over a copy of the seed data and GreenMail in-process,
 * resets both before each test, and drives the windows as a user does. Clicks and keys are sent
 * through the component tree: the program shows some windows from worker threads, and the screen
 * positions that Java then reports for them may be wrong for a real mouse.
 */
abstract class ClientTestBase {

    static final long WAIT = 20000;
    static Path data;
    static GreenMail mail;
    Robot robot;

    @BeforeAll
    static void startStandIns() throws Exception {
        if (data != null) {
            return;
        }
        data = Files.createTempDirectory("agency");
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        Process server = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "stubs/AgencyServer.java", String.valueOf(port), data.toString()).inheritIO().start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        System.setProperty("clients.domain", "http://localhost:" + port);
        mail = new GreenMail(ServerSetupTest.SMTP.dynamicPort());
        mail.start();
        System.setProperty("mail.smtp.port", String.valueOf(mail.getSmtp().getPort()));
        for (int i = 0; i < 300 && !new Helper().isConnected(); i++) {
            Thread.sleep(100);
        }
    }

    @BeforeEach
    void resetStandIns() throws Exception {
        Files.deleteIfExists(data.resolve("checks.txt"));
        try (Stream<Path> seed = Files.list(Path.of("stubs/data"))) {
            for (Path file : (Iterable<Path>) seed::iterator) {
                Files.copy(file, data.resolve(file.getFileName()), StandardCopyOption.REPLACE_EXISTING);
            }
        }
        mail.purgeEmailFromAllMailboxes();
        robot = BasicRobot.robotWithCurrentAwtHierarchy();
    }

    @AfterEach
    void closeWindows() {
        robot.cleanUp();
    }

    /** Starts the program as a user does. */
    FrameFixture start() {
        Main.main(null);
        return frame(Main.class);
    }

    /** Logs in from the login window given. */
    void login(FrameFixture main, String user, String pass) {
        List<JTextComponent> fields = all(main.target(), JTextComponent.class);
        type(fields.get(0), user);
        type(fields.get(1), pass);
        click(main, "Login");
    }

    FrameFixture login() {
        login(start(), "acme", "acme123");
        return frame(Home.class);
    }

    FrameFixture frame(Class<? extends Frame> type) {
        FrameFixture frame = WindowFinder.findFrame(type).withTimeout(WAIT).using(robot);
        robot.waitForIdle();
        return frame;
    }

    FrameFixture frame(String title) {
        return WindowFinder.findFrame(new GenericTypeMatcher<Frame>(Frame.class) {
            protected boolean isMatching(Frame frame) {
                return title.equals(frame.getTitle()) && frame.isShowing();
            }
        }).withTimeout(WAIT).using(robot);
    }

    /** Runs the steps with the system property set to the value, then sets it back. */
    void withProperty(String name, String value, Runnable steps) {
        String old = System.getProperty(name);
        System.setProperty(name, value);
        try {
            steps.run();
        } finally {
            System.setProperty(name, old);
        }
    }

    /** Checks the message shown, if one is given, and closes it with Yes or OK. */
    void answer(String message) {
        JOptionPaneFixture pane = JOptionPaneFinder.findOptionPane().withTimeout(WAIT).using(robot);
        if (message != null) {
            pane.requireMessage(message);
        }
        click(pane.target().getOptionType() == JOptionPane.DEFAULT_OPTION ? pane.okButton().target() : pane.yesButton().target());
    }

    void answer() {
        answer(null);
    }

    /** Components of the type that are showing, as a user reads them: by rows, then left to right. */
    <T extends Component> List<T> all(Container root, Class<T> type) {
        List<T> found = new ArrayList<>();
        collect(root, type, found);
        found.sort(Comparator.comparing((T c) -> c.getLocationOnScreen().y).thenComparing(c -> c.getLocationOnScreen().x));
        return found;
    }

    private <T extends Component> void collect(Container root, Class<T> type, List<T> found) {
        for (Component child : root.getComponents()) {
            if (type.isInstance(child) && child.isShowing()) {
                found.add(type.cast(child));
            }
            if (child instanceof Container) {
                collect((Container) child, type, found);
            }
        }
    }

    /** A left click at that point of the component; what it opens may be modal, so no waiting for it. */
    void click(Component component, int x, int y) {
        SwingUtilities.invokeLater(() -> {
            if (component instanceof JComponent) {
                ((JComponent) component).scrollRectToVisible(new Rectangle(x, y, 1, 1));
            }
            long now = System.currentTimeMillis();
            component.dispatchEvent(new MouseEvent(component, MouseEvent.MOUSE_PRESSED, now, InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
            component.dispatchEvent(new MouseEvent(component, MouseEvent.MOUSE_RELEASED, now, 0, x, y, 1, false, MouseEvent.BUTTON1));
            component.dispatchEvent(new MouseEvent(component, MouseEvent.MOUSE_CLICKED, now, 0, x, y, 1, false, MouseEvent.BUTTON1));
        });
        robot.waitForIdle();
    }

    void click(Component component) {
        click(component, component.getWidth() / 2, component.getHeight() / 2);
    }

    void click(FrameFixture frame, String text) {
        click(frame, text, 0);
    }

    /** Clicks the index-th button, or else label, that shows the text. */
    void click(FrameFixture frame, String text, int index) {
        for (JButton button : all(frame.target(), JButton.class)) {
            if (button.getText().equals(text) && index-- == 0) {
                click(button);
                return;
            }
        }
        for (JLabel label : all(frame.target(), JLabel.class)) {
            if (text.equals(label.getText())) {
                click(label);
                return;
            }
        }
        throw new AssertionError("no " + text);
    }

    /** Clicks the label that shows an icon: the back or the refresh icon. */
    void clickIcon(FrameFixture frame) {
        for (JLabel label : all(frame.target(), JLabel.class)) {
            if (label.getIcon() != null) {
                click(label);
                return;
            }
        }
        throw new AssertionError("no icon");
    }

    /** Clicks the day of the next month in the date picker. */
    void pickNextMonthsDay(String day) {
        DialogFixture picker = WindowFinder.findDialog(JDialog.class).withTimeout(WAIT).using(robot);
        click(picker.button(JButtonMatcher.withText(">>")).target());
        click(picker.button(JButtonMatcher.withText(day)).target());
    }

    /** Types the text at the field's end, key by key; a newline is the Enter key. */
    void type(JTextComponent field, String text) {
        GuiActionRunner.execute(() -> {
            field.requestFocusInWindow();
            field.setCaretPosition(field.getDocument().getLength());
            for (char c : text.toCharArray()) {
                long now = System.currentTimeMillis();
                int code = c == '\n' ? KeyEvent.VK_ENTER : KeyEvent.VK_UNDEFINED;
                field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_PRESSED, now, 0, code, c));
                if (c != '\n') {
                    field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_TYPED, now, 0, KeyEvent.VK_UNDEFINED, c));
                }
                field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_RELEASED, now, 0, code, c));
            }
        });
        robot.waitForIdle();
    }

    /** Types each value into the field at its place; a null value leaves that field alone. */
    void fill(List<? extends JTextComponent> fields, String... values) {
        for (int i = 0; i < values.length; i++) {
            if (values[i] != null) {
                type(fields.get(i), values[i]);
            }
        }
    }

    /** Selects the tab once the tabs are enabled again, as a user waits for them. */
    void tab(FrameFixture home, int index) {
        JTabbedPane tabs = home.tabbedPane().requireEnabled(Timeout.timeout(WAIT)).target();
        Rectangle bounds = GuiActionRunner.execute(() -> tabs.getBoundsAt(index));
        click(tabs, (int) bounds.getCenterX(), (int) bounds.getCenterY());
    }

    /** Chooses what to search by, then types the text into the emptied search field. */
    void search(FrameFixture home, String by, String text) {
        JComboBox<?> combo = home.comboBox().target();
        GuiActionRunner.execute(() -> combo.setSelectedItem(by));
        JTextField field = all(home.target(), JTextField.class).get(0);
        GuiActionRunner.execute(() -> field.setText(""));
        type(field, text);
    }

    String[][] rows(FrameFixture frame) {
        return frame.table().contents();
    }

    List<String> column(FrameFixture frame, int column) {
        List<String> cells = new ArrayList<>();
        for (String[] row : rows(frame)) {
            cells.add(row[column]);
        }
        return cells;
    }

    void select(FrameFixture frame, int row) {
        JTable table = frame.table().target();
        Rectangle cell = GuiActionRunner.execute(() -> table.getCellRect(row, 0, false));
        click(table, (int) cell.getCenterX(), (int) cell.getCenterY());
    }

    List<String> texts(FrameFixture frame) {
        List<String> texts = new ArrayList<>();
        for (JTextArea area : all(frame.target(), JTextArea.class)) {
            texts.add(area.getText());
        }
        return texts;
    }

    String title(FrameFixture home, int tab) {
        return GuiActionRunner.execute(() -> home.tabbedPane().target().getTitleAt(tab));
    }

    String file(String name) throws IOException {
        return Files.readString(data.resolve(name));
    }

    /** The subject and text of the mail received by the address, once it has come. */
    String mailTo(String address) throws Exception {
        for (int i = 0; i < 100; i++) {
            for (MimeMessage message : mail.getReceivedMessages()) {
                if (message.getAllRecipients()[0].toString().equals(address)) {
                    return message.getSubject() + "\n" + message.getContent();
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no mail to " + address);
    }

    void requireMailTo(String address, String... texts) throws Exception {
        assertThat(mailTo(address)).contains(texts);
    }
}
