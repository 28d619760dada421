/*
 * Runs the client's login: main picks the Nimbus look and opens this window, which lays itself out
 * from the screen size once shown. A release on Login first checks, on the event thread, that the
 * server answers and that both fields hold text, then starts a ProgressTask. The task locks the
 * form, sends the credentials, turns the answer into a CompanyModel, fetches that company's job
 * requests, candidates and resumes, and opens Home with them. done unlocks the form and reports
 * any failure, while waiting keeps the Register and Forgot links from leaving mid-request.
 */
package clients;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingWorker;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

/**
 * The login window and the program's start.
 */
public class Main extends JFrame {

    /**
     * Creates new form Main
     */
    public Main() {
        initComponents();
    }

    /**
     * Made when the window opens, so the mouse handlers below rely on the window having been shown
     * first.
     */
    private Helper helper;
    private ProgressTask progressTask;
    /**
     * Written and read only on the event thread: the task sets it through invokeAndWait and done
     * clears it.
     */
    private boolean waiting = false;

    private void initComponents() {

        userLabel = new JLabel();
        userText = new JTextField();
        passLabel = new JLabel();
        passText = new JPasswordField();
        loginButton = new JButton();
        registerLabel = new JLabel();
        forgotLabel = new JLabel();

        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        setTitle("Login");
        setResizable(false);
        addWindowListener(new WindowAdapter() {
            public void windowOpened(WindowEvent evt) {
                formWindowOpened(evt);
            }
        });

        getContentPane().setLayout(null);

        userLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        userLabel.setText("Username :");
        getContentPane().add(userLabel);
        userLabel.setBounds(130, 40, 80, 30);

        getContentPane().add(userText);
        userText.setBounds(240, 50, 140, 20);

        passLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        passLabel.setText("Password :");
        getContentPane().add(passLabel);
        passLabel.setBounds(130, 90, 80, 30);

        getContentPane().add(passText);
        passText.setBounds(240, 100, 140, 20);

        loginButton.setText("Login");
        loginButton.addMouseListener(new MouseAdapter() {
            public void mouseReleased(MouseEvent evt) {
                loginButtonMouseReleased(evt);
            }
        });
        getContentPane().add(loginButton);
        loginButton.setBounds(250, 150, 120, 30);

        registerLabel.setText("Register");
        registerLabel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        registerLabel.addMouseListener(new MouseAdapter() {
            public void mouseReleased(MouseEvent evt) {
                registerLabelMouseReleased(evt);
            }
        });
        getContentPane().add(registerLabel);
        registerLabel.setBounds(130, 200, 100, 20);

        forgotLabel.setText("Forgot your account?");
        forgotLabel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        forgotLabel.addMouseListener(new MouseAdapter() {
            public void mouseReleased(MouseEvent evt) {
                forgotLabelMouseReleased(evt);
            }
        });
        getContentPane().add(forgotLabel);
        forgotLabel.setBounds(260, 200, 150, 20);

        pack();
    }

    private void formWindowOpened(WindowEvent evt) {
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        int width = (int) screenSize.getWidth();
        int height = (int) screenSize.getHeight();

        getContentPane().setBackground(Color.GRAY);

        helper = new Helper();
        setSize((width * 32) / 100, (height * 40) / 100);
        setLocationRelativeTo(null);

        Font currentFont = userLabel.getFont();

        userLabel.setSize((width * 15) / 100, (height * 5) / 100);
        // A negative x with a right-aligned label: at 1920 pixels wide the label spans -38 to 250,
        // so its text ends just before the field at 15%, which is 288.
        userLabel.setLocation((width * -2) / 100, (height * 7) / 100);
        // Fonts scale with the screen too; 1.1% of 1920 gives a 21.12-point font.
        userLabel.setFont(currentFont.deriveFont(Font.BOLD, (width * 1.1f) / 100));

        userText.setSize((width * 10) / 100, (height * 4) / 100);
        userText.setLocation((width * 15) / 100, (height * 8) / 100);

        passLabel.setSize((width * 15) / 100, (height * 5) / 100);
        passLabel.setLocation((width * -2) / 100, (height * 14) / 100);
        passLabel.setFont(currentFont.deriveFont(Font.BOLD, (width * 1.1f) / 100));

        passText.setSize((width * 10) / 100, (height * 4) / 100);
        passText.setLocation((width * 15) / 100, (height * 15) / 100);

        loginButton.setSize((width * 8) / 100, (height * 5) / 100);
        loginButton.setLocation((width * 16) / 100, (height * 22) / 100);
        loginButton.setFont(currentFont.deriveFont(Font.PLAIN, (width * 0.8f) / 100));

        registerLabel.setSize((width * 10) / 100, (height * 3) / 100);
        registerLabel.setLocation((width * 4) / 100, (height * 30) / 100);
        registerLabel.setFont(currentFont.deriveFont(Font.BOLD, (width * 0.9f) / 100));

        forgotLabel.setSize((width * 12) / 100, (height * 3) / 100);
        forgotLabel.setLocation((width * 17) / 100, (height * 30) / 100);
        forgotLabel.setFont(currentFont.deriveFont(Font.BOLD, (width * 0.9f) / 100));
    }

    private void loginButtonMouseReleased(MouseEvent evt) {
        // A disabled button still gets mouse events, so this check is what keeps a second click
        // from starting another task while one runs.
        if (loginButton.isEnabled()) {
            // This blocking request runs on the event thread, so the window freezes until the
            // server answers or the helper's timeouts run out.
            if (!helper.isConnected()) {
                JOptionPane.showMessageDialog(this, "Please check your internet connection!", "Error", JOptionPane.ERROR_MESSAGE);
            } else if (userText.getText().trim().length() == 0 || passText.getText().trim().length() == 0) {
                JOptionPane.showMessageDialog(this, "No empty fields allowed!", "Error", JOptionPane.ERROR_MESSAGE);
            } else {
                // A SwingWorker runs only once, so each attempt needs a new task.
                progressTask = new ProgressTask();
                progressTask.execute();
            }
        }
    }

    private void registerLabelMouseReleased(MouseEvent evt) {
        // Ignored while a login request is in flight, so the window is not disposed under the
        // running task.
        if (!waiting) {
            new Registration().setVisible(true);
            dispose();
        }
    }

    private void forgotLabelMouseReleased(MouseEvent evt) {
        if (!waiting) {
            new ForgotAccount().setVisible(true);
            dispose();
        }
    }

    /**
     * An inner class, so it reaches the form's fields and the frame's own methods, such as dispose
     * and setCursor, directly.
     */
    class ProgressTask extends SwingWorker<Void, Void> {

        @Override
        public Void doInBackground() throws IOException, InterruptedException, InvocationTargetException {

            // Swing components are touched only on the event thread; invokeAndWait also makes sure
            // the form is locked before the request goes out.
            EventQueue.invokeAndWait(() -> {
                setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

                waiting = true;
                loginButton.setEnabled(false);
                userText.setEnabled(false);
                passText.setEnabled(false);
            });

            // Username and password go in as query values; Helper.open quotes characters, such as
            // spaces, that cannot stand in a URL as typed.
            String urlString = helper.getDomainName() + "checkClientsLogin.php?user=" + userText.getText().trim()
                    + "&pass=" + passText.getText().trim();

            String result = helper.getMethod(urlString);

            // A blank answer counts as a failed login. The dialog is shown on the event thread and
            // the task then ends normally, so done reports no error.
            if (result.trim().length() == 0) {
                EventQueue.invokeAndWait(() -> JOptionPane.showMessageDialog(getContentPane(), "Wrong username or password!", "Error", JOptionPane.ERROR_MESSAGE));
            } else {
                // The company record's fields are '$'-separated, with -1 keeping empty trailing
                // fields; fewer than six fields, or ids that are not numbers, throw here, and done
                // then shows the connection error.
                String[] parts = result.trim().split("\\$", -1);

                CompanyModel companyModel = new CompanyModel();
                companyModel.id = Long.parseLong(parts[0]);
                companyModel.name = parts[1];
                companyModel.position = parts[2];
                companyModel.pass = parts[3];
                companyModel.email = parts[4];
                companyModel.maxInvoiceNo = Long.parseLong(parts[5]);

                // Each list is asked for by the company id just parsed, one request after another;
                // any failure stops the task before Home opens.
                urlString = helper.getDomainName() + "clientsJobOrders.php?id=" + companyModel.id;
                ArrayList<JobOrderModel> jobOrderModel = helper.getJobOrders(urlString);
                urlString = helper.getDomainName() + "candidatesFound.php?id=" + companyModel.id;
                ArrayList<CandidateModel> candidatesModel = helper.getCandidates(urlString);
                urlString = helper.getDomainName() + "candidatesResumes.php?id=" + companyModel.id;
                ArrayList<ResumeModel> resumesModel = helper.getResumes(urlString);

                // Home is built on the event thread with the company and the three lists, and the
                // login frame is disposed only after Home is shown.
                EventQueue.invokeAndWait(() -> {
                    new Home(companyModel, jobOrderModel, candidatesModel, resumesModel).setVisible(true);
                    dispose();
                });
            }

            return null;
        }

        /**
         * Unlocks the form on the event thread once the task ends, and says so if it failed.
         */
        @Override
        public void done() {
            // Runs on the event thread after doInBackground, whether it returned or threw, so the
            // form is unlocked either way.
            waiting = false;
            loginButton.setEnabled(true);
            userText.setEnabled(true);
            passText.setEnabled(true);

            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

            // The task has finished, so get() inside showFailure returns at once and only raises
            // the failure, if any.
            helper.showFailure(getContentPane(), this);
        }
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        /* Set the Nimbus look and feel */
        try {
            // Nimbus is used when installed; otherwise the default look stays and the loop simply
            // ends.
            for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            // A failure to set the look is logged, and startup goes on with the default look.
            Logger.getLogger(Main.class.getName()).log(Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            Logger.getLogger(Main.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            Logger.getLogger(Main.class.getName()).log(Level.SEVERE, null, ex);
        } catch (UnsupportedLookAndFeelException ex) {
            Logger.getLogger(Main.class.getName()).log(Level.SEVERE, null, ex);
        }

        /* Create and display the form */
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                new Main().setVisible(true);
            }
        });
    }

    // Variables declaration
    private JLabel forgotLabel;
    private JButton loginButton;
    private JLabel passLabel;
    private JPasswordField passText;
    private JLabel registerLabel;
    private JLabel userLabel;
    private JTextField userText;
    // End of variables declaration
}
