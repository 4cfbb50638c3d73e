package css.device.cm.common.component.localstatus;

import css.core.protocol.fsp.FspRealTimeDataObject;
import css.core.service.NotFoundException;
import css.core.util.CssLogger;
import css.core.util.popup.ErrorPopup;
import css.core.util.popup.InfoPopup;
import css.core.util.popup.Popup;
import css.device.cm.common.fsp.StatusOperation;
import css.device.common.crossplatform.component.ServiceButton;
import css.device.common.service.session.Command;
import css.device.common.service.session.Task;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;

/**
 * The Update IP Link Delay button is disabled after clicking it until the send callback is received.
 * Upon receiving a response from the comparator the button will notify the result via a popup.
 * If some subsites did not receive the update the popup displays an error, in other case the information.
 */
public class UpdateLinkDelayButton extends ServiceButton {

    private static final long serialVersionUID = -6054825290866574237L;

    private static final CssLogger LOG = CssLogger.getCssLogger(UpdateLinkDelayButton.class);

    private static final String UPDATE_LINK_DELAY_BUTTON_LABEL = "Update IP Link Delay";
    private static final String UPDATE_LINK_DELAY_BUTTON_TOOLTIP = "Updates Comparator IP Link Delays.";
    private static final String UPDATE_LINK_DELAY_BUTTON_STATUS_MSG = "Click the button to save the displayed IP Link Delays to the device configuration.";

    private static final int ONE_BIT_MASK = 1;
    private static final int BYTES_LENGTH = 12;
    private static final int SUBSITES_PER_BYTE = Byte.SIZE;

    public UpdateLinkDelayButton() {
        super(UPDATE_LINK_DELAY_BUTTON_LABEL);
        setToolTipText(UPDATE_LINK_DELAY_BUTTON_TOOLTIP);
        setStatusMessage(UPDATE_LINK_DELAY_BUTTON_STATUS_MSG);
        addActionListener(this::sendUpdateLinkDelay);
    }

    /**
     * Sends the Update Link Delay action using the configured accessor so it can be perfomed.
     * The send operation is triggered disabling the button until the response callback is received.
     *
     * @param event the action event that triggered this method to be called.
     */
    private void sendUpdateLinkDelay(ActionEvent event) {
        // The button stays disabled until the callback runs, which blocks repeated sends while one
        // is pending.
        setEnabled(false);
        getSession().send(Task.of(this::handleUpdateLinkDelayCallback,
                                  StatusOperation.UPDATE_LINK_DELAY.getKey()));
    }

    /**
     * Installed as a callback to the send operation.
     * Re-enables the button if the callback is being triggered and logs the error return code if any.
     *
     * @param errorCode the result code of the operation, an error caused it to receive an error code different from 0.
     * @param result    the accessor to the results of the operation.
     */
    private void handleUpdateLinkDelayCallback(final int errorCode, final List<Command<?>> result) {
        if (errorCode != 0) {
            LOG.info("Update link delay send action returned error code: " + errorCode);
        }

        // The button is re-enabled whatever the error code, so a failed send does not leave it
        // stuck.
        setEnabled(true);
    }

    @Override
    public void init() {
        setEnabled(true);
    }

    /**
     * Checks for the positive response to the update IP link delay and if a failure is caused displays
     * a popup describing the problem.
     * All the subsites id that were not successfully updated with the IP link delay will be displayed.
     *
     * @param object the object that contains the operation and the data exchanged.
     */
    @Override
    public void decode(final FspRealTimeDataObject object) {
        try {
            // Only names that belong to a link delay response or error response are handled. Any
            // other real time data reaching this button is ignored.
            if (findPositiveMatch(object.getName(0))) {
                List<Integer> failedSubsites = findFailedSubsites(object.getData());
                if (!failedSubsites.isEmpty()) {
                    String failedText = failedSubsites.stream()
                                                      .map(subsite -> subsite.toString())
                                                      .reduce("", (acc, next) -> acc + ", " + next)
                                                      .substring(2);
                    new ErrorPopup().display(String.format(Popup.getMessageString(-393416), failedText));
                } else {
                    new InfoPopup().display(-393418);
                }
            }
        } catch (NotFoundException e) {
            LOG.info("Could not find parameters for data " + object.toString());
        }
    }

    private boolean findPositiveMatch(final String name) {
        // A null or empty name never matches, so getName(0) returning nothing is treated as an
        // unrelated message.
        return name != null && !name.equals("") &&
               (EnumSet.of(StatusOperation.UPDATE_LINK_DELAY_RESPONSE, StatusOperation.UPDATE_LINK_DELAY_ERROR_RESPONSE)
                       .stream()
                       .flatMap(operation -> operation.getCommandsConfigurations().stream())
                       .anyMatch(configuration -> name.equals(configuration.getName())));
    }

    // Each set bit marks a failed subsite; the last byte holds subsites 1 to 8.
    private List<Integer> findFailedSubsites(final byte[] data) {
        // Returns an empty list when the data is missing or has the wrong length. In that case
        // decode shows the success popup.
        List<Integer> failed = new ArrayList<>();
        // The map must be exactly 12 bytes, matching the 12-byte length of FAILED_SUBSITE_MAP.
        // That gives 96 subsites in total.
        if (data != null && data.length == BYTES_LENGTH) {
            // Bytes are read from the last to the first, so group 0 is data[11] and group 11 is
            // data[0].
            for (int rank = BYTES_LENGTH - 1, group = 0; rank >= 0; rank--, group++) {
                byte value = data[rank];
                for (int shift = 0, bit = 1; shift < SUBSITES_PER_BYTE; shift++, bit++) {
                    // The byte is sign-extended when shifted. Only bits 0 to 7 are tested, so each
                    // test still gives that bit alone.
                    if (((value >>> shift) & ONE_BIT_MASK) == 1) {
                        // Bit 0 of data[11] is subsite 1 and bit 0 of data[10] is subsite 9. Bit 7
                        // of data[0] is 8 * 11 + 8 = 96.
                        failed.add(SUBSITES_PER_BYTE * group + bit);
                    }
                }
            }
        } else {
            LOG.error("Could not find data or unexpected byte array received: " + (data == null ? "[]" : Arrays.toString(data)));
        }
        return failed;
    }
}
