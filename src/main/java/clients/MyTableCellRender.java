package clients;

import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * The renderer of Home's tables: the cell text is centred.
 */
public class MyTableCellRender extends DefaultTableCellRenderer {

    public MyTableCellRender() {
        setHorizontalAlignment(SwingConstants.CENTER);
    }
}
