package clients;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Shows a candidate's resume, read only, beside CandidateDetails. A candidate with no resume gets
 * an empty ResumeModel, shown as empty fields. Closing it closes only it.
 */
public class ResumeFrame extends JFrame {

    private static ResumeModel resume;                  // The resume shown.

    /**
     * Keeps the resume that main's window shows.
     */
    public ResumeFrame(ResumeModel resume) {
        ResumeFrame.resume = resume;
    }

    /**
     * Creates new form ResumeFrame
     */
    private ResumeFrame() {
        initComponents();
    }

    private Helper helper;

    private void initComponents() {

        detailsPanel = new JPanel();
        detailsScrollPane = new JScrollPane(detailsPanel);

        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        setTitle("Resume");
        setResizable(false);
        addWindowListener(new WindowAdapter() {
            public void windowOpened(WindowEvent evt) {
                formWindowOpened(evt);
            }
        });

        getContentPane().setLayout(null);

        getContentPane().add(detailsScrollPane);
        detailsScrollPane.setBounds(20, 20, 400, 400);

        pack();
    }

    private void formWindowOpened(WindowEvent evt) {
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        int width = (int) screenSize.getWidth();
        int height = (int) screenSize.getHeight();

        getContentPane().setBackground(Color.GRAY);

        helper = new Helper();
        setSize((width * 40) / 100, (height * 70) / 100);
        setLocation((width * 60) / 100, 0);

        String names[] = {"Common Duties", "Career Opportunities", "Educational Requirements", "Salary Ranges",
            "Experience Requirements"};
        Object values[] = {resume.commonDuties, resume.careerOpportunities, resume.educationalRequirements,
            resume.salaryRanges, resume.experienceRequirements};
        helper.addDetails(detailsPanel, names, values, 0, 2, 18, width, height);

        detailsScrollPane.setLocation((width * 1) / 100, (height * 2) / 100);
        detailsScrollPane.setSize((width * 38) / 100, (height * 62) / 100);
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        /* Create and display the form */
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                new ResumeFrame().setVisible(true);
            }
        });
    }

    // Variables declaration
    private JPanel detailsPanel;
    private JScrollPane detailsScrollPane;
    // End of variables declaration
}
