/*
 * Swing window that looks up an account by email and mails the account's details to that address.
 * initComponents places the widgets with fixed bounds. formWindowOpened then creates the Helper
 * and resizes everything as percentages of the screen. Releasing the Retrieve button checks
 * connectivity and the email's format through Helper before starting a ProgressTask. The task
 * disables the form and sets waiting, queries the server, sends the email or shows an error, and
 * done restores the form. The back label returns to Main only while no task is waiting.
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
import javax.swing.JTextField;
import javax.swing.SwingWorker;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

public class ForgotAccount extends JFrame {

    /**
     * Creates new form ForgotAccount
     */
    public ForgotAccount() {
        initComponents();
    }

    /**
     * Created only when the window opens, so every handler that uses it depends on windowOpened
     * having fired first.
     */
    private Helper helper;
    private ProgressTask progressTask;
    /**
     * True from when the task disables the form until done re-enables it; backLabelMouseReleased
     * ignores clicks while it is set.
     */
    private boolean waiting = false;

    @SuppressWarnings("unchecked")
    private void initComponents() {

        emailLabel = new JLabel();
        emailText = new JTextField();
        retrieveButton = new JButton();
        backLabel = new JLabel();

        // Closing this frame ends the whole program; the back label returns to Main without
        // exiting.
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        setTitle("Forgot Account");
        setResizable(false);
        addWindowListener(new WindowAdapter() {
            public void windowOpened(WindowEvent evt) {
                formWindowOpened(evt);
            }
        });

        // With a null layout each component needs explicit bounds; the ones set below are all
        // replaced by screen-relative values in formWindowOpened.
        getContentPane().setLayout(null);

        emailLabel.setText("Email :");
        getContentPane().add(emailLabel);
        emailLabel.setBounds(210, 84, 76, 26);

        getContentPane().add(emailText);
        emailText.setBounds(210, 128, 97, 28);

        retrieveButton.setText("Retrieve");
        retrieveButton.addMouseListener(new MouseAdapter() {
            public void mouseReleased(MouseEvent evt) {
                retrieveButtonMouseReleased(evt);
            }
        });
        getContentPane().add(retrieveButton);
        retrieveButton.setBounds(220, 219, 100, 23);

        backLabel.addMouseListener(new MouseAdapter() {
            public void mouseReleased(MouseEvent evt) {
                backLabelMouseReleased(evt);
            }
        });
        getContentPane().add(backLabel);
        backLabel.setBounds(60, 40, 60, 20);

        pack();
    }

    private void formWindowOpened(WindowEvent evt) {                                  
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        int width = (int) screenSize.getWidth();
        int height = (int) screenSize.getHeight();

        getContentPane().setBackground(Color.GRAY);

        helper = new Helper();
        // The frame takes 40% of the screen width and 36% of its height, so a 1920x1080 screen
        // gives 768x388 pixels, then it is centered.
        setSize((width * 40) / 100, (height * 36) / 100);
        setLocationRelativeTo(null);

        ImageIcon imageIcon = new ImageIcon(getClass().getResource("/img/back.png")); // load the image to a imageIcon
        Image image = imageIcon.getImage(); // transform it 
        Image newimg = image.getScaledInstance((width * 3) / 100, (height * 2) / 100,  java.awt.Image.SCALE_SMOOTH); // scale it the smooth way  
        imageIcon = new ImageIcon(newimg);
        // The label matches the scaled icon at 3% by 2% of the screen, for example 57x21 on
        // 1920x1080 after integer division.
        backLabel.setSize((width * 3) / 100, (height * 2) / 100);
        backLabel.setLocation((width * 2) / 100, (height * 2) / 100);
        backLabel.setIcon(imageIcon);

        Font currentFont = emailLabel.getFont();

        emailLabel.setSize((width * 10) / 100, (height * 5) / 100);
        emailLabel.setLocation((width * 10) / 100, (height * 8) / 100);
        // The font size follows the screen width: 1920 * 1.1 / 100 gives 21.12 points.
        emailLabel.setFont(currentFont.deriveFont(Font.BOLD, (width * 1.1f) / 100));

        emailText.setSize((width * 10) / 100, (height * 4) / 100);
        emailText.setLocation((width * 15) / 100, (height * 9) / 100);

        retrieveButton.setSize((width * 8) / 100, (height * 5) / 100);
        retrieveButton.setLocation((width * 16) / 100, (height * 18) / 100);
        retrieveButton.setFont(currentFont.deriveFont(Font.PLAIN, (width * 0.8f) / 100));
    }                                 

    private void retrieveButtonMouseReleased(MouseEvent evt) {                                             
        // Skips the click while a running task has the button disabled.
        if (retrieveButton.isEnabled()) {
            // Checks stop at the first failure: connectivity first, then the format of the trimmed
            // email; only when both pass is a new worker started.
            if (!helper.isConnected()) {
                JOptionPane.showMessageDialog(this, "Please check your internet connection!", "Error", JOptionPane.ERROR_MESSAGE);
            } else if (!helper.emailValidity(emailText.getText().trim())) {
                JOptionPane.showMessageDialog(this, "Please enter a valid Email!", "Error", JOptionPane.ERROR_MESSAGE);
            } else {
                progressTask = new ProgressTask();
                progressTask.execute();
            }
        }
    }                                            

    private void backLabelMouseReleased(MouseEvent evt) {                                        
        // Navigation is refused while a lookup is in progress; otherwise a fresh Main frame is
        // shown and this one is disposed.
        if (!waiting) {
            new Main().setVisible(true);
            dispose();
        }
    }                                       

    /**
     * Runs the lookup off the event thread. doInBackground does the server and mail work, and
     * done, which SwingWorker runs on the event thread after it returns or throws, restores the
     * form.
     */
    class ProgressTask extends SwingWorker<Void, Void> {

        @Override
        public Void doInBackground() throws ClassNotFoundException, SQLException, IOException, MessagingException, InterruptedException, InvocationTargetException {

            // invokeAndWait makes the cursor change, the waiting flag and the disabling finish on
            // the event thread before the lookup starts.
            EventQueue.invokeAndWait(() -> {
                setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

                waiting = true;
                retrieveButton.setEnabled(false);
                emailText.setEnabled(false);
            });

            // The query is the base from helper.getDomainName plus the trimmed email exactly as
            // typed.
            String urlString = helper.getDomainName() + "checkClientsByEmail.php?email=" + emailText.getText().trim();

            String result = helper.getMethod(urlString);

            // A reply that is blank after trimming means no account matched this email.
            if (result.trim().length() == 0) {
                EventQueue.invokeAndWait(() -> JOptionPane.showMessageDialog(getContentPane(), "The email doesn't exist!", "Error", JOptionPane.ERROR_MESSAGE));
            } else {
                // The reply is split on a literal '$', escaped because split takes a regex.
                // parts[0] is used as the username and parts[1] as the password, so a reply with
                // no '$' makes parts[1] throw before any email is sent.
                String[] parts = result.split("\\$");

                String text = "Dear Sir,<br><br>Username : " + parts[0] + "<br><br>Password : " + parts[1];
                // The message goes to the same trimmed address that was looked up, with HTML line
                // breaks in its body.
                helper.sendEmail(emailText.getText().trim(), text, "PEC - Retrieve Account");

                EventQueue.invokeAndWait(() -> JOptionPane.showMessageDialog(getContentPane(), "An email has been sent to your mail!"));

            }

            return null;

        }

        /**
         * Clears the flag and re-enables the controls whether doInBackground returned or threw,
         * then hands this worker and the content pane to helper.showFailure.
         */
        @Override
        public void done() {
            waiting = false;
            retrieveButton.setEnabled(true);
            emailText.setEnabled(true);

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
            // Picks Nimbus if it is installed; if no entry matches, the loop ends and the default
            // look and feel stays.
            for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            // Each failure is logged at SEVERE and startup continues with the current look and
            // feel.
            Logger.getLogger(ForgotAccount.class.getName()).log(Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            Logger.getLogger(ForgotAccount.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            Logger.getLogger(ForgotAccount.class.getName()).log(Level.SEVERE, null, ex);
        } catch (UnsupportedLookAndFeelException ex) {
            Logger.getLogger(ForgotAccount.class.getName()).log(Level.SEVERE, null, ex);
        }
        //</editor-fold>

        /* Create and display the form */
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                // The frame is built and shown on the event dispatch thread through invokeLater.
                new ForgotAccount().setVisible(true);
            }
        });
    }

    // Variables declaration - do not modify                     
    private JLabel backLabel;
    private JLabel emailLabel;
    private JTextField emailText;
    private JButton retrieveButton;
    // End of variables declaration                   
}
