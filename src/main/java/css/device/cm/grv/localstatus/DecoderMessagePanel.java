/*
 * Swing panel that lets the user pick a decoder message type, sends that type to the device, and
 * shows the diagnostic messages the device returns in a table that keeps the newest 100. Each
 * message can also be appended to a log file the user picks. Choosing a type sets the button
 * states and sends a set command through the session. Incoming real-time data reaches decode,
 * which looks up a decoder by data class name or first parameter name; the message decoder parses
 * text and time, adds a table row and writes to the open file logger. That logger field is shared
 * by the button handlers, the send callback and decode.
 */
package css.device.cm.grv.localstatus;

import css.core.protocol.fsp.FspRealTimeDataObject;
import css.core.service.Convert;
import css.core.service.NotFoundException;
import css.core.util.CssLogger;
import css.core.util.DateAndTimeConversion;
import css.core.util.component.SilentComboBox;
import css.core.util.popup.ErrorPopup;
import css.device.cm.common.fsp.RealTimeDataDecoder;
import css.device.cm.common.fsp.StatusCommand;
import css.device.cm.common.fsp.StatusOperation;
import css.device.cm.grv.localstatus.status.DecoderMessage;
import css.device.common.screens.component.FrameClosingListener;
import css.device.common.screens.component.ServicePanel;
import css.device.common.service.session.CommandConfiguration;
import css.device.common.service.session.Operation;
import css.device.common.service.session.Task;
import css.device.common.util.FileLogger;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import pnm.util.path.PathConstants;

public class DecoderMessagePanel extends ServicePanel {

    private static final long serialVersionUID = 1575744097512566937L;
    private static final CssLogger LOG = CssLogger.getCssLogger(DecoderMessagePanel.class);

    private SilentComboBox<DecoderMessage> decoderMessageComboBox;
    private JButton startCapturingButton, stopCapturingButton, clearButton;
    /**
     * Copy of the constraints for the capture button cell, reused each time start and stop trade
     * places so both buttons occupy the same grid position.
     */
    private GridBagConstraints capturingButtonsGrid;
    /**
     * Returned by getStatusBarComponents; holds the combo box and the start button, each paired
     * with its status text.
     */
    private Set<ServicePanel.StatusBarComponent> statusBarComponents = new HashSet<>();

    private static final String DECODER_MESSAGES = "Decoder Message Type";
    private static final String CLEAR = "Clear";
    private static final String START_CAPTURE = "Start Capturing";
    private static final String STOP_CAPTURE = "Stop Capturing";
    private static final String CLEAR_TOOLTIP = "Press to clear the table with diagnostic messages.";
    private static final String CAPTURE_STOP_TOOLTIP = "Press End Capturing button to close messages log file.";
    private static final String CAPTURE_TOOLTIP_CODE = "Press Start Capturing button to choose the file the messages will be logged to.";
    private static final String DECODER_TOOLTIP_CODE = "Select type of diagnostic messages.";
    private static final String START_CAPTURING_BUTTON_STATUS_MSG = "Press Start Capturing button to choose the file the messages will be logged to.";

    //diagnostic messages table
    private DecoderMessageTable table;
    /**
     * Kept as a field because the button swaps remove and add components in it after construction.
     */
    private JPanel capturingPanel;

    //auxiliary object for writing diagnostic messages to log file
    private volatile FileLogger fileLogger;

    /**
     * DISABLED acts as the off state: choosing it disables the capture and clear buttons and
     * closes any open log, and init and frame closing return to it.
     */
    private static final DecoderMessage DECODER_TYPE_DEFAULT_VALUE = DecoderMessage.DISABLED;


    /**
     * Lays out two rows in one column: the capture controls on top and the scrolling message table
     * below.
     */
    public DecoderMessagePanel() {
        this.setLayout(new GridBagLayout());
        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.weightx = 1.0;
        gc.weighty = 0.0;
        gc.anchor = GridBagConstraints.WEST;
        gc.fill = GridBagConstraints.HORIZONTAL;
        //capturing panel
        gc.gridy = 0;
        gc.insets = new Insets(10, 5, 5, 5);
        this.add(createCapturingPanel(), gc);
        //diagnostic messages table
        gc.gridy = 1;
        // Only the table row gets vertical weight, so any extra height goes to the table while the
        // capture panel keeps its natural height.
        gc.weighty = 1.0;
        gc.fill = GridBagConstraints.BOTH;
        gc.insets = new Insets(10, 5, 5, 5);
        this.add(createTable(), gc);
        // Must run after both create methods, because the listeners it attaches use the combo box,
        // buttons and table that those methods assign.
        addControllers();
    }


    /**
     * The combo handler changes the buttons at once and then talks to the device; the capture
     * buttons only open or close the local file logger, and clear only touches the table.
     */
    private void addControllers() {
        decoderMessageComboBox.addItemListener(event -> {
            //the deselected item fires too; only the selection is handled
            if (event.getStateChange() != ItemEvent.SELECTED) {
                return;
            }
            //fix selected value in the outer scope
            final DecoderMessage selectedValue = (DecoderMessage) decoderMessageComboBox.getSelectedItem();
            // Button state changes right away on selection, before the device has answered the
            // send below.
            if (selectedValue == DECODER_TYPE_DEFAULT_VALUE) {
                disableCapturingButtons();
            } else {
                enableCapturingButtons();
            }
            //send new decoder message type to device
            getSession().send(Task.of((error, result) -> {
                // A nonzero code is only logged; the new selection and the button state stay as
                // they are either way.
                if (error != 0) {
                    LOG.info("Decoder message type send action returned error code: " + error);
                }
                //close capture log file if "disabled" was chosen
                if (selectedValue == DECODER_TYPE_DEFAULT_VALUE) {
                    // Closing happens inside the callback, so a capture file stays open until the
                    // device answers, whatever error code comes back.
                    closeCapturingLogFile();
                }
            }, StatusOperation.DECODER_MESSAGE_TYPE_SET.getKey(), StatusCommand.MESSAGE_DECODER_VALUE.generate(Integer.valueOf(selectedValue.getCode()).byteValue())));
        });
        startCapturingButton.addActionListener(event -> {
            // The dialog opens in the logs folder from PathConstants; cancelling it leaves any
            // running capture as it is.
            JFileChooser chooser = new JFileChooser(PathConstants.CSS_LOGS_CHAIN.toString());
            if (chooser.showSaveDialog(capturingPanel) == JFileChooser.APPROVE_OPTION) {
                // A capture still open after a type change is closed first. The logger is kept only
                // if startLogging succeeds; otherwise it is reset to null so decode writes nothing.
                closeCapturingLogFile();
                fileLogger = new FileLogger(chooser.getSelectedFile());
                if (!fileLogger.startLogging()) {
                    new ErrorPopup().display(fileLogger.getStatusMessage());
                    fileLogger = null;
                } else {
                    //switch buttons
                    switchButtons(startCapturingButton, stopCapturingButton);
                }
            }
        });
        // The buttons are swapped before the file is closed, so the start button is back even when
        // stopLogging fails and shows an error popup.
        stopCapturingButton.addActionListener(event -> {
            //switch buttons
            switchButtons(stopCapturingButton, startCapturingButton);
            closeCapturingLogFile();
        });
        // Empties only the table rows; an open log file keeps what was already written.
        clearButton.addActionListener(event -> table.clear());
    }


    /**
     * Removing one button and adding the other with capturingButtonsGrid puts the second in the
     * cell the first held; revalidate and repaint make Swing lay out and redraw the changed
     * container.
     */
    private void switchButtons(JButton firstButtonToRemove, JButton secondButtonToAdd) {
        capturingPanel.remove(firstButtonToRemove);
        capturingPanel.add(secondButtonToAdd, capturingButtonsGrid);
        capturingPanel.revalidate();
        capturingPanel.repaint();
    }


    @SuppressWarnings("Duplicates")
    private JComponent createTable() {
        //create table of capturing diagnostic messages
        table = new DecoderMessageTable(new DecoderTableModel());
        JScrollPane scrollPane = new JScrollPane();
        scrollPane.setViewportView(table);
        // The scroll pane takes the table's preferred viewport size as its own preferred size,
        // which sets the starting height of the table row.
        scrollPane.setPreferredSize(table.getPreferredScrollableViewportSize());
        return scrollPane;
    }


    private Component createCapturingPanel() {
        Border margin = BorderFactory.createEmptyBorder(1, 3, 1, 2);
        // Bevel highlight and shadow are the panel background made brighter and darker, so the
        // combo border matches the panel's tone.
        CompoundBorder border = BorderFactory.createCompoundBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED, this.getBackground().brighter(), this.getBackground().darker()), margin);

        //configure grid bag properties
        GridBagConstraints gc = new GridBagConstraints();
        gc.anchor = GridBagConstraints.CENTER;
        gc.fill = GridBagConstraints.BOTH;
        gc.insets = new Insets(10, 5, 3, 5);
        gc.weightx = 0;
        gc.weighty = 0;

        //create capturing panel
        capturingPanel = new JPanel(new GridBagLayout());
        capturingPanel.setBorder(BorderFactory.createTitledBorder(""));

        //fill capturing panel
        gc.gridwidth = 1;
        gc.gridy = 0;
        gc.gridx = 0;
        //decoder type label
        capturingPanel.add(new ComponentWrapper<>(new JLabel(DECODER_MESSAGES)).setToolTipCode(DECODER_TOOLTIP_CODE).build(), gc);
        gc.gridx = 1;
        //decoder message type value combo box
        decoderMessageComboBox = new ComponentWrapper<>(new SilentComboBox<>(DecoderMessage.values())).setToolTipCode(DECODER_TOOLTIP_CODE).setBorder(border).build();
        decoderMessageComboBox.setEditable(false);
        capturingPanel.add(decoderMessageComboBox, gc);
        //capturing buttons
        startCapturingButton = new JButton();
        startCapturingButton.setText(START_CAPTURE);
        startCapturingButton.setToolTipText(CAPTURE_TOOLTIP_CODE);
        stopCapturingButton = new JButton();
        stopCapturingButton.setText(STOP_CAPTURE);
        stopCapturingButton.setToolTipText(CAPTURE_STOP_TOOLTIP);
        clearButton = new JButton();
        clearButton.setText(CLEAR);
        clearButton.setToolTipText(CLEAR_TOOLTIP);
        //capture button
        gc.gridx = 2;
        // Cloned at gridx 2 before gc is changed for the clear button, so later edits to gc do not
        // move the capture cell.
        capturingButtonsGrid = (GridBagConstraints) gc.clone();
        capturingPanel.add(startCapturingButton, gc);
        //clear button
        gc.gridx = 3;
        capturingPanel.add(clearButton, gc);
        //add components to status bar
        statusBarComponents.add(new StatusBarComponent(decoderMessageComboBox, DECODER_TOOLTIP_CODE));
        statusBarComponents.add(new StatusBarComponent(startCapturingButton, START_CAPTURING_BUTTON_STATUS_MSG));

        //additional space
        gc.gridy = 1;
        gc.gridwidth = 1;
        gc.insets = new Insets(3, 5, 3, 5);
        gc.gridx = 0;
        capturingPanel.add(Box.createRigidArea(new Dimension(150, 1)), gc);
        gc.gridx = 1;
        capturingPanel.add(Box.createRigidArea(new Dimension(170, 1)), gc);
        gc.gridx = 2;
        capturingPanel.add(Box.createRigidArea(new Dimension(150, 1)), gc);
        gc.gridx = 3;
        capturingPanel.add(Box.createRigidArea(new Dimension(150, 1)), gc);
        gc.gridx = 4;
        gc.weightx = 1.0;
        capturingPanel.add(Box.createRigidArea(new Dimension(1, 1)), gc);
        capturingPanel.setMinimumSize(capturingPanel.getSize());

        return capturingPanel;
    }


    /**
     * Always puts the start button back in the capture cell, so the stop button disappears on any
     * change of type; an open log keeps receiving messages until the user starts a new capture or
     * picks DISABLED.
     */
    private void enableCapturingButtons() {
        capturingPanel.remove(stopCapturingButton);
        capturingPanel.add(startCapturingButton, capturingButtonsGrid);
        startCapturingButton.setEnabled(true);
        clearButton.setEnabled(true);
        capturingPanel.revalidate();
        capturingPanel.repaint();
    }


    /**
     * Same cell reset as enableCapturingButtons, but with start and clear disabled; the log file
     * itself is closed separately in the send callback.
     */
    private void disableCapturingButtons() {
        capturingPanel.remove(stopCapturingButton);
        capturingPanel.add(startCapturingButton, capturingButtonsGrid);
        startCapturingButton.setEnabled(false);
        clearButton.setEnabled(false);
        capturingPanel.revalidate();
        capturingPanel.repaint();
    }


    /**
     * Does nothing when no capture is open; the field is set to null even when stopLogging fails,
     * after its status message is shown.
     */
    private void closeCapturingLogFile() {
        if (fileLogger != null) {
            if (!fileLogger.stopLogging()) {
                new ErrorPopup().display(fileLogger.getStatusMessage());
            }
            fileLogger = null;
        }
    }


    @Override
    public void init() {
        // Puts the panel in the DISABLED state: capture and clear buttons off and the combo set
        // back to the default through setSelectedItemSilently.
        startCapturingButton.setEnabled(false);
        clearButton.setEnabled(false);
        //reset remote component to default value if it was changed
        decoderMessageComboBox.setSelectedItemSilently(DECODER_TYPE_DEFAULT_VALUE);
    }


    @Override
    public Set<ServicePanel.StatusBarComponent> getStatusBarComponents() {
        // Returns the live set that createCapturingPanel filled, not a copy.
        return statusBarComponents;
    }


    @Override
    public FrameClosingListener getFrameClosingListener() {
        // On frame close, only when a non-default type is shown, the capture file is closed and
        // DISABLED is sent to the device; the combo itself is not reset here, and a send error is
        // only logged.
        return () -> {
            //check if something is really changed - send message to device
            if(decoderMessageComboBox.getSelectedItem() != DECODER_TYPE_DEFAULT_VALUE) {
                closeCapturingLogFile();
                getSession().send(Task.of((error, result) -> {
                    if (error != 0) {
                        LOG.info("Decoder message type send action returned error code: " + error);
                    }
                }, StatusOperation.DECODER_MESSAGE_TYPE_SET.getKey(), StatusCommand.MESSAGE_DECODER_VALUE.generate(Integer.valueOf(DECODER_TYPE_DEFAULT_VALUE.getCode()).byteValue())));
            }
        };
    }


    @Override
    public void decode(FspRealTimeDataObject data) {
        //retrieve decoder by object
        RealTimeDataDecoder<DecoderMessagePanel> decoder = FspDecoder.findDecoderFor(data);
        if(decoder != null) {
            //decode event
            decoder.decode(data, this);
        }
    }


    /**
     * Each constant ties a status operation to its decoding logic; the lookup map is built once,
     * in the static block, from each operation's transformation class or command names.
     */
    private enum FspDecoder implements RealTimeDataDecoder<DecoderMessagePanel> {

        //Decoder messages receiving from device
        MESSAGE_DECODER(StatusOperation.DECODER_MESSAGE_TYPE_GET) {
            // Expects at least 54 bytes: message text in bytes 0 to 49 and a 4-byte time in bytes
            // 50 to 53; a shorter array throws ArrayIndexOutOfBoundsException. For example, a
            // payload whose first bytes spell OK followed by a zero gives the message OK, and the
            // time is still read from offset 50.
            @Override
            public void decode(FspRealTimeDataObject data, DecoderMessagePanel panel) {
                //messages are stored with the following structure: first 50 bytes keep
                //message itself, the next 4 bytes keep date and time in wire
                //time format
                int MESSAGE_LENGTH = 50;
                //extract bytes from data
                byte[] bytes = data.getData();
                //fill data which will be decoded
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < MESSAGE_LENGTH; i++) {
                    // A zero byte ends the text early; when no zero appears, all 50 bytes become
                    // characters.
                    if (bytes[i] == 0) {
                        break;
                    }
                    //append char to full string
                    sb.append((char)bytes[i]);
                }
                //extract time (4 bytes) from the rest of bytes
                final int TIME_COUNT = 4;
                byte[] aux = new byte[TIME_COUNT];
                // Copies exactly the four time bytes into aux, which is then the whole input to
                // Convert.toInteger.
                for(int i = 0; i < TIME_COUNT; i++) {
                    aux[i] = bytes[MESSAGE_LENGTH + i];
                }
                //get time in wire format
                int wireTime = Convert.toInteger(aux);
                //build data to log
                DecoderData decoderData = new DecoderData(DateAndTimeConversion.getDate(wireTime), DateAndTimeConversion.getTime(wireTime), sb.toString());
                //write data to table
                panel.table.addLogData(decoderData);
                //check if current file logger is instantiated
                if(panel.fileLogger != null) {
                    //write info to log file
                    if(!panel.fileLogger.appendString(decoderData.getFileLogMessage())) {
                        //display error message
                        new ErrorPopup().display(panel.fileLogger.getStatusMessage());
                    }
                }
            }
        };

        //map transformation class name or command name to decoder
        private static final Map<String, RealTimeDataDecoder<DecoderMessagePanel>> nameToDecoder = new HashMap<>();

        static {
            // Operations with a transformation class are keyed by its full class name, the others
            // by each command configuration name; a later constant with the same key replaces an
            // earlier one.
            for (FspDecoder decoder : values()) {
                Class<? extends FspRealTimeDataObject> transformationClass = decoder.operation.getTransformationClass();

                if (transformationClass != null) {
                    nameToDecoder.put(transformationClass.getName(), decoder);
                } else {
                    for (CommandConfiguration command : decoder.operation.getCommandsConfigurations()) {
                        nameToDecoder.put(command.getName(), decoder);
                    }
                }
            }
        }

        private Operation operation;

        private static final CssLogger LOG = CssLogger.getCssLogger(FspDecoder.class);

        FspDecoder(Operation operation) {
            this.operation = operation;
        }

        public static RealTimeDataDecoder<DecoderMessagePanel> findDecoderFor(FspRealTimeDataObject data) {
            // Class name lookup comes first; the first parameter name is tried only when that
            // misses.
            RealTimeDataDecoder<DecoderMessagePanel> decoder = nameToDecoder.get(data.getClass().getName());
            if (decoder == null) {
                decoder = nameToDecoder.get(decodeCommandName(data));
            }
            return decoder;
        }

        private static String decodeCommandName(FspRealTimeDataObject data) {
            String commandName = null;
            try {
                // Index 0 asks for the first named parameter; on NotFoundException the name stays
                // null and that null is used as the lookup key.
                commandName = data.getName(0);
            } catch (NotFoundException e) {
                LOG.debug("Could not find parameters for data " + data.toString());
            }
            return commandName;
        }
    }


    //enum that simplifies table usage
    private enum DecoderColumn {

        //list of columns
        DATE_TIME("Date and Time", 0, 140),
        /**
         * MESSAGE has no max width, so only DATE_TIME is fixed at 140 pixels and the message
         * column takes the remaining width.
         */
        MESSAGE("Message", 1);

        //auxiliary map that helps transform column index to column
        private static Map<Integer, DecoderColumn> indexToColumn = new HashMap<>();

        static {
            for (DecoderColumn column : DecoderColumn.values()) {
                indexToColumn.put(column.columnIndex, column);
            }
        }

        private String name;
        private int columnIndex;
        /**
         * Null means the table sizes this column itself; DecoderMessageTable fixes only columns
         * where this is set.
         */
        private Integer maxWidth;

        DecoderColumn(String name, int index) {
            this.name = name;
            this.columnIndex = index;
        }

        DecoderColumn(String name, int index, Integer maxWidth) {
            this.name = name;
            this.columnIndex = index;
            this.maxWidth = maxWidth;
        }

        Integer getMaxWidth() {
            return maxWidth;
        }

        int getIndex() {
            return columnIndex;
        }

        String getName() {
            return name;
        }

        //return array of column names
        public static Object[] transformToTableColumnIdentifiers() {
            // Names are placed by columnIndex, not by declaration order, so indices must be
            // distinct and run from 0 to the column count minus 1, or the write throws or leaves a
            // null gap.
            DecoderColumn[] values = values();
            Object[] columnIds = new Object[values.length];
            for (DecoderColumn header : values) {
                columnIds[header.getIndex()] = header.getName();
            }
            return columnIds;
        }

        //return empty table data
        public static Object[][] transformToTableData() {
            // Zero rows by two columns, so the model starts empty but with the right column count.
            return new Object[0][DecoderColumn.values().length];
        }
    }


    //internal class represents data stored in table or in file retrieved from device
    private static class DecoderData {

        /**
         * Date and time are stored as the strings DateAndTimeConversion produced and joined with a
         * space in both output forms.
         */
        private String date, time, message;

        DecoderData(String date, String time, String message) {
            this.date = date;
            this.time = time;
            this.message = message;
        }

        //return string representation of this object
        String getFileLogMessage() {
            // Builds date, a space, time, two colons, the message and a newline; for example date
            // D, time T and message boot give D T::boot followed by a newline.
            return (new StringBuilder().append(date).append(" ").append(time).append("::").append(message).append("\n")).toString();
        }

        Vector<String> getTableMessage() {
            //build structure of the following kind: column - object
            //1st column - date and time
            //2nd column - message itself
            Vector<String> structure = new Vector<>(2);
            structure.addElement(new StringBuilder().append(date).append(" ").append(time).toString());
            structure.addElement(message);
            return structure;
        }
    }


    //class that represents table model
    private class DecoderTableModel extends DefaultTableModel {

        private static final long serialVersionUID = -5513265390140535240L;

        //set table maximum row
        private static final int MAX_ROW = 100;

        /**
         * Starts with zero rows under the column names; insertData keeps at most 100 rows with the
         * newest at row 0, so with 100 rows present row 99, the oldest, is removed before the new
         * row goes in and the count stays at 100.
         */
        DecoderTableModel() {
            setDataVector(DecoderColumn.transformToTableData(), DecoderColumn.transformToTableColumnIdentifiers());
        }

        //insert new data in table model
        void insertData(DecoderData data) {
            //limit number of rows in table
            if (this.getRowCount() >= MAX_ROW) {
                //remove oldest row
                this.removeRow(MAX_ROW - 1);
            }
            //insert new string to the begin of table
            this.insertRow(0, data.getTableMessage());
        }
    }


    //table itself
    private class DecoderMessageTable extends JTable {

        private static final long serialVersionUID = 2552396651974077755L;

        /**
         * Each column with a max width gets the same value as its preferred width, so it opens at
         * that size and cannot be widened.
         */
        @SuppressWarnings("Duplicates")
        DecoderMessageTable(DecoderTableModel model) {
            //call super class
            super(model);
            //set table parameters for max size columns
            for (DecoderColumn decoderColumn : DecoderColumn.values()) {
                Integer maxWidth = decoderColumn.getMaxWidth();
                if (maxWidth != null) {
                    TableColumn column = getColumnModel().getColumn(decoderColumn.getIndex());
                    column.setPreferredWidth(maxWidth);
                    column.setMaxWidth(maxWidth);
                }
            }
        }

        //inserts new data to table
        void addLogData(DecoderData data) {
            ((DecoderTableModel) table.getModel()).insertData(data);
        }

        //clear all data in table
        void clear() {
            ((DecoderTableModel) table.getModel()).setRowCount(0);
        }
    }
}
