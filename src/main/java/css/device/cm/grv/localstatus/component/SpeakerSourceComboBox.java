/*
 * Panel holding a bordered combo box of all SpeakerSource values. A user selection sends the
 * operation tied to the selected source, and the device's error code is only logged. Values from
 * code, the default on init and the source read from real-time frames, are applied with
 * setSelectedItemSilently. Enabled state and tooltip are forwarded to the inner combo box, which
 * is also the status-bar component.
 */
package css.device.cm.grv.localstatus.component;

import css.core.protocol.fsp.FspRealTimeDataObject;
import css.core.service.NotFoundException;
import css.core.util.CssLogger;
import css.core.util.component.SilentComboBox;
import css.device.cm.common.fsp.StatusCommand;
import css.device.cm.grv.localstatus.status.SpeakerSource;
import css.device.common.screens.component.ServicePanel;
import css.device.common.service.session.Command;
import css.device.common.service.session.Task;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;

public class SpeakerSourceComboBox extends ServicePanel {

  private static final long serialVersionUID = -5647175140852670248L;

  private static final CssLogger LOG = CssLogger.getCssLogger(SpeakerSourceComboBox.class);

  private final SilentComboBox<SpeakerSource> speakerSource;

  /**
   * Starts as an empty string; getStatusBarComponents reads the current value on each call.
   */
  private String statusMessage = "";
  
  /**
   * Non-null, as checked in the constructor; restored by init.
   */
  private SpeakerSource defaultValue;

  public SpeakerSourceComboBox(SpeakerSource defaultValue) {
    super();
    Objects.requireNonNull(defaultValue);
    this.defaultValue = defaultValue;
    setLayout(new GridBagLayout());

    final Border border = BorderFactory.createEmptyBorder(1, 3, 1, 2);
    final CompoundBorder carved = BorderFactory.createCompoundBorder(
        BorderFactory.createBevelBorder(BevelBorder.LOWERED, getBackground().brighter(), getBackground().darker()),
        border);

    final GridBagConstraints gbc = new GridBagConstraints();
    gbc.fill = GridBagConstraints.BOTH;
    gbc.anchor = GridBagConstraints.CENTER;
    gbc.insets = new Insets(0, 0, 0, 0);
    gbc.weightx = 1;
    gbc.weighty = 1;
    gbc.gridx = 0;
    gbc.gridy = 0;

    // Options appear in SpeakerSource.values() order, the enum's declaration order.
    speakerSource = new ComponentWrapper<>(new SilentComboBox<>(SpeakerSource.values()))
        .setBorder(carved).build();
    add(speakerSource, gbc);
    
    // The item listener fires for both deselection and selection; only the selected item's
    // operation is sent.
    speakerSource.addItemListener(e -> {
      if (e.getStateChange() == ItemEvent.SELECTED) {
        // The task carries only an operation key and no command payload; the selected source
        // itself chooses the operation through getOperation().
        getSession().send(Task.of(this::handleSpeakerSourceChange, ((SpeakerSource) e.getItem()).getOperation().getKey()));
      }
    });
  }

  private void handleSpeakerSourceChange(int error, List<Command<?>> commands) {
    if (error != 0) {
      LOG.info("Speaker source send action returned error code: " + error);
    }
  }

  @Override
  public void init() {
    speakerSource.setSelectedItemSilently(defaultValue);
  }

  @Override
  public void decode(FspRealTimeDataObject realTimeData) {
    try {
      final byte[] raw = (byte[]) realTimeData.getValue(StatusCommand.SPEAKER_SOURCE.getName());
      // Only the first byte of the value is mapped to a source.
      speakerSource.setSelectedItemSilently(SpeakerSource.findByCode(raw[0]));
    } catch (NotFoundException e) {
      // A frame without the speaker-source value is logged at debug level and leaves the selection
      // unchanged.
      LOG.debug("Could not find desired parameters in data: " + realTimeData.toString());
    }
  }

  @Override
  public Set<StatusBarComponent> getStatusBarComponents() {
    // A new one-element set is built on each call from the combo box and the current status
    // message.
    return new HashSet<ServicePanel.StatusBarComponent>(
        Arrays.asList(new StatusBarComponent(speakerSource, statusMessage)));
  }

  @Override
  public void setToolTipText(String text) {
    speakerSource.setToolTipText(text);
  }

  @Override
  public String getToolTipText() {
    return speakerSource.getToolTipText();
  }

  public void setStatusMessage(String statusMessage) {
    this.statusMessage = statusMessage;
  }

  @Override
  public void setEnabled(boolean enabled) {
    speakerSource.setEnabled(enabled);
  }

  @Override
  public boolean isEnabled() {
    return speakerSource.isEnabled();
  }
}
