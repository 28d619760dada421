/*
 * Runs a client company's main window, with tabs for its job requests, the candidates found for
 * it, a job request form, and password and email changes. The lists given to the constructor are
 * the shared state. Each table is rebuilt from them by a prefix search, with a parallel list that
 * maps visible rows back to model objects. Each server action runs in its own SwingWorker, which
 * locks controls, sets waiting, posts to helper's domain, updates the lists on the event thread
 * and unlocks in done(). The constructor must run before main. Tabs are built only when the window
 * opens, because all sizes come from the screen.
 */
package clients;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.net.URLEncoder;
import java.sql.SQLException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.mail.MessagingException;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingWorker;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.DefaultTableModel;

/**
 * Implements ChangeListener so that stateChanged can reset the tab being left and rebuild the tab
 * being entered. The frame registers itself on tabbedPane in formWindowOpened, after the panels
 * exist.
 */
public class Home extends javax.swing.JFrame implements ChangeListener{

    /**
     * Created in formWindowOpened rather than in the constructor, so it is null until the window
     * opens. Every listener that reads it can only fire after that point.
     */
    private Helper helper;
    /**
     * The tasks change its pass, email and maxInvoiceNo in place, so later checks in this window
     * compare against the values the server last accepted.
     */
    private CompanyModel companyModel;                  // Company 's model.
    /**
     * The full, unfiltered list. The refresh task replaces it wholesale, the cancel and check
     * tasks remove from it, and the insert task adds new orders at index 0.
     */
    private ArrayList<JobOrderModel> jobOrderModel;     // JobOrders model.
    /**
     * Holds exactly the rows currently shown in requestTable, in the same order. A selected row
     * index therefore reads the matching JobOrderModel directly, which the full list cannot do
     * once a search filters it.
     */
    private ArrayList<JobOrderModel> searchJobModel;
    private ArrayList<CandidateModel> candidatesModel;  // Candidates model.
    /**
     * Row-aligned mirror of candidateTable, built in the same loop as its rows. The details, check
     * and delete actions read the selected candidate through it.
     */
    private ArrayList<CandidateModel> searchCandidateModel;
    /**
     * Left package-private and passed on to the details windows. The candidate details action
     * picks the first resume whose candidateId equals the selected candidate's.
     */
    ArrayList<ResumeModel> resumesModel;                // Resumes model.
    /**
     * Screen width in pixels, set when the window opens. Every bound and font size is a percentage
     * of it: for example, width * 2 / 100 on a 1920-pixel screen gives a 38-pixel icon.
     */
    private int height;                                 // Used for the size of components.
    private int width;                                  // Used for the size of components.
    /**
     * 1 makes ProgressUpdateTask send the password. Any other value makes it send the email, and
     * the email button sets 2.
     */
    private int update;                                 // Tells us what field we're going to update.
    /**
     * Starts at 0 because the first tab added becomes the selected one. stateChanged reads it to
     * know which tab to reset before overwriting it.
     */
    private int prevSelectedTabIndex = 0;               // Prev selected tab.
    /**
     * Index into the request search combo: 0 matches by date, 1 by invoice number, 2 by
     * department. setJobDataToTable reads this field, not the combo itself.
     */
    private int searchRequestComboSelectedIndex = 0;    // Selected combo.
    /**
     * Set to 1 by the job requests refresh icon and to 2 by the candidates one. The refresh task
     * treats any value other than 1 as the candidates tab.
     */
    private int refresh;                                // Refresh job requests or candidates.
    /**
     * 0 searches candidates by name, 1 by address.
     */
    private int searchCandidateComboSelectedIndex = 0;  // Selected combo.
    /**
     * Set to the number of form labels (22) while the request tab is built. Loops over the form
     * use it, where index i maps to textFields for 0 to 10, to the combo at 11, and to textAreas[i
     * - 12] for 12 to 21.
     */
    private int fieldsLength;
    
    /**
     * A fresh worker is created for every run, because a SwingWorker executes only once. These
     * fields just keep the latest instance.
     */
    private ProgressUpdateTask progressUpdateTask;
    private ProgressCancelTask progressCancelTask;
    private ProgressCheckTask progressCheckTask;
    private ProgressRefreshTask progressRefreshTask;
    private ProgressInsertTask progressInsertTask;
    private ProgressDeleteTask progressDeleteTask;
    
    private JPasswordField passText;                    // Enter new password.
    private JPasswordField confPassText;                // Reenter new password.
    private JTextField emailText;                       // Enter new email.
    private JTextField searchRequestText;         // Used to search by date found, inovice no or department.
    private JTextField searchCandidateText;       // Used to search by name or address.
    
    private JButton changePassButton;                   // Update password.
    private JButton changeEmailButton;                  // Update email.
    private JButton cancelButton;                       // Delete the selected job order.
    private JButton checkButton;                        // Make a candidate reserved.
    private JButton insertButton;                       // Used to insert a job order.
    private JButton detailsJobButton;                   // See details about the selected job order.
    private JButton detailsCandidateButton;             // See details about the selected candidate.
    private JButton deleteCandidateButton;              // used to delete a candidate from the List.
    
    private JTable requestTable;                  // Job requests table.
    private JTable candidateTable;                  // Candidates table.
    
    private JScrollPane requestScrollPane;
    private JScrollPane candidateScrollPane;
    private JScrollPane jsp;  
    
    private DefaultTableModel requestTableModel;
    private DefaultTableModel candidateTableModel;

    private JComboBox searchRequestComboBox;
    private JComboBox searchCandidateComboBox;
    private JComboBox newPositionComboBox;
    
    /**
     * Eleven fields, for form indices 0 to 10, in the same order as fieldsName in createTabPanel
     * and parameterFields in ProgressInsertTask.
     */
    private JTextField textFields[];    // Text fields array. 
    /**
     * Ten areas, for form indices 12 to 21, so that textAreas[k] is form field k + 12.
     */
    private JTextArea textAreas[];      // Comments array.
    
    /**
     * False while formWindowOpened builds the tabs, so the first calls to setJobDataToTable and
     * setCandidateDataToTable do not set a title on a tab that has not been added yet.
     */
    private boolean tabbedPaneCreated = false;
    /**
     * The tasks set it while a request is in flight. The refresh icons and the date fields ignore
     * clicks while it is true.
     */
    private boolean waiting = false;                    // Boolean to know if 
                                                        // we have to wait for a request.
    long jobOrderId;
    
    private JTabbedPane tabbedPane; 
    
    /**
     * Null until the public constructor runs, and main shows whatever it holds.
     */
    private static Home home;                           // Last window built with the models; main shows it.
    
    /**
     * Constructor with parameters
     * @param companyModel
     * @param jobOrderModel
     * @param candidatesModel
     * @param resumesModel
     */
    public Home(CompanyModel companyModel, ArrayList<JobOrderModel> jobOrderModel, ArrayList<CandidateModel> candidatesModel, ArrayList<ResumeModel> resumesModel) {
        this.companyModel = companyModel;
        this.jobOrderModel = jobOrderModel;
        this.candidatesModel = candidatesModel;
        this.resumesModel = resumesModel;
        // Builds only an empty tab pane. The four tabs are created in formWindowOpened, once the
        // screen size is known.
        initComponents();
        // Keeps the newest instance so that the static main can make it visible.
        home = this;
    }
    
    /**
     * Constructor without parameters
     */
    private Home() {
    
    }
   
    /**
     * Sets up the bare frame. The real size and the tab contents come later, in formWindowOpened.
     */
    private void initComponents() {
        tabbedPane = new JTabbedPane();
        
        // Closing Home exits the whole application. The details windows reached from it are opened
        // only after Home is disposed.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setTitle("Home");
        setResizable(false);
        // Deferring the build to windowOpened lets the layout read the screen size and create
        // helper before any panel or listener needs them.
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowOpened(WindowEvent evt) {
                formWindowOpened(evt);
            }
        });

        // With a null layout every component needs explicit bounds, so each one below gets setSize
        // and setLocation (or setBounds) as percentages of width and height.
        getContentPane().setLayout(null);
        getContentPane().add(tabbedPane);
        // Placeholder bounds that formWindowOpened replaces with the full screen width.
        tabbedPane.setBounds(35, 24, 355, 130);
        pack();
    }

    /**
     * The order matters here: width, height and helper are set first, because createTabPanel sizes
     * everything from the first two and its listeners call the third.
     */
    private void formWindowOpened(WindowEvent evt) {
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        width = (int)screenSize.getWidth();
        height = (int)screenSize.getHeight();
        
        getContentPane().setBackground(Color.GRAY);
        
        helper = new Helper();
        
        // The frame fills the full screen width and 92% of its height; for example, a
        // 1080-pixel-high screen gives a frame 993 pixels high.
        setSize(width, height * 92 /100);
        setLocationRelativeTo(null);
        
        tabbedPane.setSize(width, height *92 /100);
        tabbedPane.setLocation(0, 0);
        
        // Registered before any tab is added. Each panel is built before its addTab call, so the
        // tables and fields that stateChanged touches already exist.
        tabbedPane.addChangeListener(this);
        
        // Create tab '1'.
        JComponent panel1 = (JComponent) createTabPanel(0);
        // The title counts the full list, because the setJobDataToTable call made while the panel
        // was built skipped the title while tabbedPaneCreated was false.
        tabbedPane.addTab("Your Job Requests (" + jobOrderModel.size() + ")", null, panel1, "You can manage your job pending requests.");

        // Create tab '2'.
        JComponent panel2 = (JComponent) createTabPanel(1);
        tabbedPane.addTab("Candidates Found (" + candidatesModel.size() + ")", null, panel2, "You can see the candidates who have been found.");

        // Create tab '3'.
        JComponent panel3 = (JComponent) createTabPanel(2);
        tabbedPane.addTab("Request a job", null, panel3, "You can request a job.");

        // Create tab '4'.
        JComponent panel4 = (JComponent) createTabPanel(3);
        tabbedPane.addTab("Personal Data", null, panel4, "You can change your password or email.");
        
        // From here on, every table rebuild also rewrites its tab title with the filtered count.
        tabbedPaneCreated = true;
    }    
    
    /**
     * Used to create tabbed panes.
     * @param index
     * @return
     */
    protected Component createTabPanel(int index) {       
        // Builds one tab from its index: 0 job requests, 1 candidates, 2 request form, and any
        // other value the personal data tab. Each panel uses absolute positioning on a gray
        // background.
        JPanel panel = new JPanel();
        
        panel.setLayout(null);
        panel.setBackground(Color.GRAY);
        
        // The search text box, the combo and the table all feed setJobDataToTable, which rebuilds
        // the rows and searchJobModel together.
        if(index == 0) {                  // Job Requests.
            String columns[] = {"Date", "InvoiceNo", "Department", "Contact Name", "Phone"};
            String searchBy[] = {"Date", "InvoiceNo", "Department"};
            
            // The icon is scaled to the same box as its label; on a 1920 by 1080 screen that is 38
            // by 32 pixels.
            ImageIcon imageIcon = new ImageIcon(getClass().getResource("/img/refresh.png"));
            Image image = imageIcon.getImage();
            Image newimg = image.getScaledInstance(width * 2 /100, height * 3 /100, java.awt.Image.SCALE_SMOOTH);
            imageIcon = new ImageIcon(newimg);
    
            JLabel refreshLabel = new JLabel();
            refreshLabel.setSize(width * 2 /100, height * 3 /100);
            refreshLabel.setLocation(width * 2 /100, height * 4 /100); 
            refreshLabel.setIcon(imageIcon);
            refreshLabel.addMouseListener(new MouseAdapter() {
                @Override
                public void mouseClicked(MouseEvent e) {
                    // Clicks are ignored while any task runs, so two refreshes cannot overlap.
                    if(!waiting) {
                        int dialogButton = JOptionPane.YES_NO_OPTION;
                        int dialogResult = JOptionPane.showConfirmDialog (null, "Are you sure you want to refresh data?", "Confirmation",dialogButton);
            
                        if(dialogResult == JOptionPane.YES_OPTION){
                            // Tells ProgressRefreshTask which tab's controls to lock and which
                            // table to rebuild. The refresh reloads all three lists in either
                            // case.
                            refresh = 1;
                            progressRefreshTask = new ProgressRefreshTask();
                            progressRefreshTask.execute();
                        }
                    }
                }
            });
            panel.add(refreshLabel);                                                          // Add to pane.

            JLabel searchLabel = new JLabel("Search :");
            Font currentFont = searchLabel.getFont();
            searchLabel.setSize(width * 10 /100, height * 3 /100);
            searchLabel.setLocation(width * 8 /100, height * 8 /100);
            // The font size follows the screen width: 1920 * 1.1 / 100 gives 21.12 points.
            searchLabel.setFont(currentFont.deriveFont(Font.BOLD, width * 1.1f /100));
            panel.add(searchLabel);
            
            // Used to search a request by date found, invoice no or department. 
            searchRequestText = new JTextField();
            searchRequestText.setSize(width * 10 /100, height * 4 /100);
            searchRequestText.setLocation(width *15 /100, height * 8 /100);
            searchRequestText.setCursor(Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR));
            // Filters again after every key release, so the table always matches the text as it
            // stands after the edit.
            searchRequestText.addKeyListener(new KeyAdapter() {
                @Override
                public void keyReleased(KeyEvent e) {
                    setJobDataToTable();
                }
            });
            panel.add(searchRequestText);

            // Job Request details button.
            detailsJobButton = new JButton("Details");
            detailsJobButton.setSize(width * 13 /100, height * 5 /100);
            detailsJobButton.setLocation(width * 55 /100, height *7 /100);
            detailsJobButton.setFont(currentFont.deriveFont(Font.PLAIN, width * 0.8f /100));
            detailsJobButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    if(detailsJobButton.isEnabled()) {
                        // With an empty table the button does nothing and shows no message.
                        if(requestTable.getRowCount() > 0) {
                            if(requestTable.getSelectedRowCount() != 1) {
                                JOptionPane.showMessageDialog(getContentPane(), "You must choose only one job order!", "Error", JOptionPane.ERROR_MESSAGE);
                            }
                            else {
                                int dialogButton = JOptionPane.YES_NO_OPTION;
                                int dialogResult = JOptionPane.showConfirmDialog (null, "Are you sure you want to see details about the selected job request?", "Confirmation",dialogButton);
                                if(dialogResult == JOptionPane.YES_OPTION){
                                    // The selected row indexes searchJobModel directly. This
                                    // matches because setJobDataToTable adds each table row and
                                    // its list item in the same loop.
                                    JobOrderModel temp = searchJobModel.get(requestTable.getSelectedRow());
                                    // The details window gets the same list objects, so the models
                                    // live on through it after this frame is disposed below.
                                    new JobDetails(companyModel, jobOrderModel, candidatesModel, resumesModel, temp); // Initialize.
                                    JobDetails.main(null);
                                    dispose();
                                }
                            }
                        }
                    }
                }
            });
            panel.add(detailsJobButton);
           
            // Cancel job request.
            cancelButton = new JButton("Cancel Job Request");
            cancelButton.setSize(width * 13 /100, height * 5 /100);
            cancelButton.setLocation(width * 75 /100, height *7 /100);
            cancelButton.setFont(currentFont.deriveFont(Font.PLAIN, width * 0.8f /100));
            cancelButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    if(cancelButton.isEnabled()) {
                        if(requestTable.getRowCount() > 0) {
                            // Connectivity is checked before the selection, so an offline user
                            // sees the connection message even with nothing selected.
                            if(!helper.isConnected()) {
                                JOptionPane.showMessageDialog(getContentPane(), "Please check your internet connection!", "Error", JOptionPane.ERROR_MESSAGE);
                            }
                            else if(requestTable.getSelectedRowCount() != 1) {
                                JOptionPane.showMessageDialog(getContentPane(), "You must choose only one job order!", "Error", JOptionPane.ERROR_MESSAGE);
                            }
                            else {
                                int dialogButton = JOptionPane.YES_NO_OPTION;
                                int dialogResult = JOptionPane.showConfirmDialog (null, "Are you sure you want to cancel the selected job request?", "Confirmation",dialogButton);
                                if(dialogResult == JOptionPane.YES_OPTION){
                                    // The worker reads the selected row itself, so the selection
                                    // must still be in place when it starts.
                                    progressCancelTask = new ProgressCancelTask();
                                    progressCancelTask.execute();
                                }
                            }
                        }
                    }
                    
                }
            });
            panel.add(cancelButton);
            
            searchRequestComboBox = new JComboBox(searchBy);
            searchRequestComboBox.setSize(width * 10 /100, height * 4 /100);
            searchRequestComboBox.setLocation(width * 28 /100, height *8 /100);
            // A combo change fires a DESELECTED and a SELECTED event. Only SELECTED is handled, so
            // the table is rebuilt once per change.
            searchRequestComboBox.addItemListener(new ItemListener() {
                @Override
                public void itemStateChanged(ItemEvent evt) {
                   if(evt.getStateChange() == ItemEvent.SELECTED) {
                         // Stored in a field because setJobDataToTable reads the mode from the
                         // field and not from the combo.
                         searchRequestComboSelectedIndex = searchRequestComboBox.getSelectedIndex();
                         setJobDataToTable();
                   } 
                }
            });
            panel.add(searchRequestComboBox);

            requestTable = new JTable();
            requestScrollPane = new JScrollPane(requestTable);
            requestTable.setFillsViewportHeight(true);
            // Every cell of this table is drawn by MyTableCellRender, whatever its column type.
            requestTable.setDefaultRenderer(Object.class, new MyTableCellRender());
            
            // A JTable made with no arguments creates a DefaultTableModel, so this cast holds; the
            // columns are then added to that model.
            requestTableModel = (DefaultTableModel) requestTable.getModel();
            for(int i = 0; i < columns.length; i++) {
                requestTableModel.addColumn(columns[i]);
            }
            
            requestTable.setRowHeight(height * 5 /100);
            // Style 1 is Font.BOLD, so the header is bold Tahoma at a fixed 18 points and does not
            // scale with the screen.
            requestTable.getTableHeader().setFont(new java.awt.Font("Tahoma", 1, 18));
            requestTable.setShowGrid(true);
            requestTable.setBackground(new java.awt.Color(204, 204, 204));
            
            requestScrollPane.setLocation(width * 1 /100, height * 15 /100);
            requestScrollPane.setSize(width * 98 /100, height * 71 /100);

            panel.add(requestScrollPane);

            // Fills the table from the full list at build time, with an empty search box and mode
            // 0, so every job order matches.
            setJobDataToTable();
        }
        else if(index == 1) {           // Candidates Found
            String columns[] = {"Name", "Address", "Residence Number", "Business Number"};
            String searchBy[] = {"Name", "Address"};
            
            ImageIcon imageIcon = new ImageIcon(getClass().getResource("/img/refresh.png"));
            Image image = imageIcon.getImage();
            Image newimg = image.getScaledInstance(width * 2 /100, height * 3 /100, java.awt.Image.SCALE_SMOOTH);
            imageIcon = new ImageIcon(newimg);
    
            JLabel refreshLabel = new JLabel();
            refreshLabel.setSize(width * 2 /100, height * 3 /100);
            refreshLabel.setLocation(width * 2 /100, height * 4 /100); 
            refreshLabel.setIcon(imageIcon);
            refreshLabel.addMouseListener(new MouseAdapter() {
                @Override
                public void mouseClicked(MouseEvent e) {
                    if(!waiting) {
                        int dialogButton = JOptionPane.YES_NO_OPTION;
                        int dialogResult = JOptionPane.showConfirmDialog (null, "Are you sure you want to refresh data?", "Confirmation",dialogButton);
            
                        if(dialogResult == JOptionPane.YES_OPTION){
                            // Value 2 makes the refresh task lock and rebuild the candidates tab
                            // instead of the job requests tab.
                            refresh = 2;
                            progressRefreshTask = new ProgressRefreshTask();
                            progressRefreshTask.execute();
                        }
                    }
                }
            });
            panel.add(refreshLabel);                                                          // Add to pane.

            JLabel searchLabel = new JLabel("Search :");
            Font currentFont = searchLabel.getFont();
            searchLabel.setSize(width * 10 /100, height * 3 /100);
            searchLabel.setLocation(width * 8 /100, height * 8 /100);
            searchLabel.setFont(currentFont.deriveFont(Font.BOLD, width * 1.1f /100));
            panel.add(searchLabel);
            
            // Used to search a candidate by name or address.
            searchCandidateText = new JTextField();
            searchCandidateText.setSize(width * 10 /100, height * 4 /100);
            searchCandidateText.setLocation(width *15 /100, height * 8 /100);
            searchCandidateText.setCursor(Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR));
            searchCandidateText.addKeyListener(new KeyAdapter() {
                @Override
                public void keyReleased(KeyEvent e) {
                    setCandidateDataToTable();
                }
            });
            panel.add(searchCandidateText);

            // Candidate details button.
            detailsCandidateButton = new JButton("Details");
            detailsCandidateButton.setSize(width * 13 /100, height * 5 /100);
            detailsCandidateButton.setLocation(width * 47 /100, height *7 /100);
            detailsCandidateButton.setFont(currentFont.deriveFont(Font.PLAIN, width * 0.8f /100));
            detailsCandidateButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    if(detailsCandidateButton.isEnabled()) {
                        if(candidateTable.getRowCount() > 0) {
                            if(candidateTable.getSelectedRowCount() != 1) {
                                JOptionPane.showMessageDialog(getContentPane(), "You must choose only one candidate!", "Error", JOptionPane.ERROR_MESSAGE);
                            }
                            else {
                                // Maps the selected row to its candidate through
                                // searchCandidateModel, which is row-aligned with the table.
                                CandidateModel temp = searchCandidateModel.get(candidateTable.getSelectedRow()); // Save selected row.
                                new CandidateDetails(companyModel, jobOrderModel, candidatesModel, resumesModel, temp); // Initialize.
                                CandidateDetails.main(null);

                                // Stays an empty ResumeModel when no resume has the candidate's
                                // id. Otherwise the first match wins and the loop stops.
                                ResumeModel resume = new ResumeModel();
                                for(ResumeModel resumeItem : resumesModel) {
                                    if(temp.candidateId == resumeItem.candidateId) {
                                         resume = resumeItem;
                                         break;
                                    }
                                }

                                // Opens both the candidate details window and the resume window
                                // before disposing Home.
                                new ResumeFrame(resume);                             // Initialize.
                                ResumeFrame.main(null);
                                dispose();
                            }
                        }
                    }
                    
                }
            });
            panel.add(detailsCandidateButton);
           
             // Used for checked a candidate that has been found and attach him to a departmet.
            checkButton = new JButton("Checked");
            checkButton.setSize(width * 13 /100, height * 5 /100);
            checkButton.setLocation(width * 64 /100, height *7 /100);
            checkButton.setFont(currentFont.deriveFont(Font.PLAIN, width * 0.8f /100));
            checkButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    if(checkButton.isEnabled()) {
                        if(candidateTable.getRowCount() > 0) {
                            if(!helper.isConnected()) {
                                JOptionPane.showMessageDialog(getContentPane(), "Please check your internet connection!", "Error", JOptionPane.ERROR_MESSAGE);
                            }
                            else if(candidateTable.getSelectedRowCount() != 1) {
                                JOptionPane.showMessageDialog(getContentPane(), "You must choose only one candidate!", "Error", JOptionPane.ERROR_MESSAGE);
                            }
                            else {
                                // A separate frame with DISPOSE_ON_CLOSE, so closing it leaves
                                // Home open and the candidate selection unchanged.
                                JFrame frame = new JFrame("Departments");
                                frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
                                frame.getContentPane().setBackground(Color.GRAY);
                                frame.setResizable(false);
                                frame.setVisible(true);
                                frame.setLayout(null);
                                frame.setSize(width * 30 /100, height * 80 /100);
                                frame.setLocationRelativeTo(null);

                                JTable table = new JTable();
                                JScrollPane scrollPane = new JScrollPane(table);
                                table.setFillsViewportHeight(true);
                                table.setDefaultRenderer(Object.class, new MyTableCellRender());
                                
                                DefaultTableModel tableModel = (DefaultTableModel) table.getModel();
                                tableModel.addColumn("Department");     
                                // Lists every job order in the full list, unfiltered and in list
                                // order, so table row i is jobOrderModel.get(i). The same
                                // department name can appear on several rows.
                                for(JobOrderModel item : jobOrderModel) {
                                    Vector row = new Vector();
                                    row.add(item.department);
                                    tableModel.addRow(row);
                                }
            
                                table.setRowHeight(height * 5 /100);
                                table.getTableHeader().setFont(new java.awt.Font("Tahoma", 1, 18));
                                table.setShowGrid(true);
                                table.setBackground(new java.awt.Color(204, 204, 204));
            
                                scrollPane.setLocation(width * 5 /100, height * 5 /100);
                                scrollPane.setSize(width * 20 /100, height * 50 /100);
            
                                frame.add(scrollPane);
                                
                                JButton frameCheckedButton = new JButton("Checked");
                                // A local font read from the dialog's own button. It shadows the
                                // panel's currentFont only inside this block.
                                Font currentFont = frameCheckedButton.getFont();
                                
                                frameCheckedButton.setSize(width * 10 /100, height * 5 /100);
                                frameCheckedButton.setLocation(width * 10 /100, height * 65 /100);
                                frameCheckedButton.setFont(currentFont.deriveFont(Font.PLAIN, width * 0.8f /100));
                                frameCheckedButton.addActionListener(new ActionListener() {
                                    @Override
                                    public void actionPerformed(ActionEvent e) {
                                        if(!helper.isConnected()) {
                                            JOptionPane.showMessageDialog(frame, "Please check your internet connection!", "Error", JOptionPane.ERROR_MESSAGE);
                                        }
                                        else if(table.getSelectedRowCount() != 1) {
                                            JOptionPane.showMessageDialog(frame, "You must choose only one department!", "Error", JOptionPane.ERROR_MESSAGE);
                                        }
                                        else {
                                            int dialogButton = JOptionPane.YES_NO_OPTION;
                                            int dialogResult = JOptionPane.showConfirmDialog (null, "Are you sure?", "Confirmation",dialogButton);
                                            if(dialogResult == JOptionPane.YES_OPTION){
                                                // The dialog is closed before the task starts, and
                                                // the task still reads the candidate selection from
                                                // Home's candidateTable.
                                                frame.dispose();
                                                // Reads the full list at the selected index; this
                                                // works because the dialog rows were added in
                                                // jobOrderModel order.
                                                jobOrderId = jobOrderModel.get(table.getSelectedRow()).jobOrderId;
                                                progressCheckTask = new ProgressCheckTask();
                                                progressCheckTask.execute();
                                            }
                                        }
                                    }
                                });
                                frame.add(frameCheckedButton);
                            }
                        }
                    }
                }
            });
            panel.add(checkButton);
            
            // Used for delete a candidate from the List.
            deleteCandidateButton = new JButton("Delete");
            deleteCandidateButton.setSize(width * 13 /100, height * 5 /100);
            deleteCandidateButton.setLocation(width * 81 /100, height *7 /100);
            deleteCandidateButton.setFont(currentFont.deriveFont(Font.PLAIN, width * 0.8f /100));
            deleteCandidateButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    if(deleteCandidateButton.isEnabled()) {
                        if(candidateTable.getRowCount() > 0) {
                            if(!helper.isConnected()) {
                                JOptionPane.showMessageDialog(getContentPane(), "Please check your internet connection!", "Error", JOptionPane.ERROR_MESSAGE);
                            }
                            else if(candidateTable.getSelectedRowCount() != 1) {
                                JOptionPane.showMessageDialog(getContentPane(), "You must choose only one candidate!", "Error", JOptionPane.ERROR_MESSAGE);
                            }
                            else {
                                int dialogButton = JOptionPane.YES_NO_OPTION;
                                int dialogResult = JOptionPane.showConfirmDialog (null, "Are you sure?", "Confirmation",dialogButton);
                                if(dialogResult == JOptionPane.YES_OPTION){
                                    // The candidate to delete is read from the table selection
                                    // inside the task, not captured here.
                                    progressDeleteTask = new ProgressDeleteTask();
                                    progressDeleteTask.execute();
                                }
                            }
                        }
                    }
                    
                }
            });
            panel.add(deleteCandidateButton);
            
            searchCandidateComboBox = new JComboBox(searchBy);
            searchCandidateComboBox.setSize(width * 10 /100, height * 4 /100);
            searchCandidateComboBox.setLocation(width * 28 /100, height *8 /100);
            searchCandidateComboBox.addItemListener(new ItemListener() {
                @Override
                public void itemStateChanged(ItemEvent evt) {
                   if(evt.getStateChange() == ItemEvent.SELECTED) {
                         // Kept in a field because setCandidateDataToTable reads the search mode
                         // from it.
                         searchCandidateComboSelectedIndex = searchCandidateComboBox.getSelectedIndex();
                         setCandidateDataToTable();
                   } 
                }
            });
            panel.add(searchCandidateComboBox);
        
            candidateTable = new JTable();
            candidateScrollPane = new JScrollPane(candidateTable);
            candidateTable.setFillsViewportHeight(true);
            candidateTable.setDefaultRenderer(Object.class, new MyTableCellRender());
            
            candidateTableModel = (DefaultTableModel) candidateTable.getModel();
            for(int i = 0; i < columns.length; i++) {
               candidateTableModel.addColumn(columns[i]);
            }   
            candidateTable.setRowHeight(height * 5 /100);
            candidateTable.getTableHeader().setFont(new java.awt.Font("Tahoma", 1, 18));
            candidateTable.setShowGrid(true);
            candidateTable.setBackground(new java.awt.Color(204, 204, 204));
            
            candidateScrollPane.setLocation(width * 1 /100, height * 15 /100);
            candidateScrollPane.setSize(width * 98 /100, height * 71 /100);
            
            panel.add(candidateScrollPane);
                    
            // Fills the table from the full candidate list at build time; the title is set later,
            // in formWindowOpened.
            setCandidateDataToTable();
        }
        else if(index == 2) {                   // Request Job.
            // An asterisk marks a required field. The array order fixes the index of every form
            // control: 0 to 10 are text fields, 11 is the New Position combo, and 12 to 21 are
            // text areas.
            String fieldsName[] = {"*Contact Name","*Department","*Billing Contact","*Phone","Salary", "*Starting Date","Address","*Business type", 
                               "Placement Fee", "*Placement Date", "*Actual Starting Date", "New Position", "*Educational Requirements", 
                               "*Experience Requirements", "Duties", "Bonuses", "*Travel Requirements", "Car", "Career Opportunities", 
                               "Interview", "Order Taker", "Counselor Ultimate"};
            // x and y are percentages of the screen, starting at column 4% and row 2%. count is
            // 1-based so that count % 4 == 0 ends a row after every fourth field.
            int x =  4, y = 2, count = 1;
            
            JPanel container = new JPanel();
            jsp = new JScrollPane(container);
            jsp.setLocation(width * 1 /100, height * 3 /100);
            jsp.setSize(width * 98 /100, height * 82 /100);
            container.setLayout(null);
            // The container is 152% of the screen height inside a viewport of 82%, so jsp scrolls
            // vertically to reach the lower fields and the Insert button.
            container.setPreferredSize(new Dimension(width * 97 /100, height * 152 /100));
            
            JLabel labels[] = new JLabel[fieldsName.length];
            // Ten scroll panes, one for each text area, indexed the same way as textAreas.
            JScrollPane scrollArray[] = new JScrollPane[10];
           
            textFields = new JTextField[11];
            textAreas = new JTextArea[10];
            
            fieldsLength = fieldsName.length;
           
            for(int i = 0; i < fieldsName.length; i++) {
                labels[i] = new JLabel(fieldsName[i] + " :");
                Font currentFont = labels[i].getFont();
                labels[i].setFont(currentFont.deriveFont(Font.BOLD, width * 1.1f /100));
                // The label width is the full screen width; with the null layout only its position
                // and height shape where the text appears.
                labels[i].setSize(width, height * 5 /100);
                labels[i].setLocation(width * x /100, height * y /100);
                container.add(labels[i]);
                
                // Indices 0 to 10 get single-line fields, positioned 5% below their label.
                if(i < 11) {
                    textFields[i] = new JTextField();
                    textFields[i].setSize(width * 15 /100, height * 5 /100);
                    textFields[i].setLocation(width * x /100, height * (y + 5) /100);
                  
                    // Index 6 shows companyModel.position, and the user cannot edit it. The insert
                    // reset and stateChanged both skip clearing it.
                    if(i == 6) {
                        textFields[i].setEnabled(false);
                        textFields[i].setText(companyModel.position);
                    }
                    
                    // Indices 5, 9 and 10 are the three date fields. They are disabled so they
                    // cannot be typed in, and their disabled text is drawn in black so it stays
                    // readable.
                    if(i == 5 || i == 9 || i == 10) {
                        textFields[i].setEnabled(false);
                        textFields[i].setDisabledTextColor(Color.BLACK);
                        textFields[i].setName("name" + i);
                        textFields[i].addMouseListener(new MouseAdapter() {
                            @Override
                            public void mouseClicked(MouseEvent e) {
                                if(!waiting) {
                                    JTextField  textField = (JTextField) e.getSource();
                                    // Opens a DatePicker seeded with the field's current text, and
                                    // whatever setPickedDate returns replaces that text.
                                    String date = new DatePicker(Home.this, textField.getText()).setPickedDate();
                                    textField.setText(date);
                                }
                            } 
                        });
                    }
                    container.add(textFields[i]);
                }
                else if(i == 11) {
                    // "Yes" is at index 0, so the reset code that selects index 0 puts the combo
                    // back to "Yes".
                    String position[] = {"Yes", "No"};
                    
                    newPositionComboBox = new JComboBox(position);
                    newPositionComboBox.setSize(width * 10 /100, height * 5 /100);
                    newPositionComboBox.setLocation(width * x /100, height * (y + 5) /100);
                    container.add(newPositionComboBox);
                }
                else {
                    // Subtracting 12 maps form indices 12 to 21 onto textAreas and scrollArray
                    // slots 0 to 9.
                    textAreas[i - 12] = new JTextArea();
                    scrollArray[i - 12] = new JScrollPane(textAreas[i -12]);
                    scrollArray[i - 12].setSize(width * 15 /100, height * 15 /100);
                    scrollArray[i - 12].setLocation(width * x /100, height * (y + 5) /100);
                    container.add(scrollArray[i - 12]);
                }
                
                // Each row holds four controls, at x = 4, 29, 54 and 79. Tracing it: rows start at
                // y = 2, 17, 32 and 47, then y grows by 25 for the taller text-area rows (72 and
                // 97). The last two areas sit at y = 97.
                if(count % 4 == 0) {
                    x = 4;
                   
                    if(i < 12) {
                        y += 15;
                    }
                    else {
                        y += 25;
                    }
                }
                else {
                    x += 25;
                }
              
                count++;
            }
            
            insertButton = new JButton("Insert");
            Font currentFont = insertButton.getFont();
            insertButton.setSize(width * 16 /100, height * 8 /100);
            // With the final y of 97, the button sits at 131% of the screen height, inside the
            // 152%-high container.
            insertButton.setLocation(width * 42 /100, height * (y + 34) /100);
            insertButton.setFont(currentFont.deriveFont(Font.PLAIN, width * 0.8f /100));
            insertButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    if(insertButton.isEnabled()) {
                        if(!helper.isConnected()) {
                            JOptionPane.showMessageDialog(getContentPane(), "Please check your internet connection!", "Error", JOptionPane.ERROR_MESSAGE);
                        }
                        else {
                            // 0 means valid, 1 means a required field is blank, and 2 means a
                            // field has an invalid format. The first error found decides the
                            // message.
                            int error = 0;
                            
                            // Text areas 0, 1 and 4 are the three required ones: the Educational,
                            // Experience and Travel requirements. When one is blank, error is 1
                            // and the loop below is skipped.
                            if(textAreas[0].getText().trim().length() == 0 || textAreas[1].getText().trim().length() == 0 || textAreas[4].getText().trim().length() == 0) {
                                error = 1;
                            }
                            
                            // Stops at the first error. The combo at index 11 falls through both
                            // branches and is never checked.
                            for(int i = 0; i < fieldsLength && error != 1 && error != 2; i++) {
                                if(i < 11) { // User inserts fields above.
                                    // Salary (4) and Placement Fee (8) may be empty, but otherwise
                                    // must be a signed decimal once commas become dots: "2,5"
                                    // passes as "2.5", "12a" fails. Every other text field must be
                                    // non-empty and pass helper.fieldValidity.
                                    if(i == 4 || i == 8) {        // Fields can hold only numbers.
                                        if(i == 4 || i == 8){     // Check only if 'Salary' or 'Placement Fee' contain numbers.
                                            if(textFields[i].getText().trim().length() > 0) {
                                                if(!textFields[i].getText().trim().replace(",", ".").matches("(-|\\+)?[0-9]+(\\.[0-9]+)?")) {
                                                    error = 2;
                                                }
                                            }
                                        }
                                    }
                                    else if(textFields[i].getText().trim().length() == 0) { // Fields can not be empty.
                                        error = 1;
                                    }
                                    else if(!helper.fieldValidity(textFields[i].getText())) {
                                        error = 2;
                                    }
                                }
                                else if(i > 11) {                   // User inserts comments.
                                    // Text areas only go through helper.fieldValidity here; blank
                                    // required areas were already caught before the loop.
                                    if(!helper.fieldValidity(textAreas[i - 12].getText())) {
                                        error = 2;
                                    }
                                }
                            }
                            
                            // The confirmation and the insert task are reached only when error
                            // stayed 0.
                            if(error == 1) {
                                JOptionPane.showMessageDialog(getContentPane(), "The requirement fields cannot be blank!", "Error", JOptionPane.ERROR_MESSAGE);
                            }
                            else if(error == 2) {
                                JOptionPane.showMessageDialog(getContentPane(), "Invalid fields!", "Error", JOptionPane.ERROR_MESSAGE);
                            }
                            else {
                                int dialogButton = JOptionPane.YES_NO_OPTION;
                                int dialogResult = JOptionPane.showConfirmDialog (null, "Are you sure?", "Confirmation",dialogButton);
                                if(dialogResult == JOptionPane.YES_OPTION){
                                    progressInsertTask = new ProgressInsertTask();
                                    progressInsertTask.execute();
                                }
                            }
                        }
                    }
               }
            });         
            
            container.add(insertButton);             
            panel.add(jsp);
        }
        else {                              // Personal Data.
            // The personal data tab holds two bordered sub-panels: password on the left, email on
            // the right.
            JPanel passPanel = new JPanel();
            passPanel.setSize(width * 30 /100, height * 30 /100);
            passPanel.setLocation(width * 16 /100, height * 26 /100);
            passPanel.setBorder(BorderFactory.createTitledBorder("Change Password"));
            passPanel.setLayout(null);
            panel.add(passPanel);
            
            JPanel emailPanel = new JPanel();
            emailPanel.setSize(width * 24 /100, height * 30 /100);
            emailPanel.setLocation(width * 56 /100, height * 26 /100);
            emailPanel.setBorder(BorderFactory.createTitledBorder("Change Email"));
            emailPanel.setLayout(null);
            panel.add(emailPanel);
            
            JLabel passLabel = new JLabel("New Password :");
            Font currentFont = passLabel.getFont();
            passLabel.setBounds(0, height * 5 /100, width * 15 /100, height * 5 /100);
            passLabel.setFont(currentFont.deriveFont(Font.BOLD, width * 1.1f /100));
            passLabel.setHorizontalAlignment(SwingConstants.RIGHT);
            passPanel.add(passLabel);

            passText = new JPasswordField();
            passText.setSize(width * 10 /100, height * 4 /100);
            passText.setLocation(width * 17 /100, height * 6 /100);
            passPanel.add(passText);                                                    

            JLabel confPassLabel = new JLabel("Retype New Password :");
            confPassLabel.setBounds(0, height * 11 /100, width * 15 /100, height * 5 /100);
            confPassLabel.setFont(currentFont.deriveFont(Font.BOLD, width * 1.1f /100));
            confPassLabel.setHorizontalAlignment(SwingConstants.RIGHT);
            passPanel.add(confPassLabel);

            confPassText = new JPasswordField();
            confPassText.setSize(width * 10 /100, height * 4 /100);
            confPassText.setLocation(width * 17 /100, height * 12 /100);
            passPanel.add(confPassText);                                                   

            changePassButton = new JButton();
            changePassButton.setSize(width * 8 /100, height * 5 /100);
            changePassButton.setLocation(width * 18 /100, height * 20 /100);
            changePassButton.setFont(currentFont.deriveFont(Font.PLAIN, width * 0.8f /100));
            changePassButton.setText("Change");
            changePassButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    if(changePassButton.isEnabled()) {
                        if(!helper.isConnected()) {
                            JOptionPane.showMessageDialog(getContentPane(), "Please check your internet connection!", "Error", JOptionPane.ERROR_MESSAGE);
                        }
                        else if(passText.getText().trim().length() == 0 || confPassText.getText().trim().length() == 0) {
                            JOptionPane.showMessageDialog(getContentPane(), "No empty fields allowed!", "Error", JOptionPane.ERROR_MESSAGE);
                        }
                        else if(!passText.getText().trim().equals(confPassText.getText().trim())) {
                            JOptionPane.showMessageDialog(getContentPane(), "Passwords don't match!", "Error", JOptionPane.ERROR_MESSAGE);
                        }
                        else if(passText.getText().trim().equals(companyModel.pass)) {
                            JOptionPane.showMessageDialog(getContentPane(), "The password you entered it's the same with the current password!", "Error", JOptionPane.ERROR_MESSAGE);
                        }
                        else if(!helper.fieldValidity(passText.getText())) {
                            JOptionPane.showMessageDialog(getContentPane(), "Invalid fields!", "Error", JOptionPane.ERROR_MESSAGE);
                        }
                        else {
                            int dialogButton = JOptionPane.YES_NO_OPTION;
                            int dialogResult = JOptionPane.showConfirmDialog (null, "Are you sure you want to change your password?", "Confirmation",dialogButton);
                            if(dialogResult == JOptionPane.YES_OPTION){
                                // Tells ProgressUpdateTask to post the password rather than the
                                // email.
                                update = 1;
                                progressUpdateTask = new ProgressUpdateTask();
                                progressUpdateTask.execute();
                            }
                        }
                    }
                }
            });
            passPanel.add(changePassButton);
    
           JLabel emailLabel = new JLabel("Email :");
           emailLabel.setBounds(width * 4 /100, height * 11 /100, width * 15 /100, height * 5 /100);
           emailLabel.setFont(currentFont.deriveFont(Font.BOLD, width * 1.1f /100));
           emailPanel.add(emailLabel);
                  
           emailText = new JTextField();
           emailText.setSize(width * 10 /100, height * 4 /100);
           emailText.setLocation(width * 10 /100, height * 12 /100);
           emailText.setCursor(Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR));
           emailPanel.add(emailText);

           changeEmailButton = new JButton();
           changeEmailButton.setSize(width * 8 /100, height * 5 /100);
           changeEmailButton.setLocation(width * 11 /100, height * 20 /100);
           changeEmailButton.setFont(currentFont.deriveFont(Font.PLAIN, width * 0.8f /100));
           changeEmailButton.setText("Change");
           changeEmailButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    if(changeEmailButton.isEnabled()) {
                        if(!helper.isConnected()) {
                            JOptionPane.showMessageDialog(getContentPane(), "Please check your internet connection!", "Error", JOptionPane.ERROR_MESSAGE);
                        }
                        else if(!helper.emailValidity(emailText.getText().trim())) {
                            JOptionPane.showMessageDialog(getContentPane(), "Please enter a valid Email!", "Error", JOptionPane.ERROR_MESSAGE);
                        }
                        else if(emailText.getText().trim().equals(companyModel.email)) {
                            JOptionPane.showMessageDialog(getContentPane(), "The email you entered it's the same with the current email!", "Error", JOptionPane.ERROR_MESSAGE);
                        }
                        else {
                            int dialogButton = JOptionPane.YES_NO_OPTION;
                            int dialogResult = JOptionPane.showConfirmDialog (null, "Are you sure you want to change your email?", "Confirmation",dialogButton);
                            if(dialogResult == JOptionPane.YES_OPTION){
                                // Any value other than 1 makes the update task post the email.
                                update = 2;
                                progressUpdateTask = new ProgressUpdateTask();
                                progressUpdateTask.execute();
                            }
                        }
                    }
                }
            });
            emailPanel.add(changeEmailButton);

        }
 
        return panel;
    }
     
    /**
     * Add job request from the job order model.
     */
    private void setJobDataToTable() {
        // Starts from empty on every call, clearing the table rows and replacing searchJobModel,
        // so the two are rebuilt in lockstep from the full list.
        requestTableModel.setRowCount(0);
        searchJobModel = new ArrayList<JobOrderModel>();
        
        for(JobOrderModel item : jobOrderModel) {
            // && binds tighter than ||, so each line is one search mode, and only the line for the
            // current combo index can match. Dates match as a prefix with every '/' turned into
            // '-' on both sides. Invoice numbers match as a string prefix, so "12" matches 12, 120
            // and 1234. Departments match case-insensitively. Empty text matches every row.
            if(item.dateInserted.replaceAll("/", "-").startsWith(searchRequestText.getText().replaceAll("/", "-")) && searchRequestComboSelectedIndex == 0 // For date.
             || String.valueOf(item.invoiceNo).startsWith(searchRequestText.getText()) && searchRequestComboSelectedIndex == 1 // For invoice no.
             || item.department.toLowerCase().startsWith(searchRequestText.getText().toLowerCase()) && searchRequestComboSelectedIndex == 2) { // For department.
                Vector row = new Vector();
                 
                row.add(item.dateInserted);
                row.add(item.invoiceNo);
                row.add(item.department);
                row.add(item.contactName);
                row.add(item.phone);

                requestTableModel.addRow(row);
                // Added right after its row, which keeps the list index equal to the table row
                // index.
                searchJobModel.add(item);
            }
        }
        
         // The title shows the filtered count, not the size of the full list.
         if(tabbedPaneCreated) {
             tabbedPane.setTitleAt(0,"Your Job Requests (" + searchJobModel.size() + ")");
        }   
    }
    
    /**
     * Add candidates to candidate table.
     */
    private void setCandidateDataToTable() {
        // Clears the rows and replaces searchCandidateModel together, so row i always corresponds
        // to searchCandidateModel.get(i).
        candidateTableModel.setRowCount(0);
        searchCandidateModel =  new ArrayList<CandidateModel>();
        
        for(CandidateModel item : candidatesModel) {
            // Mode 0 matches the name and mode 1 the address, both as case-insensitive prefixes.
            // Empty search text keeps every candidate.
            if(item.name.toLowerCase().startsWith(searchCandidateText.getText().toLowerCase()) && searchCandidateComboSelectedIndex == 0 // For name.
                    || item.address.toLowerCase().startsWith(searchCandidateText.getText().toLowerCase()) && searchCandidateComboSelectedIndex == 1) { // For address.
                Vector row = new Vector();
                
                row.add(item.name);
                row.add(item.address);
                row.add(item.residenceNumber);
                row.add(item.businessNumber);
                
                candidateTableModel.addRow(row);
                searchCandidateModel.add(item);
            }
        }
        
        // Skipped during the first build, before the tab exists.
        if(tabbedPaneCreated) {
            tabbedPane.setTitleAt(1,"Candidates Found (" + searchCandidateModel.size() + ")");
        }
       
    }
    
    /**
     * Encodes a value for use in a url parameter string.
     */
    private static String urlEncode(Object value) throws IOException {
        // String.valueOf lets ids, numbers and combo items pass straight in. UTF-8 form encoding
        // turns "a b&c" into "a+b%26c", so values cannot break the parameter string apart.
        return URLEncoder.encode(String.valueOf(value), "UTF-8");
    }
    
    @Override
    public void stateChanged(ChangeEvent e) { // change tab.
        // First resets the tab being left, so returning to it later shows an empty search, no
        // selection and scroll bars at the top.
        if(prevSelectedTabIndex == 0) {         // Job Request table.
            requestTable.clearSelection();
            searchRequestText.setText("");
            // If the combo was not already at 0, this fires its item listener and rebuilds the
            // table. The search text has just been cleared, so that rebuild shows every row.
            searchRequestComboBox.setSelectedIndex(0);
            requestScrollPane.getVerticalScrollBar().setValue(0);
            requestScrollPane.getHorizontalScrollBar().setValue(0);
        }
        else if(prevSelectedTabIndex == 1) {    // Candidate table.
            candidateTable.clearSelection();
            searchCandidateText.setText("");
            searchCandidateComboBox.setSelectedIndex(0);
            candidateScrollPane.getVerticalScrollBar().setValue(0);
            candidateScrollPane.getHorizontalScrollBar().setValue(0);
        }
        else if(prevSelectedTabIndex == 2) {             // Tab 3.
            // Clears the whole request form except index 6, which holds the company position and
            // is not user input, and puts the combo back to "Yes".
            for(int i = 0; i < fieldsLength; i++) { // Set empty textfields and textAreas.
                if(i < 11) {
                    if(i != 6) {
                        textFields[i].setText("");
                    }
                }
                else if(i == 11){
                    newPositionComboBox.setSelectedIndex(0);
                }
                else {
                    textAreas[i - 12].setText("");
                }
            }
        
            jsp.getVerticalScrollBar().setValue(0);            
            jsp.getHorizontalScrollBar().setValue(0);
        }
        else if(prevSelectedTabIndex == 3) {   // Tab 4. 
            passText.setText("");
            confPassText.setText("");
            emailText.setText("");
        }
        
        // The event source is the pane this frame registered on, so selectedIndex is the newly
        // entered tab.
        tabbedPane = (JTabbedPane) e.getSource();
        int selectedIndex = tabbedPane.getSelectedIndex();

        // Rebuilds the entered table, so it reflects changes made from another tab, such as a job
        // order removed when a candidate is checked.
        if(selectedIndex == 0) {
            setJobDataToTable();
        }
        else if(selectedIndex == 1) {
            setCandidateDataToTable();
        }
        
        // Remembered so that the next change knows which tab to reset.
        prevSelectedTabIndex = selectedIndex;
    }
    
    /**
     * Posts a new password or email, as chosen by update, and on success copies the trimmed value
     * into companyModel and clears the inputs.
     */
    class ProgressUpdateTask extends SwingWorker<Void, Void> {
        
        @Override
        public Void doInBackground() throws ClassNotFoundException, SQLException, IOException, InterruptedException, InvocationTargetException {
            // invokeAndWait blocks the worker until the controls are locked on the event thread,
            // so the user cannot edit the fields while the request is built from them.
            EventQueue.invokeAndWait(() -> {
                setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                tabbedPane.setEnabled(false);
                passText.setEnabled(false);
                confPassText.setEnabled(false);
                changePassButton.setEnabled(false);
                emailText.setEnabled(false);
                changeEmailButton.setEnabled(false);
                waiting = true;
            });
            
            String response;
            String url;
            String urlParameters;
            
            if(update == 1) { // Update Password.
                url = helper.getDomainName() + "updateClientPass.php";
                // Both values are URL-encoded, and the password is trimmed the same way it was
                // validated and compared.
                urlParameters = "id=" + urlEncode(companyModel.id) + "&pass=" + urlEncode(passText.getText().trim());
            }
            else {
                url = helper.getDomainName() + "updateClientEmail.php";
                urlParameters = "id=" + urlEncode(companyModel.id) + "&email=" + urlEncode(emailText.getText().trim());
            }
            
            // A blocking call, which is why it runs on the worker thread and not on the event
            // thread.
            response = helper.postMethod(url, urlParameters);
            EventQueue.invokeAndWait(() -> {
                // A response starting with 'A' or 'E' is shown as an error, and any other response
                // is shown as the success text. An empty response throws at charAt(0), which ends
                // the task and leaves the report to done.
                if(response.charAt(0) == 'A' || response.charAt(0) == 'E') {
                   JOptionPane.showMessageDialog(getContentPane(), response, "Error", JOptionPane.ERROR_MESSAGE);
                }
                else{
                   // The same trimmed text that the server got.
                   if(update == 1) {
                       companyModel.pass = passText.getText().trim();
                   
                       passText.setText("");
                       confPassText.setText("");
                   }
                   else {
                       companyModel.email = emailText.getText().trim();
                   
                       emailText.setText("");
                   }
               
                   JOptionPane.showMessageDialog(getContentPane(), response);
                }
            });
            
            return null;
        }

        @Override
        public void done() {
            // Runs on the event thread after success, server error or exception alike, so the tab
            // is always unlocked.
            waiting = false;
            tabbedPane.setEnabled(true);
            passText.setEnabled(true);
            confPassText.setEnabled(true);
            changePassButton.setEnabled(true);
            emailText.setEnabled(true);
            changeEmailButton.setEnabled(true);
            
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            
            // Hands the finished worker to helper.showFailure, the same way every other task here
            // ends.
            helper.showFailure(getContentPane(), this);
        }
    }
    
    /**
     * Cancels the selected job order on the server and, on success, removes it from both lists and
     * rebuilds the table.
     */
    class ProgressCancelTask extends SwingWorker<Void, Void> {
        
        @Override
        public Void doInBackground() throws ClassNotFoundException, SQLException, IOException, InterruptedException, InvocationTargetException {
            String response;
            String url;
            String urlParameters;
            
            EventQueue.invokeAndWait(() -> {
                setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                tabbedPane.setEnabled(false);
                cancelButton.setEnabled(false);
                searchRequestText.setEnabled(false);
                searchRequestComboBox.setEnabled(false);
                waiting = true;
            });
            
            url = helper.getDomainName() + "cancelJob.php";
            // The job id comes from the row selected when the task starts, read through the
            // row-aligned searchJobModel.
            urlParameters =  "jobId="+searchJobModel.get(requestTable.getSelectedRow()).jobOrderId;
            
            response = helper.postMethod(url, urlParameters);
            EventQueue.invokeAndWait(() -> {
                // Only a leading 'A' counts as an error for this script; any other response is the
                // success message.
                if(response.charAt(0) == 'A') {
                    JOptionPane.showMessageDialog(getContentPane(), response, "Error", JOptionPane.ERROR_MESSAGE); 
                }
                else {
                    // The full list is searched by jobOrderId, because the row index only matches
                    // searchJobModel once a search filters the table.
                    int index = helper.getJobModelIndex(searchJobModel.get(requestTable.getSelectedRow()).jobOrderId, jobOrderModel);
                
                    jobOrderModel.remove(index);
                    // Removed here as well, although the rebuild just below recreates
                    // searchJobModel from the full list anyway.
                    searchJobModel.remove(requestTable.getSelectedRow());
         
                    setJobDataToTable();
                    JOptionPane.showMessageDialog(getContentPane(), response);
                }
            });
            
            return null;
        }
      
        @Override
        public void done() {
            waiting = false;
            tabbedPane.setEnabled(true);
            cancelButton.setEnabled(true);
            searchRequestText.setEnabled(true);
            searchRequestComboBox.setEnabled(true);
            
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            
            helper.showFailure(getContentPane(), this);
        }
    }
    
     /**
      * Marks the selected candidate as checked for the job order picked in the department dialog,
      * removes both from the local lists, and emails notices.
      */
     class ProgressCheckTask extends SwingWorker<Void, Void> {
        
        @Override
        public Void doInBackground() throws ClassNotFoundException, SQLException, IOException, InterruptedException, InvocationTargetException {
            String response;
            String url;
            String urlParameters;
            
            EventQueue.invokeAndWait(() -> {
                setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                tabbedPane.setEnabled(false);
                checkButton.setEnabled(false);
                deleteCandidateButton.setEnabled(false);
                detailsCandidateButton.setEnabled(false);
                searchCandidateText.setEnabled(false);
                searchCandidateComboBox.setEnabled(false);
                waiting = true;
            });
            
            url = helper.getDomainName() + "checkCandidate.php";
            // Combines three values: the selected candidate, the jobOrderId stored by the dialog,
            // and the company id.
            urlParameters = "candidateId="+searchCandidateModel.get(candidateTable.getSelectedRow()).candidateId + "&jobOrderId=" + jobOrderId 
                           + "&clientId=" + companyModel.id;
            
            response = helper.postMethod(url, urlParameters);
            // On an error the lists stay untouched and no email is sent.
            if(response.charAt(0) == 'A') {
                EventQueue.invokeAndWait(() -> JOptionPane.showMessageDialog(getContentPane(), response, "Error", JOptionPane.ERROR_MESSAGE));
            }
            else {
                // The chosen job order is removed together with the candidate, so after a check
                // that order no longer appears among the job requests.
                EventQueue.invokeAndWait(() -> {
                    int index = helper.getCandidateModelIndex(searchCandidateModel.get(candidateTable.getSelectedRow()).candidateId, candidatesModel);
                    candidatesModel.remove(index);
                
                    index = helper.getJobModelIndex(jobOrderId, jobOrderModel);
                    jobOrderModel.remove(index);
                });
                
                try {
                    // Still the checked candidate: searchCandidateModel and the table are rebuilt
                    // only further down, so the old selection still points at it.
                    CandidateModel temp =  searchCandidateModel.get(candidateTable.getSelectedRow());                
                    
                    // Notify the agency.
                    String text = "Dear PEC,\n\nAfter we check candidate ( " + temp.name + ") we would like to make an interview.";
                    // The agency is always notified, and the message names the candidate.
                    helper.sendEmail("agency@mail.example", text, "Candidate Checked");
                    
                    // Notify the candidate.
                    if(temp.email.length() > 0) {
                        String phone = "";
                        // Builds the phone phrase from whichever numbers are not blank: both give
                        // "Business Number: X or to Residence Number: Y", and none leaves the
                        // phrase empty.
                        if(temp.businessNumber.trim().length() > 0  && temp.residenceNumber.trim().length() > 0) {
                            phone += "Business Number: " + temp.businessNumber + " or to Residence Number: " + temp.residenceNumber;
                        }
                        else if(temp.businessNumber.trim().length() > 0) {
                            phone += "Business Number: " + temp.businessNumber;
                        }
                        else if(temp.residenceNumber.trim().length() > 0) {
                            phone += "Residence Number: " + temp.residenceNumber;
                        }
                        text = "Dear " + temp.name + ",\n\nAfter we check your information through PEC Company we would like to make you an interview\n"
                                + "We will call you to " + phone;
                        helper.sendEmail(temp.email, text, companyModel.name + " - Interview");
                    }
                    
                } catch (MessagingException ex) {
                    // A mail failure is only logged; the lists were already changed, and the
                    // success message below is still shown.
                    Logger.getLogger(Home.class.getName()).log(Level.SEVERE, null, ex);
                }
                
                EventQueue.invokeAndWait(() -> {
                    // The job tab is not rebuilt here, so its title is set from the full list,
                    // which just lost the chosen order.
                    tabbedPane.setTitleAt(0,"Your Job Requests (" + jobOrderModel.size() + ")");
                
                    setCandidateDataToTable();
                    JOptionPane.showMessageDialog(getContentPane(), response);
                });
            }
            
            return null;
        }  
        
        @Override
        public void done() {
            waiting = false;
            tabbedPane.setEnabled(true);
            deleteCandidateButton.setEnabled(true);
            checkButton.setEnabled(true);
            detailsCandidateButton.setEnabled(true);
            searchCandidateText.setEnabled(true);
            searchCandidateComboBox.setEnabled(true);
            
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            // Also resets the cursor on the candidate table header.
            candidateTable.getTableHeader().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            
            helper.showFailure(getContentPane(), this);
        }
    }
     
    /**
     * Removes the selected candidate for this company on the server and, on success, from
     * candidatesModel, then rebuilds the table.
     */
    class ProgressDeleteTask extends SwingWorker<Void, Void> {
        
        @Override
        public Void doInBackground() throws ClassNotFoundException, SQLException, IOException, InterruptedException, InvocationTargetException {
            String response;
            String url;
            String urlParameters;
           
            EventQueue.invokeAndWait(() -> {
                setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                tabbedPane.setEnabled(false);
                checkButton.setEnabled(false);
                detailsCandidateButton.setEnabled(false);
                deleteCandidateButton.setEnabled(false);
                searchCandidateText.setEnabled(false);
                searchCandidateComboBox.setEnabled(false);
                waiting = true;
            });
            
            url = helper.getDomainName() + "deleteCandidateFound.php";
            // The candidate id comes from the current selection, and the client id from
            // companyModel.
            urlParameters = "candidateId="+searchCandidateModel.get(candidateTable.getSelectedRow()).candidateId + "&clientId=" + companyModel.id;
            
            response = helper.postMethod(url, urlParameters);
            EventQueue.invokeAndWait(() -> {
                if(response.charAt(0) == 'A') {
                    JOptionPane.showMessageDialog(getContentPane(), response, "Error", JOptionPane.ERROR_MESSAGE);
                }
                else {
                    // Located by candidateId in the full list, since the row index refers only to
                    // the filtered view.
                    int index = helper.getCandidateModelIndex(searchCandidateModel.get(candidateTable.getSelectedRow()).candidateId, candidatesModel);
                    candidatesModel.remove(index);
                    
                    // Rebuilding refreshes searchCandidateModel and the tab title along with the
                    // rows.
                    setCandidateDataToTable();
                    JOptionPane.showMessageDialog(getContentPane(), response);
                }
            });
            
            return null;
        }
      
        @Override
        public void done() {
            waiting = false;
            tabbedPane.setEnabled(true);
            checkButton.setEnabled(true);
            deleteCandidateButton.setEnabled(true);
            detailsCandidateButton.setEnabled(true);
            searchCandidateText.setEnabled(true);
            searchCandidateComboBox.setEnabled(true);
           
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            candidateTable.getTableHeader().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            
            helper.showFailure(getContentPane(), this);
        }
        
    }
    
    /**
     * Sends the request form as one insertJob post and, on success, adds the new order at the
     * front of jobOrderModel and clears the form.
     */
    class ProgressInsertTask extends SwingWorker<Void, Void> {
        
        @Override
        public Void doInBackground() throws ClassNotFoundException, SQLException, IOException {
            String url;
            String urlParameters;
            String response;
            double salary;
            double placementFee;
            
            // Listed in the same order as fieldsName, so form index i is sent under
            // parameterFields[i].
            String parameterFields[] = {"contactName","department","billingContact","phone","salary", "startingDate","address","businessType", 
                               "placementFee", "placementDate", "actualStartingDate", "newPosition", "educationalRequirements", 
                               "experienceRequirements", "duties", "bonuses", "travelRequirements", "car", "careerOpportunities", 
                               "interview", "orderTaker", "counselorUltimatePlacement"};
            
            // A blank salary becomes 0.00; otherwise commas become dots before parsing, so "2,5"
            // gives 2.5. The earlier validation means only numbers reach parseDouble.
            if(textFields[4].getText().trim().length() == 0) {
                salary = 0.00;
            }
            else{
                salary = Double.parseDouble(textFields[4].getText().trim().replace(",", "."));
            }
               
            if(textFields[8].getText().trim().length() == 0) {
              placementFee = 0.00;
            }
            else {
              placementFee = Double.parseDouble(textFields[8].getText().trim().replace(",", "."));
            }
               
            // Locks the tab and the button, and sets waiting, before the form is read and sent.
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            tabbedPane.setEnabled(false);
            insertButton.setEnabled(false);
            waiting = true;
            
            // The same formatted date is sent and stored as dateInserted, so the date search sees
            // exactly what was posted.
            DateTimeFormatter dtf = DateTimeFormatter.ofPattern("dd/MM/yyyy");  
            LocalDateTime now = LocalDateTime.now(); 
            
            // Starts with the position and the insert date. Every form field is appended after
            // them, and the invoice and company fields come last.
            urlParameters = "position=" + urlEncode(companyModel.position) + "&dateInserted=" + urlEncode(dtf.format(now));
            
            // Each control is disabled as it is read. Numeric fields are sent with dots, and
            // text-area newlines become '@', so "a\nb" is sent as "a@b".
            for(int i = 0; i < fieldsLength; i++) {
                if(i < 11) {
                    textFields[i].setEnabled(false);
                     
                    if(i == 4 || i == 8) {
                        urlParameters = urlParameters + "&" + parameterFields[i] + "=" + urlEncode(textFields[i].getText().trim().replace(",", "."));
                    }
                    else {
                        urlParameters = urlParameters + "&" + parameterFields[i] + "=" + urlEncode(textFields[i].getText().trim());
                    }
                }
                else if(i == 11) {
                    newPositionComboBox.setEnabled(false);
                    // Sends the selected combo item, "Yes" or "No", through String.valueOf.
                    urlParameters = urlParameters + "&" + parameterFields[i] + "=" + urlEncode(newPositionComboBox.getSelectedItem());
                }
                else {
                    textAreas[i - 12].setEnabled(false);
                    urlParameters = urlParameters + "&" + parameterFields[i] + "=" + urlEncode(textAreas[i - 12].getText().trim().replaceAll("\\n", "@"));
                }
            }
            
            url = helper.getDomainName() + "insertJob.php";
            // The next invoice number is reserved before the post; the error branch below gives it
            // back.
            companyModel.maxInvoiceNo++;
            urlParameters = urlParameters  + "&invoiceNo=" + companyModel.maxInvoiceNo + "&firm=" + urlEncode(companyModel.name) + "&clientId=" + urlEncode(companyModel.id);
                              
            response = helper.postMethod(url, urlParameters);
            // On error the form is left filled, and the invoice number is left for the next insert.
            if(response.charAt(0) == 'A') {
                // Returns the reserved number, so the next insert tries the same invoice number
                // again.
                companyModel.maxInvoiceNo--;
                JOptionPane.showMessageDialog(getContentPane(), response, "Error", JOptionPane.ERROR_MESSAGE);
            }
            else { // Something went right.
                JobOrderModel temp = new JobOrderModel();
                
                // A success response is read as the new order's id. The local copy below repeats
                // the trimmed and '@'-joined values that were posted.
                temp.jobOrderId = Long.parseLong(response);
                temp.position = companyModel.position;
                temp.dateInserted = dtf.format(now);
                temp.contactName =  textFields[0].getText().trim();
                temp.department =  textFields[1].getText().trim();
                temp.billingContact = textFields[2].getText().trim();
                temp.phone = textFields[3].getText().trim();
                temp.salary = salary;
                temp.startingDate = textFields[5].getText().trim();
                temp.address = textFields[6].getText().trim();
                temp.businessType = textFields[7].getText().trim();
                temp.placementFee = placementFee;
                temp.placementDate = textFields[9].getText().trim();
                temp.actualStartingDate = textFields[10].getText().trim();
                temp.newPosition = newPositionComboBox.getSelectedItem().toString();
                temp.educationalRequirements = textAreas[0].getText().trim().replaceAll("\\n", "@");
                temp.experienceRequirements = textAreas[1].getText().trim().replaceAll("\\n", "@");
                temp.duties = textAreas[2].getText().trim().replaceAll("\\n", "@");
                temp.bonuses = textAreas[3].getText().trim().replaceAll("\\n", "@");
                temp.travelRequirements = textAreas[4].getText().trim().replaceAll("\\n", "@");
                temp.car = textAreas[5].getText().trim().replaceAll("\\n", "@");
                temp.careerOpportunities = textAreas[6].getText().trim().replaceAll("\\n", "@");
                temp.interview = textAreas[7].getText().trim().replaceAll("\\n", "@");
                temp.orderTaker = textAreas[8].getText().trim().replaceAll("\\n", "@");
                temp.counselorUltimate = textAreas[9].getText().trim().replaceAll("\\n", "@");
                temp.invoiceNo = companyModel.maxInvoiceNo;
                
                // Index 0 puts the newest request first in the table.
                jobOrderModel.add(0,temp);
                
                tabbedPane.setTitleAt(0,"Your Job Requests (" + jobOrderModel.size() + ")");

                setJobDataToTable();
                JOptionPane.showMessageDialog(getContentPane(), "Your job request has been inserted successfully!");
                
                // Resets the form: every control is re-enabled and cleared except index 6, then 5,
                // 6, 9 and 10 are disabled again, and the combo goes back to "Yes".
                for(int i = 0; i < fieldsLength; i++) {
                    if(i < 11) {
                        textFields[i].setEnabled(true);
                        
                        if(i != 6) {
                            textFields[i].setText("");
                        }
                        
                        if(i == 5 || i == 6 || i == 9 || i == 10) {
                            textFields[i].setEnabled(false);
                        }
                    }
                    else if(i == 11) {
                        newPositionComboBox.setEnabled(true);
                        newPositionComboBox.setSelectedIndex(0);
                    }
                    else {
                        textAreas[i - 12].setEnabled(true);
                        textAreas[i - 12].setText("");
                    }
                }
                
                jsp.getVerticalScrollBar().setValue(0);
                jsp.getHorizontalScrollBar().setValue(0);
            }
            
            return null;
        }
      
        /**
         * Unlocks the form once the task ends, and says so if it failed. Fields 5, 6, 9 and 10 go
         * back to disabled, because they are set only by the date picker or from companyModel.
         */
        @Override
        public void done() {
            for(int i = 0; i < fieldsLength; i++) {
                if(i < 11) {
                    textFields[i].setEnabled(true);
                    if(i == 5 || i == 6 || i == 9 || i == 10) {
                        textFields[i].setEnabled(false);
                    }
                }
                else if(i == 11) {
                    newPositionComboBox.setEnabled(true);
                }
                else {
                    textAreas[i - 12].setEnabled(true);
                }
            }
            
            waiting = false;
            tabbedPane.setEnabled(true);
            insertButton.setEnabled(true);
            
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            candidateTable.getTableHeader().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            
            helper.showFailure(getContentPane(), this);
        }
    }
    
    /**
     * Reloads the job orders, candidates and resumes from the server, replaces all three lists,
     * and reports how many candidates were added.
     */
    class ProgressRefreshTask extends SwingWorker<Void, Void> {

        @Override
        public Void doInBackground() throws ClassNotFoundException, SQLException, IOException, InterruptedException, InvocationTargetException {
            EventQueue.invokeAndWait(() -> {
                waiting = true;
            
                setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                tabbedPane.setEnabled(false);
                // Only the tab that asked for the refresh has its controls locked; the other tab
                // stays as it is until done.
                if(refresh == 1) {
                    detailsJobButton.setEnabled(false);
                    cancelButton.setEnabled(false);
                    searchRequestText.setEnabled(false);
                    searchRequestComboBox.setEnabled(false);
                }
                else {
                    detailsCandidateButton.setEnabled(false);
                    checkButton.setEnabled(false);
                    searchCandidateText.setEnabled(false);
                    searchCandidateComboBox.setEnabled(false);
                }
            });
            
            // Three GETs run one after another with the company id in the query string, and only
            // their results are used below.
            String urlString = helper.getDomainName() + "clientsJobOrders.php?id=" + companyModel.id;
            ArrayList<JobOrderModel> jobOrderRefreshedModel = helper.getJobOrders(urlString);
            urlString = helper.getDomainName() + "candidatesFound.php?id=" + companyModel.id;
            ArrayList<CandidateModel> candidatesRefreshedModel = helper.getCandidates(urlString);
            urlString = helper.getDomainName() + "candidatesResumes.php?id=" + companyModel.id;
            ArrayList<ResumeModel> resumesRefreshedModel = helper.getResumes(urlString);
           
            // The lists are replaced and shown on the event thread, which reads them.
            EventQueue.invokeAndWait(() -> {
                // New minus old candidate count. It is 0 or less when none were added, and also
                // when as many were removed as added.
                int refreshedData = candidatesRefreshedModel.size() - candidatesModel.size();
                // All three lists are replaced whichever tab asked. The other tab only gets its
                // title updated here; its table is rebuilt when the user enters it, through
                // stateChanged.
                jobOrderModel = jobOrderRefreshedModel;
                candidatesModel = candidatesRefreshedModel;
                resumesModel = resumesRefreshedModel;
            
                if(refresh == 1) {
                    setJobDataToTable();
                    tabbedPane.setTitleAt(1,"Candidates Found (" + candidatesModel.size() + ")");
                }
                else {
                    setCandidateDataToTable();
                    tabbedPane.setTitleAt(0,"Your Job Requests (" + jobOrderModel.size() + ")");
                }

                String msg = "";
                // With 5 candidates before and 7 after, refreshedData is 2, and the message reads
                // "2 new candidates found."
                if(refreshedData <= 0) {
                    msg = "No new candidates found yet!";
                }
                else {
                    msg = refreshedData + " new candidates found.\nCheck your email for further information.";
                }

                JOptionPane.showMessageDialog(getContentPane(), msg);
            });
            
            return null;
        }
      
        /**
         * Unlocks the tab on the event thread once the task ends, and says so if it failed.
         */
        @Override
        public void done() {
            waiting = false;
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            tabbedPane.setEnabled(true);
            
            if(refresh == 1) {
                detailsJobButton.setEnabled(true);
                cancelButton.setEnabled(true);
                searchRequestText.setEnabled(true);
                searchRequestComboBox.setEnabled(true);
            
                // Only the search mode is reset here; the search text is left as it was.
                searchRequestComboBox.setSelectedIndex(0);
                requestScrollPane.getVerticalScrollBar().setValue(0);
                requestScrollPane.getHorizontalScrollBar().setValue(0);
            }
            else {
                detailsCandidateButton.setEnabled(true);
                checkButton.setEnabled(true);
                searchCandidateText.setEnabled(true);
                searchCandidateComboBox.setEnabled(true);
                
                searchCandidateComboBox.setSelectedIndex(0);
                candidateScrollPane.getVerticalScrollBar().setValue(0);
                candidateScrollPane.getHorizontalScrollBar().setValue(0);
            }
            
            helper.showFailure(getContentPane(), this);
        }
    }
    
    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        /* Create and display the form */
        EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                // home is set by the public constructor, so a Home must have been built before
                // main runs; this only makes that instance visible on the event thread.
                home.setVisible(true);
            }
        });
    }
}
