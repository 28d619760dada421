/*
 * Swing window that collects a company name, position, username, a password typed twice and an
 * email, then emails an activation link. formWindowOpened creates the Helper and lays every field
 * out as screen percentages. Releasing Register runs the connectivity, empty-field,
 * field-validity, password-match and email checks in that order, asks for confirmation and starts
 * a ProgressTask. The task asks the server whether the company, user and email may register. On an
 * "Ok" reply it mails a link built from the registration URL, shows a notice and returns to Main;
 * any other reply is shown as an error. done re-enables the form and clears waiting, which the
 * back label checks before navigating.
 */
package clients;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.mail.MessagingException;
import javax.swing.ImageIcon;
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

public class Registration extends JFrame {

    /**
     * Creates new form Registration
     */
    public Registration() {
        initComponents();
    }

    /**
     * Created only when the window opens, so the handlers below depend on windowOpened having
     * fired first.
     */
    private Helper helper;
    private ProgressTask progressTask;
    /**
     * Set by the task while the form is disabled and cleared in done; backLabelMouseReleased
     * refuses to leave while it is true.
     */
    private boolean waiting = false;

    @SuppressWarnings("unchecked")
    private void initComponents() {

        nameLabel = new JLabel();
        userLabel = new JLabel();
        nameText = new JTextField();
        userText = new JTextField();
        passLabel = new JLabel();
        confPassLabel = new JLabel();
        emailLabel = new JLabel();
        emailText = new JTextField();
        registerButton = new JButton();
        backLabel = new JLabel();
        confPassText = new JPasswordField();
        passText = new JPasswordField();
        positionLabel = new JLabel();
        positionText = new JTextField();

        // Closing this frame ends the whole program; the back label returns to Main without
        // exiting.
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        setTitle("Registration");
        setResizable(false);
        addWindowListener(new WindowAdapter() {
            public void windowOpened(WindowEvent evt) {
                formWindowOpened(evt);
            }
        });

        // With a null layout, every bound set below is a placeholder that formWindowOpened
        // replaces with screen-relative values.
        getContentPane().setLayout(null);

        nameLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        nameLabel.setText("Company Name :");
        getContentPane().add(nameLabel);
        nameLabel.setBounds(130, 40, 100, 30);

        userLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        userLabel.setText("Username :");
        getContentPane().add(userLabel);
        userLabel.setBounds(130, 130, 80, 30);

        getContentPane().add(nameText);
        nameText.setBounds(240, 50, 140, 20);

        getContentPane().add(userText);
        userText.setBounds(240, 140, 140, 20);

        passLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        passLabel.setText("Password : ");
        getContentPane().add(passLabel);
        passLabel.setBounds(130, 180, 90, 14);

        confPassLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        confPassLabel.setText("Retype Password :");
        getContentPane().add(confPassLabel);
        confPassLabel.setBounds(90, 230, 110, 20);

        emailLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        emailLabel.setText("Email : ");
        getContentPane().add(emailLabel);
        emailLabel.setBounds(130, 290, 80, 20);

        getContentPane().add(emailText);
        emailText.setBounds(240, 290, 140, 20);

        registerButton.setText("Register");
        registerButton.addMouseListener(new MouseAdapter() {
            public void mouseReleased(MouseEvent evt) {
                registerButtonMouseReleased(evt);
            }
        });
        getContentPane().add(registerButton);
        registerButton.setBounds(250, 370, 120, 30);

        backLabel.addMouseListener(new MouseAdapter() {
            public void mouseReleased(MouseEvent evt) {
                backLabelMouseReleased(evt);
            }
        });
        getContentPane().add(backLabel);
        backLabel.setBounds(490, 80, 60, 30);

        getContentPane().add(confPassText);
        confPassText.setBounds(240, 230, 140, 20);

        getContentPane().add(passText);
        passText.setBounds(240, 180, 140, 20);

        positionLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        positionLabel.setText("Position :");
        getContentPane().add(positionLabel);
        positionLabel.setBounds(150, 100, 70, 14);

        getContentPane().add(positionText);
        positionText.setBounds(240, 100, 150, 20);

        pack();
    }

    private void formWindowOpened(WindowEvent evt) {                                  
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        int width = (int) screenSize.getWidth();
        int height = (int) screenSize.getHeight();

        getContentPane().setBackground(Color.GRAY);

        helper = new Helper();
        // The frame is 32% by 68% of the screen, so 1920x1080 gives 614x734 pixels after integer
        // division, then it is centered.
        setSize((width * 32) / 100, (height * 68) / 100);
        setLocationRelativeTo(null);

        ImageIcon imageIcon = new ImageIcon(getClass().getResource("/img/back.png")); // load the image to a imageIcon
        Image image = imageIcon.getImage(); // transform it 
        Image newimg = image.getScaledInstance((width * 3) / 100, (height * 2) / 100,  java.awt.Image.SCALE_SMOOTH); // scale it the smooth way  
        imageIcon = new ImageIcon(newimg);
        // The label matches the scaled icon at 3% by 2% of the screen, for example 57x21 on
        // 1920x1080.
        backLabel.setSize((width * 3) / 100, (height * 2) / 100);
        backLabel.setLocation((width * 2) / 100, (height * 2) / 100);
        backLabel.setIcon(imageIcon);

        Font currentFont = nameLabel.getFont();

        nameLabel.setSize((width * 15) / 100, (height * 5) / 100);
        // Labels start 2% left of the pane's edge: (1920 * -2) / 100 truncates to -38. Each label
        // is right-aligned and 15% wide (288 pixels), so its text ends near x=250, just before the
        // fields at x=288.
        nameLabel.setLocation((width * -2) / 100, (height * 7) / 100);
        // The font size follows the screen width: 1920 * 1.1 / 100 gives 21.12 points, and every
        // label below uses the same derivation.
        nameLabel.setFont(currentFont.deriveFont(Font.BOLD, (width * 1.1f) / 100));

        nameText.setSize((width * 10) / 100, (height * 4) / 100);
        // Each field sits 1% of the height below its label. Rows step down by 7%, so labels land
        // at 7, 14, 21, 28, 35 and 42 percent and fields one percent lower.
        nameText.setLocation((width * 15) / 100, (height * 8) / 100);

        positionLabel.setSize((width * 15) / 100, (height * 5) / 100);
        positionLabel.setLocation((width * -2) / 100, (height * 14) / 100);
        positionLabel.setFont(currentFont.deriveFont(Font.BOLD, (width * 1.1f) / 100));

        positionText.setSize((width * 10) / 100, (height * 4) / 100);
        positionText.setLocation((width * 15) / 100, (height * 15) / 100);

        userLabel.setSize((width * 15) / 100, (height * 5) / 100);
        userLabel.setLocation((width * -2) / 100, (height * 21) / 100);
        userLabel.setFont(currentFont.deriveFont(Font.BOLD, (width * 1.1f) / 100));

        userText.setSize((width * 10) / 100, (height * 4) / 100);
        userText.setLocation((width * 15) / 100, (height * 22) / 100);

        passLabel.setSize((width * 15) / 100, (height * 5) / 100);
        passLabel.setLocation((width * -2) / 100, (height * 28) / 100);
        passLabel.setFont(currentFont.deriveFont(Font.BOLD, (width * 1.1f) / 100));

        passText.setSize((width * 10) / 100, (height * 4) / 100);
        passText.setLocation((width * 15) / 100, (height * 29) / 100);

        confPassLabel.setSize((width * 15) / 100, (height * 5) / 100);
        confPassLabel.setLocation((width * -2) / 100, (height * 35) / 100);
        confPassLabel.setFont(currentFont.deriveFont(Font.BOLD, (width * 1.1f) / 100));

        confPassText.setSize((width * 10) / 100, (height * 4) / 100);
        confPassText.setLocation((width * 15) / 100, (height * 36) / 100);

        emailLabel.setSize((width * 15) / 100, (height * 5) / 100);
        emailLabel.setLocation((width * -2) / 100, (height * 42) / 100);
        emailLabel.setFont(currentFont.deriveFont(Font.BOLD, (width * 1.1f) / 100));

        emailText.setSize((width * 10) / 100, (height * 4) / 100);
        emailText.setLocation((width * 15) / 100, (height * 43) / 100);

        registerButton.setSize((width * 8) / 100, (height * 5) / 100);
        // The button sits at 53% of the height, below the last field at 43% plus that field's 4%
        // height.
        registerButton.setLocation((width * 16) / 100, (height * 53) / 100);
        registerButton.setFont(currentFont.deriveFont(Font.PLAIN, (width * 0.8f) / 100));
    }                                 

    private void backLabelMouseReleased(MouseEvent evt) {                                        
        // Leaving is refused while a task is running; otherwise a new Main frame is shown and this
        // one is disposed.
        if (!waiting) {
            new Main().setVisible(true);
            dispose();
        }
    }                                       

    private void registerButtonMouseReleased(MouseEvent evt) {                                             
        // Skips the click while a running task has the button disabled.
        if (registerButton.isEnabled()) {
            if (!helper.isConnected()) {
                JOptionPane.showMessageDialog(this, "Please check your internet connection!", "Error", JOptionPane.ERROR_MESSAGE);
            } else {
                // Every field, the passwords included, must be non-blank after trimming, so a
                // field holding only spaces counts as empty.
                if (nameText.getText().trim().length() == 0
                        || positionText.getText().trim().length() == 0
                        || userText.getText().trim().length() == 0
                        || passText.getText().trim().length() == 0
                        || confPassText.getText().trim().length() == 0
                        || emailText.getText().trim().length() == 0) {
                    JOptionPane.showMessageDialog(this, "No empty fields allowed!", "Error", JOptionPane.ERROR_MESSAGE);
                } else {
                    // fieldValidity receives the untrimmed text of five fields; the email is not
                    // passed here and is checked separately by emailValidity after the passwords
                    // match.
                    if (helper.fieldValidity(nameText.getText())
                            && helper.fieldValidity(positionText.getText()) && helper.fieldValidity(userText.getText())
                            && helper.fieldValidity(passText.getText()) && helper.fieldValidity(confPassText.getText())) {
                        // Passwords are compared after trimming, so "abc " and "abc" match.
                        if (!(passText.getText().trim().equals(confPassText.getText().trim()))) {
                            JOptionPane.showMessageDialog(this, "Passwords don't match!", "Error", JOptionPane.ERROR_MESSAGE);
                        } else if (!helper.emailValidity(emailText.getText().trim())) {
                            JOptionPane.showMessageDialog(this, "Please enter a valid Email!", "Error", JOptionPane.ERROR_MESSAGE);
                        } else {
                            int dialogButton = JOptionPane.YES_NO_OPTION;
                            // The dialog has a null parent, so it is not tied to this frame; only
                            // a YES answer starts the task, and NO or closing the dialog does
                            // nothing.
                            int dialogResult = JOptionPane.showConfirmDialog(null, "Are you sure you want to register?", "Confirmation", dialogButton);
                            if (dialogResult == JOptionPane.YES_OPTION) {
                                // The wait cursor is set here on the event thread, before the
                                // worker's own invokeAndWait disables the fields.
                                setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                                progressTask = new ProgressTask();
                                progressTask.execute();
                            }
                        }
                    } else {
                        JOptionPane.showMessageDialog(this, "Invalid fields!", "Error", JOptionPane.ERROR_MESSAGE);
                    }

                }
            }
        }
    }                                            

    /**
     * Runs the registration check and the email off the event thread. Whatever doInBackground
     * throws ends the task, and done still runs afterwards on the event thread.
     */
    class ProgressTask extends SwingWorker<Void, Void> {

        @Override
        public Void doInBackground() throws ClassNotFoundException, SQLException, IOException, MessagingException, InterruptedException, InvocationTargetException {

            // invokeAndWait makes the flag and the disabling finish before any request is sent.
            EventQueue.invokeAndWait(() -> {
                waiting = true;
                nameText.setEnabled(false);
                positionText.setEnabled(false);
                userText.setEnabled(false);
                passText.setEnabled(false);
                confPassText.setEnabled(false);
                emailText.setEnabled(false);
                registerButton.setEnabled(false);
            });

            // The first request carries only the company, user and email. Its reply must trim to
            // exactly "Ok", case included, for registration to go on.
            String urlString = helper.getDomainName() + "checkClientsRegistration.php?company=" + nameText.getText().trim()
                    + "&user=" + userText.getText().trim() + "&email=" + emailText.getText().trim();

            String result = helper.getMethod(urlString);

            if (result.trim().equals("Ok")) {

                // This URL is not requested here. It becomes the link in the activation email,
                // carrying the company, position, user, password and email in its query.
                urlString = helper.getDomainName() + "registerClient.php?company=" + nameText.getText().trim()
                        + "&position=" + positionText.getText().trim() + "&user=" + userText.getText().trim()
                        + "&pass=" + passText.getText().trim() + "&email=" + emailText.getText().trim();

                String text = "Dear Sir,<br><br> Click <a href = '" + urlString + "' >here</a> for activation";
                // The activation message goes to the trimmed email from the form, with the link as
                // an HTML anchor.
                helper.sendEmail(emailText.getText().trim(), text, "PEC - Account Activation");

                // The notice, the switch to Main and the dispose all run on the event thread. The
                // dialog blocks until it is dismissed, so Main appears only after the user closes
                // it.
                EventQueue.invokeAndWait(() -> {
                    JOptionPane.showMessageDialog(getContentPane(), "Check your email for activation!");

                    new Main().setVisible(true);
                    dispose();
                });

            } else {

                // Any other reply, blank or not, is shown verbatim as the error text, and the form
                // stays open for corrections.
                EventQueue.invokeAndWait(() -> JOptionPane.showMessageDialog(getContentPane(), result, "Error", JOptionPane.ERROR_MESSAGE));
            }

            return null;

        }

        /**
         * Runs after doInBackground returns or throws, even when a successful registration has
         * already disposed this frame. It re-enables every field, resets the cursor and hands the
         * worker to helper.showFailure.
         */
        @Override
        public void done() {
            waiting = false;
            nameText.setEnabled(true);
            positionText.setEnabled(true);
            userText.setEnabled(true);
            passText.setEnabled(true);
            confPassText.setEnabled(true);
            emailText.setEnabled(true);
            registerButton.setEnabled(true);

            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

            helper.showFailure(getContentPane(), this);
        }
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        /* Set the Nimbus look and feel */
        //<editor-fold defaultstate="collapsed" desc=" Look and feel setting code (optional) ">
        try {
            // Picks Nimbus if it is installed; if no entry matches, the default look and feel
            // stays.
            for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            // Each failure is logged at SEVERE and startup continues with the current look and
            // feel.
            Logger.getLogger(Registration.class.getName()).log(Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            Logger.getLogger(Registration.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            Logger.getLogger(Registration.class.getName()).log(Level.SEVERE, null, ex);
        } catch (UnsupportedLookAndFeelException ex) {
            Logger.getLogger(Registration.class.getName()).log(Level.SEVERE, null, ex);
        }
        //</editor-fold>

        /* Create and display the form */
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                // The frame is built and shown on the event dispatch thread through invokeLater.
                new Registration().setVisible(true);
            }
        });
    }

    // Variables declaration - do not modify                     
    private JLabel backLabel;
    private JLabel confPassLabel;
    private JPasswordField confPassText;
    private JLabel emailLabel;
    private JTextField emailText;
    private JLabel nameLabel;
    private JTextField nameText;
    private JLabel passLabel;
    private JPasswordField passText;
    private JLabel positionLabel;
    private JTextField positionText;
    private JButton registerButton;
    private JLabel userLabel;
    private JTextField userText;
    // End of variables declaration                   
}
