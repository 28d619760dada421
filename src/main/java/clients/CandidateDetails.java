/*
 * Splits a details window's setup between two constructors. The public one only stores the
 * company, the three lists and the candidate in static fields, and the private one, reached
 * through main, builds the components. Layout waits for the window to open, when formWindowOpened
 * sizes everything from the screen and passes twenty-three labels and values to Helper.addDetails.
 * The statics must be set before main's window opens, since formWindowOpened reads the candidate
 * from them.
 */
package clients;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Shows every field of one candidate found, read only, beside the candidate's ResumeFrame. The
 * back label reopens Home with the lists that Home handed on.
 */
public class CandidateDetails extends JFrame {

    /**
     * Static, so values stored through the public constructor are seen by the instance that main
     * builds; each later call replaces them for all instances.
     */
    private static CompanyModel companyModel;
    private static ArrayList<JobOrderModel> jobOrderModel;
    private static ArrayList<CandidateModel> candidatesModel;
    private static ArrayList<ResumeModel> resumesModel;
    private static CandidateModel candidate;             // The candidate shown.

    /**
     * Keeps what main's window shows and hands back to Home.
     */
    public CandidateDetails(CompanyModel companyModel, ArrayList<JobOrderModel> jobOrderModel, ArrayList<CandidateModel> candidatesModel, ArrayList<ResumeModel> resumesModel, CandidateModel candidate) {
        // Stores only; no components are built on this path.
        CandidateDetails.companyModel = companyModel;
        CandidateDetails.jobOrderModel = jobOrderModel;
        CandidateDetails.candidatesModel = candidatesModel;
        CandidateDetails.resumesModel = resumesModel;
        CandidateDetails.candidate = candidate;
    }

    /**
     * Creates new form CandidateDetails
     */
    private CandidateDetails() {
        initComponents();
    }

    /**
     * Null until formWindowOpened creates it.
     */
    private Helper helper;

    private void initComponents() {

        backLabel = new JLabel();
        detailsPanel = new JPanel();
        detailsScrollPane = new JScrollPane(detailsPanel);

        // Closing ends the whole program; only the back label leads to Home.
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        setTitle("Candidate Details");
        setResizable(false);
        addWindowListener(new WindowAdapter() {
            public void windowOpened(WindowEvent evt) {
                formWindowOpened(evt);
            }
        });

        getContentPane().setLayout(null);

        backLabel.addMouseListener(new MouseAdapter() {
            public void mouseReleased(MouseEvent evt) {
                backLabelMouseReleased(evt);
            }
        });
        getContentPane().add(backLabel);
        // These pixel bounds hold only until the window opens, when formWindowOpened replaces them
        // with screen-relative ones.
        backLabel.setBounds(60, 40, 60, 20);

        getContentPane().add(detailsScrollPane);
        detailsScrollPane.setBounds(20, 80, 600, 400);

        pack();
    }

    private void formWindowOpened(WindowEvent evt) {
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        int width = (int) screenSize.getWidth();
        int height = (int) screenSize.getHeight();

        getContentPane().setBackground(Color.GRAY);

        helper = new Helper();
        // 60% by 90% of the screen at the top-left corner, which is 1152 by 972 pixels on a 1920
        // by 1080 screen.
        setSize((width * 60) / 100, (height * 90) / 100);
        setLocation(0, 0);

        ImageIcon imageIcon = new ImageIcon(getClass().getResource("/img/back.png"));
        // The icon is scaled to the label's own size, 3% by 2% of the screen, so both are 57 by 21
        // pixels at 1920 by 1080.
        Image newimg = imageIcon.getImage().getScaledInstance((width * 3) / 100, (height * 2) / 100, Image.SCALE_SMOOTH);
        backLabel.setIcon(new ImageIcon(newimg));
        backLabel.setSize((width * 3) / 100, (height * 2) / 100);
        backLabel.setLocation((width * 2) / 100, (height * 2) / 100);

        // Names are matched to values by index, so an entry added to one array must go in the same
        // place in the other; from index 20 on, an '@' in the value shows as a line break.
        String names[] = {"Candidate Id", "Name", "Address", "Birthdate", "Email", "Residence Number",
            "Business Number", "Marital Status", "Driver Information", "Degree", "Position Desired", "Salary Desired",
            "Geographic Preference", "Travel Preference", "Current Position Salary", "Previous Salary 1",
            "Previous Salary 2", "Previous Salary 3", "Ratings", "Consultant Initials", "Tenure Responsibilities",
            "Leaving Reason", "Interview Impressions"};
        Object values[] = {candidate.candidateId, candidate.name, candidate.address, candidate.birthdate,
            candidate.email, candidate.residenceNumber, candidate.businessNumber, candidate.maritalStatus,
            candidate.driverInformation, candidate.degree, candidate.positionDesired, candidate.salaryDesired,
            candidate.geographicPreference, candidate.travelPreference, candidate.currentPositionSalary,
            candidate.onePreviousPositionSalary, candidate.twoPreviousPositionSalary,
            candidate.threePreviousPositionSalary, candidate.ratings, candidate.consultantInitials,
            candidate.tenureResponsibilities, candidate.leavingReason, candidate.interviewImpressions};
        // Three columns of 17%: the 23 fields take (23 + 2) / 3 = 8 rows, so the panel wants 4 +
        // 15 * 8 = 124% of the screen's height and the 78%-high scroll pane scrolls.
        helper.addDetails(detailsPanel, names, values, 20, 3, 17, width, height);

        detailsScrollPane.setLocation((width * 1) / 100, (height * 6) / 100);
        detailsScrollPane.setSize((width * 58) / 100, (height * 78) / 100);
    }

    private void backLabelMouseReleased(MouseEvent evt) {
        // A new Home window is built on each click, and this frame is disposed once that window is
        // shown.
        new Home(companyModel, jobOrderModel, candidatesModel, resumesModel).setVisible(true);
        dispose();
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        /* Create and display the form */
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                new CandidateDetails().setVisible(true);
            }
        });
    }

    // Variables declaration
    private JLabel backLabel;
    private JPanel detailsPanel;
    private JScrollPane detailsScrollPane;
    // End of variables declaration
}
