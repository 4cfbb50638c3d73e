/*
 * Panel wrapping a bordered number spinner for the speaker level. A user change is sent to the
 * device as SPEAKER_LEVEL_SET with the value as a byte. Values set from code, the default on init
 * and levels from real-time frames, go through setValueSilently, which mutes the next change event
 * so they are not echoed back as a send. Enabled state and tooltip are forwarded to the inner
 * spinner, and its text field is the status-bar component.
 */
package css.device.cm.grv.localstatus.component;

import css.core.protocol.fsp.FspRealTimeDataObject;
import css.core.service.NotFoundException;
import css.core.util.CssLogger;
import css.device.cm.common.fsp.StatusCommand;
import css.device.cm.common.fsp.StatusOperation;
import css.device.common.screens.component.ServicePanel;
import css.device.common.service.session.Command;
import css.device.common.service.session.Task;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JFormattedTextField;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class SpeakerLevelSpinner extends ServicePanel {

  private static final long serialVersionUID = -2669618432110203031L;
  
  private static final CssLogger LOG = CssLogger.getCssLogger(SpeakerLevelSpinner.class);

  /**
   * Inner spinner; enabled state, tooltip and the status-bar entry all come from it rather than
   * from this panel.
   */
  private final StatusJSpinner speakerLevel;

  /**
   * Null until setStatusMessage is called; getStatusBarComponents reads it at call time.
   */
  private String statusMessage;
  
  private final int minValue;
  
  private final int maxValue;
  
  private final int defaultValue;

  public SpeakerLevelSpinner(int defaultValue, int minValue, int maxValue) {
    super();
    this.defaultValue = defaultValue;
    this.minValue = minValue;
    this.maxValue = maxValue;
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
    
    // The no-argument model starts at value 0 with step 1; the bounds set here limit the arrows,
    // and setValueSilently below replaces the initial 0 with the default.
    final SpinnerNumberModel spinnerModel = new SpinnerNumberModel();
    spinnerModel.setMinimum(Integer.valueOf(minValue));
    spinnerModel.setMaximum(Integer.valueOf(maxValue));
    spinnerModel.setStepSize(1);
    speakerLevel = new ComponentWrapper<>(new StatusJSpinner(spinnerModel)).setBorder(carved).build();
    // The change listener is only added on the next lines, so the default value is not sent to the
    // device during construction.
    speakerLevel.setValueSilently(defaultValue);
    add(speakerLevel, gbc);
    
    // Goes through StatusJSpinner.addChangeListener, so the listener is wrapped and skips events
    // while the spinner is muted.
    speakerLevel.addChangeListener(this::sendSpeakerLevelValue);
  }

  /**
   * byteValue keeps the low 8 bits of the Integer; within the 0 to 20 range the value is
   * unchanged, so a level of 15 is sent as byte 15.
   */
  private void sendSpeakerLevelValue(ChangeEvent e) {
    getSession().send(Task.of(this::handleSpeakerLevelChangeCallback, StatusOperation.SPEAKER_LEVEL_SET.getKey(),
        StatusCommand.SPEAKER_LEVEL.generate(Byte.valueOf(((Integer) speakerLevel.getValue()).byteValue()))));
  }

  /**
   * A failed send is only logged; the spinner keeps the value the user chose.
   */
  private void handleSpeakerLevelChangeCallback(int error, List<Command<?>> commands) {
    if (error != 0) {
      LOG.error("Speaker level send action returned error code: " + error);
    }
  }

  @Override
  public void init() {
    // Silent reset, so init does not send the default level to the device.
    speakerLevel.setValueSilently(defaultValue);
  }

  @Override
  public void decode(FspRealTimeDataObject realTimeData) {
    try {
      final byte[] raw = (byte[]) realTimeData.getValue(StatusCommand.SPEAKER_LEVEL.getName());
      // The byte is widened to int for the range check: with bounds 0 to 20, a raw 25 or a
      // negative byte is ignored and the current value stays.
      if (raw[0] >= minValue && raw[0] <= maxValue) {
        // Boxed as Integer so setValueSilently's equals check compares like types with the model's
        // Integer value.
        speakerLevel.setValueSilently(Integer.valueOf(raw[0]));
      }
    } catch (NotFoundException e) {
      LOG.debug("Could not find desired parameters in data: " + realTimeData.toString());
    }
  }

  @Override
  public Set<StatusBarComponent> getStatusBarComponents() {
    // A new one-element set is built on each call from the text field and the current status
    // message.
    return new HashSet<ServicePanel.StatusBarComponent>(
        Arrays.asList(new StatusBarComponent(speakerLevel.speakerLevelTextField, statusMessage)));
  }

  @Override
  public void setToolTipText(String text) {
    speakerLevel.setToolTipText(text);
  }

  @Override
  public String getToolTipText() {
    return speakerLevel.getToolTipText();
  }

  public void setStatusMessage(String statusMessage) {
    this.statusMessage = statusMessage;
  }

  @Override
  public void setEnabled(boolean enabled) {
    speakerLevel.setEnabled(enabled);
  }

  @Override
  public boolean isEnabled() {
    return speakerLevel.isEnabled();
  }

  private class StatusJSpinner extends JSpinner {
    
    private static final long serialVersionUID = -6775718506768076749L;
    
    private JFormattedTextField speakerLevelTextField;
    
    /**
     * Set by setValueSilently and cleared after the next change event or by Enter or focus loss in
     * the text field; while set, wrapped listeners are not called.
     */
    private volatile boolean isChangeEventMuted = false;
    
    private StatusJSpinner(SpinnerNumberModel model) {
      super(model);
      init();
    }
    
    private void init() {
      // The cast holds for the editor JSpinner creates for a SpinnerNumberModel, which is a
      // DefaultEditor subclass.
      speakerLevelTextField = ((DefaultEditor) getEditor()).getTextField();
      speakerLevelTextField.addKeyListener(new KeyAdapter() {

        @Override
        public void keyReleased(KeyEvent e) {
          // Enter clears the mute so the value the user commits reaches the listener, then checks
          // the typed text against the bounds.
          if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            isChangeEventMuted = false;
            validateSpeakerVolumeValue(); 
          }
        }
      });
      speakerLevelTextField.addFocusListener(new FocusAdapter() {

        @Override
        public void focusLost(FocusEvent e) {
          // Temporary focus loss, such as switching windows, is ignored; only a permanent loss
          // clears the mute and validates.
          if (!e.isTemporary()) {
            isChangeEventMuted = false;
            validateSpeakerVolumeValue();
          }
        }
      });
    }
    
    @Override
    public void addChangeListener(ChangeListener l) {
      // The flag is cleared after every event, so one mute swallows at most one change event.
      super.addChangeListener(event -> {
        if (!isChangeEventMuted) {
          l.stateChanged(event);
        }
        isChangeEventMuted = false;
      });
    }

    private void validateSpeakerVolumeValue() {
      final String raw = speakerLevelTextField.getText();
      // Only all-digit text is checked: "35" with maximum 20 is put back to the model's current
      // value, while text such as "-3" or an empty field is left as typed.
      if (raw.matches("\\d+")) {
        final int input = Integer.parseInt(raw);
        final SpinnerNumberModel model = (SpinnerNumberModel) getModel();
        if (model.getMinimum().compareTo(input) > 0 || 
            model.getMaximum().compareTo(input) < 0) {
          speakerLevelTextField.setText(String.valueOf(model.getValue()));
        }
      }
    }
    
    public void muteChangeListener() {
      isChangeEventMuted = true;
    }
    
    // Sets the value without notifying the change listeners of the change.
    public void setValueSilently(Object obj) {
      // A null value is rejected with IllegalArgumentException before the model is touched.
      if (obj == null) {
        throw new IllegalArgumentException("Value is not allowed"); 
      } else if (!obj.equals(getValue())) {
        muteChangeListener();
      }
      this.setValue(obj);
    }
  }
}
