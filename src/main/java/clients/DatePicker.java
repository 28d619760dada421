package clients;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.format.TextStyle;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * A modal dialog with one month's days. setPickedDate() shows it and returns the day clicked as
 * dd/MM/yyyy, or the text it was given when the dialog is closed without a pick.
 */
public class DatePicker {

    private static final DateTimeFormatter FORMAT = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    private static final String DAY_NAMES[] = {"Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Sun"};

    private String pickedDate;          // The given text until a day is clicked.
    private YearMonth month;            // The month shown.

    /**
     * @param parent the window that the dialog is modal over
     * @param date   the date field's text; its month is shown first when it holds a date
     */
    public DatePicker(JFrame parent, String date) {
        pickedDate = date;
        try {
            month = YearMonth.from(LocalDate.parse(date, FORMAT));
        } catch (DateTimeParseException ex) {
            month = YearMonth.now();
        }
        initComponents(parent);
    }

    private void initComponents(JFrame parent) {

        dialog = new JDialog(parent, "Pick a date", true);
        previousButton = new JButton("<<");
        monthLabel = new JLabel("", SwingConstants.CENTER);
        nextButton = new JButton(">>");
        daysPanel = new JPanel(new GridLayout(0, 7));

        dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        dialog.setResizable(false);
        dialog.addWindowListener(new WindowAdapter() {
            public void windowOpened(WindowEvent evt) {
                formWindowOpened(evt);
            }
        });

        dialog.getContentPane().setLayout(null);

        previousButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                month = month.minusMonths(1);
                setDays();
            }
        });
        dialog.getContentPane().add(previousButton);
        previousButton.setBounds(10, 10, 60, 30);

        dialog.getContentPane().add(monthLabel);
        monthLabel.setBounds(80, 10, 160, 30);

        nextButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                month = month.plusMonths(1);
                setDays();
            }
        });
        dialog.getContentPane().add(nextButton);
        nextButton.setBounds(250, 10, 60, 30);

        dialog.getContentPane().add(daysPanel);
        daysPanel.setBounds(10, 50, 300, 250);

        dialog.pack();
        setDays();
    }

    private void formWindowOpened(WindowEvent evt) {
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        int width = (int) screenSize.getWidth();
        int height = (int) screenSize.getHeight();

        dialog.getContentPane().setBackground(Color.GRAY);
        daysPanel.setBackground(Color.GRAY);

        dialog.setSize((width * 30) / 100, (height * 45) / 100);
        dialog.setLocationRelativeTo(dialog.getParent());

        previousButton.setBounds((width * 1) / 100, (height * 1) / 100, (width * 5) / 100, (height * 4) / 100);
        monthLabel.setBounds((width * 7) / 100, (height * 1) / 100, (width * 14) / 100, (height * 4) / 100);
        nextButton.setBounds((width * 22) / 100, (height * 1) / 100, (width * 5) / 100, (height * 4) / 100);
        daysPanel.setBounds((width * 1) / 100, (height * 6) / 100, (width * 27) / 100, (height * 32) / 100);
    }

    /**
     * Fills the grid with the day names and the buttons of the month shown, Monday first.
     */
    private void setDays() {
        daysPanel.removeAll();
        monthLabel.setText(month.getMonth().getDisplayName(TextStyle.FULL, Locale.ENGLISH) + " " + month.getYear());

        for (String dayName : DAY_NAMES) {
            daysPanel.add(new JLabel(dayName, SwingConstants.CENTER));
        }

        int blanks = month.atDay(1).getDayOfWeek().getValue() - 1;
        for (int i = 0; i < blanks; i++) {
            daysPanel.add(new JLabel());
        }

        for (int day = 1; day <= month.lengthOfMonth(); day++) {
            final LocalDate date = month.atDay(day);
            JButton dayButton = new JButton(String.valueOf(day));
            dayButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    pickedDate = date.format(FORMAT);
                    dialog.dispose();
                }
            });
            daysPanel.add(dayButton);
        }

        daysPanel.revalidate();
        daysPanel.repaint();
    }

    /**
     * Shows the dialog until a day is clicked or it is closed.
     * @return the day clicked as dd/MM/yyyy, or the text given when none was
     */
    public String setPickedDate() {
        dialog.setVisible(true);
        return pickedDate;
    }

    // Variables declaration
    private JDialog dialog;
    private JPanel daysPanel;
    private JLabel monthLabel;
    private JButton nextButton;
    private JButton previousButton;
    // End of variables declaration
}
