/*
 * Checks that the version screen, opened in a test host given six version rows, fills a hardware
 * table, a software table and bank labels. The frame's component tree is walked with components,
 * each table row is flattened to one string with rows, and the resulting lists are compared as
 * text.
 */
package css.device.common.screens;

import static org.junit.jupiter.api.Assertions.assertEquals;

import css.device.cm.Dialogs;
import css.device.cm.TestHost;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JTable;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class CommonVersionTest {

    private TestHost host;

    @AfterEach
    void close() {
        host.closeAll();
    }

    @Test
    void versionScreenShowsHardwareAndSoftwareTablesFromTheVersionRows() {
        host = TestHost.start("conv",
                "host deviceandhwtype CONV_CM",
                "host devicename conv-1",
                "host extraparams 1.1.99.10",
                "version 1;Power Supply Kit No;AB12_X7Q9;1;4;0;2;1;0;0;0;0;0;1700000000;1.1.99.10.9",
                "version 10;Comparator Fileset;R2024.1;1;6;100;3;1;11;12;2147483647;0;0;0;1.1.99.10.1",
                "version 11;Application Image;R2024.1.3;2;5;100;3;1;0;0;0;0;0;0;1.1.99.10.1",
                "version 12;Application Image;R2024.2.0;3;5;100;2;1;0;0;0;0;0;0;1.1.99.10.1",
                "version 20;Boot Fileset;B1.0;1;6;200;2;1;0;0;0;0;0;0;1.1.99.10.2",
                "version 21;Boot Fileset;B0.9;3;6;200;1;3;0;0;0;0;0;0;1.1.99.10.2");
        final JInternalFrame frame = host.open("Version_Screen");
        Dialogs.flush();

        final List<JTable> tables = components(frame.getContentPane(), JTable.class);
        // The table with three columns is taken as hardware and the other as software, so the
        // frame must hold at least two tables.
        final JTable hardware = tables.get(0).getColumnCount() == 3 ? tables.get(0) : tables.get(1);
        final JTable software = hardware == tables.get(0) ? tables.get(1) : tables.get(0);
        final List<String> hardwareRows = rows(hardware, 2);
        // Sorted so the check ignores the order in which hardware rows are added; the software
        // rows below are checked in their shown order.
        hardwareRows.sort(null);
        // Only the kit-number row is given, yet serial, version and revision rows are expected,
        // all coming from AB12_X7Q9.
        assertEquals("[Power Supply Kit No AB12_X7Q9, Power Supply Revision 7Q, Power Supply Serial AB12,"
                + " Power Supply Version X7Q9]", hardwareRows.toString());
        // Five rows are expected: one whose cells are all blank, and none for B0.9 from version
        // row 21.
        assertEquals("[Comparator Fileset R2024.1 In Use DRAM, Application Image R2024.2.0 Present BANK 2,"
                + " Application Image R2024.1.3 In Use BANK 1, , Boot Fileset B1.0 Present DRAM]",
                rows(software, 4).toString());
        final List<String> banks = new ArrayList<>();
        for (JLabel label : components(frame.getContentPane(), JLabel.class)) {
            if (label.getName() != null && label.getName().endsWith("Bank")) {
                banks.add(label.getText());
            }
        }
        assertEquals("[BANK 1, BANK 2, Invalid]", banks.toString());
    }

    /**
     * Joins the first columns cells of each row, each trimmed, with single spaces: cells Boot
     * Fileset and B1.0 give "Boot Fileset B1.0". A null cell reads null, and an empty middle cell
     * leaves two spaces.
     */
    private static List<String> rows(final JTable table, final int columns) {
        final List<String> rows = new ArrayList<>();
        for (int row = 0; row < table.getRowCount(); row++) {
            final StringBuilder text = new StringBuilder();
            for (int column = 0; column < columns; column++) {
                text.append(" ").append(String.valueOf(table.getValueAt(row, column)).trim());
            }
            rows.add(text.toString().trim());
        }
        return rows;
    }

    /**
     * Walks depth-first, each component before its children, in getComponents order. Recursing
     * into every Container reaches tables nested inside scroll panes.
     */
    private static <T extends Component> List<T> components(final Container root, final Class<T> type) {
        final List<T> found = new ArrayList<>();
        for (Component child : root.getComponents()) {
            if (type.isInstance(child)) {
                found.add(type.cast(child));
            }
            if (child instanceof Container) {
                found.addAll(components((Container) child, type));
            }
        }
        return found;
    }
}
