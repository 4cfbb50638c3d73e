/*
 * Builds the local-status tab: a grid of state labels and speaker controls on top, a table that
 * fills the remaining height, and an update-link-delay panel at the bottom. On init it asks the
 * device for its comparator mode. It turns the reply into a ComparatorMode and pushes it to each
 * registered observer: the table, and a lambda that switches which status controls are enabled. If
 * the request fails or the code is unknown, it warns, shows an error popup and asks the frame to
 * close. The constructor registers the observers, so the mode they receive is the one init
 * requests afterwards.
 */
package css.device.cm.grv.localstatus;

import css.core.protocol.fsp.FspRealTimeDataObject;
import css.core.util.CssLogger;
import css.core.util.popup.ErrorPopup;
import css.device.cm.common.component.localstatus.ActivityStateValueLabel;
import css.device.cm.common.component.localstatus.ComparatorStateValueLabel;
import css.device.cm.common.component.localstatus.CompositeDataFrameDecoder;
import css.device.cm.common.component.localstatus.LocalStatusStatePanel;
import css.device.cm.common.component.localstatus.ReceiveTalkgroupIdValueLabel;
import css.device.cm.common.component.localstatus.RepeaterStateValueLabel;
import css.device.cm.common.component.localstatus.TransmitTalkgroupIdValueLabel;
import css.device.cm.common.component.localstatus.state.TalkgroupId;
import css.device.cm.grv.fsp.CommonOperation;
import css.device.cm.grv.fsp.CommonSessionCommand;
import css.device.cm.grv.localstatus.component.RedundancyStateValueLabel;
import css.device.cm.grv.localstatus.component.SpeakerLevelSpinner;
import css.device.cm.grv.localstatus.component.SpeakerSourceComboBox;
import css.device.cm.grv.localstatus.status.ComparatorMode;
import css.device.cm.grv.localstatus.status.SpeakerSource;
import css.device.common.screens.component.ChangeObservable;
import css.device.common.screens.component.ChangeObserver;
import css.device.common.screens.component.ServicePanel;
import css.device.common.service.session.Command;
import css.device.common.service.session.Task;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JPanel;

public class LocalStatusObservablePanel extends ServicePanel
    implements ChangeObservable<ComparatorMode> {

  private static final long serialVersionUID = -5291765433642028455L;

  private static final CssLogger LOG = CssLogger.getCssLogger(LocalStatusObservablePanel.class);

  /**
   * Filled during construction and read when the comparator-mode reply arrives; being a HashSet,
   * registering the same instance twice keeps one entry and the notification order is unspecified.
   */
  private Set<ChangeObserver<ComparatorMode>> observers = new HashSet<>();

  private static final String STATE_LABEL_CODE = "Comparator State";

  private static final String STATE_TOOLTIP_CODE = "Current comparator state.";

  private static final String REPEATER_STATE_LABEL_CODE = "Repeater State";

  private static final String REPEATER_STATE_TOOLTIP_CODE = "Current repeater state.";

  private static final String RECEIVE_TALKGROUP_ID_LABEL_CODE = "Receive Talkgroup ID";

  private static final String RECEIVE_TALKGROUP_ID_TOOLTIP_CODE = "Current receive talkgroup ID";

  private static final String TRANSMIT_TALKGROUP_ID_LABEL_CODE = "Transmit Talkgroup ID";

  private static final String TRANSMIT_TALKGROUP_ID_TOOLTIP_CODE = "Current transmit talkgroup ID";

  private static final String LOCAL_SPEAKER_VOLUME_LABEL_CODE = "Local Speaker Volume";

  private static final String LOCAL_SPEAKER_VOLUME_TOOLTIP_CODE = "Current local speaker volume state.";

  private static final String LOCAL_SPEAKER_SOURCE_LABEL_CODE = "Local Speaker Source";

  private static final String LOCAL_SPEAKER_SOURCE_TOOLTIP_CODE = "Current local speaker source state.";

  private static final String ACTIVITY_STATE_LABEL = "Outbound Activity State";

  private static final String ACTIVITY_STATE_TOOLTIP = "Current outbound activity state.";

  private static final String REDUNDANCY_STATE_LABEL = "Redundancy State";

  private static final String REDUNDANCY_STATE_TOOLTIP = "Current redundancy state.";

  /**
   * Lower bound of the speaker volume spinner; together with the maximum of 20 and the start value
   * of 10, these are passed to SpeakerLevelSpinner in createStatusPanel.
   */
  private static final int SPEAKER_LEVEL_MIN = 0;

  private static final int SPEAKER_LEVEL_MAX = 20;

  private static final int SPEAKER_VOLUME_DEFAULT_VALUE = 10;
  private static final SpeakerSource SPEAKER_SOURCE_DEFAULT_VALUE = SpeakerSource.LINE_1;

  public LocalStatusObservablePanel() {
    super();
    setLayout(new GridBagLayout());
    // One constraints object is reused for all three rows, and each row overwrites only the fields
    // it changes, so row 1 still carries anchor WEST and gridx 0 from row 0.
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.weightx = 1;
    gbc.weighty = 0;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;

    gbc.gridy = 0;
    gbc.insets = new Insets(10, 5, 5, 5);
    // Row 0 has weighty 0, so the status grid keeps its preferred height and only stretches
    // sideways.
    add(createStatusPanel(), gbc);

    gbc.gridy = 1;
    // Row 1 takes all extra vertical space (weighty 1, fill BOTH), so the table grows with the
    // window while the rows above and below stay fixed.
    gbc.weighty = 1;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.insets = new Insets(0, 5, 0, 5);
    // The table is given a function that maps each of its objects to a decoder via
    // CompositeDataFrameDecoder.findDecoderFor.
    LocalStatusMutableTablePanel table = new LocalStatusMutableTablePanel(
        obj -> CompositeDataFrameDecoder.findDecoderFor(obj));
    add(table, gbc);
    // Registered as an observer so the table gets the same comparator mode as the status controls.
    registerObserver(table);

    gbc.gridy = 2;
    gbc.weighty = 0;
    // Row 2 is centered and not stretched, so the link-delay panel keeps its own size.
    gbc.anchor = GridBagConstraints.CENTER;
    gbc.fill = GridBagConstraints.NONE;
    gbc.insets = new Insets(5, 5, 5, 5);
    add(new UpdateLinkDelayPanel(), gbc);
  }

  @Override
  public Set<StatusBarComponent> getStatusBarComponents() {
    return Collections.emptySet();
  }

  @Override
  public void init() {
    // A single task carries the COMPARATOR_MODE_GET key and a comparator-mode command generated
    // with a null argument; the reply's error code and commands go to handleModeRecognizing.
    getSession().send(Task.of(this::handleModeRecognizing, CommonOperation.COMPARATOR_MODE_GET.getKey(),
        CommonSessionCommand.COMPARATOR_MODE.generate(null)));
  }

  private void handleModeRecognizing(int error, List<Command<?>> commands) {
    final Integer[] rawMode = CommonSessionCommand.COMPARATOR_MODE.findValue(commands);
    final ComparatorMode mode;
    // The assignment to mode happens only when error is 0, so rawMode is only indexed after a
    // successful reply.
    if (error != 0 || (mode = ComparatorMode.findByCode(rawMode[0])) == null) {
      LOG.warn("Cannot get current Comparator Mode value");
      new ErrorPopup().display("Cannot get current Comparator Mode");
      // On this path no observer is notified, so the talkgroup labels and speaker controls keep
      // the disabled state set in createStatusPanel.
      getFrameRequestClosingListener().actionPerformed();
    } else {
      // Every registered observer receives the mode: the table and the enable/disable lambda from
      // createStatusPanel.
      notifyObservers(observers, mode);
    }
  }

  @Override
  public void decode(FspRealTimeDataObject realTimeData) {
  }

  @Override
  public <E extends ChangeObserver<ComparatorMode>> void registerObserver(E observer) {
    // A second registration of the same observer instance has no effect because the set ignores
    // duplicates.
    observers.add(observer);

  }

  /**
   * Adds the eight rows in display order, then registers an observer that enables controls per
   * mode. The talkgroup labels and both speaker controls start disabled, so nothing is editable
   * until a mode arrives.
   */
  private JPanel createStatusPanel() {
    final LocalStatusStatePanel statusPane = new LocalStatusStatePanel();

    statusPane.add(STATE_LABEL_CODE, new ComparatorStateValueLabel(STATE_TOOLTIP_CODE));
    statusPane.add(REPEATER_STATE_LABEL_CODE, new RepeaterStateValueLabel(REPEATER_STATE_TOOLTIP_CODE));
    final ReceiveTalkgroupIdValueLabel receivedTalkgroupLabel = new ReceiveTalkgroupIdValueLabel(
        RECEIVE_TALKGROUP_ID_TOOLTIP_CODE);
    receivedTalkgroupLabel.setEnabled(false);
    statusPane.add(RECEIVE_TALKGROUP_ID_LABEL_CODE, receivedTalkgroupLabel);
    final TransmitTalkgroupIdValueLabel transmitTalkgroupLabel = new TransmitTalkgroupIdValueLabel(
        TRANSMIT_TALKGROUP_ID_TOOLTIP_CODE);
    transmitTalkgroupLabel.setEnabled(false);
    statusPane.add(TRANSMIT_TALKGROUP_ID_LABEL_CODE, transmitTalkgroupLabel);
    // Argument order is default, minimum, maximum, giving a spinner from 0 to 20 that starts at
    // 10.
    final SpeakerLevelSpinner speakerVolume = new SpeakerLevelSpinner(SPEAKER_VOLUME_DEFAULT_VALUE, SPEAKER_LEVEL_MIN,
        SPEAKER_LEVEL_MAX);
    speakerVolume.setToolTipText(LOCAL_SPEAKER_VOLUME_TOOLTIP_CODE);
    speakerVolume.setEnabled(false);
    statusPane.add(LOCAL_SPEAKER_VOLUME_LABEL_CODE, speakerVolume);
    final SpeakerSourceComboBox speakerSource = new SpeakerSourceComboBox(SPEAKER_SOURCE_DEFAULT_VALUE);
    speakerSource.setToolTipText(LOCAL_SPEAKER_SOURCE_TOOLTIP_CODE);
    speakerSource.setEnabled(false);
    statusPane.add(LOCAL_SPEAKER_SOURCE_LABEL_CODE, speakerSource);
    statusPane.add(ACTIVITY_STATE_LABEL, new ActivityStateValueLabel(ACTIVITY_STATE_TOOLTIP));
    statusPane.add(REDUNDANCY_STATE_LABEL, new RedundancyStateValueLabel(REDUNDANCY_STATE_TOOLTIP));

    // DIGITAL enables the talkgroup labels and disables the speaker controls. ANALOG does the
    // reverse and also resets both talkgroup labels to the not-available text. Any other mode
    // leaves all four controls as they were.
    registerObserver(mode -> {
      if (mode == ComparatorMode.DIGITAL) {
        receivedTalkgroupLabel.setEnabled(true);
        transmitTalkgroupLabel.setEnabled(true);
        speakerVolume.setEnabled(false);
        speakerSource.setEnabled(false);
      } else if (mode == ComparatorMode.ANALOG) {
        receivedTalkgroupLabel.setEnabled(false);
        // Resetting the text means the disabled label shows not-available instead of a talkgroup
        // ID from an earlier update.
        receivedTalkgroupLabel.setValue(TalkgroupId.NOT_AVAILABLE.toString());
        transmitTalkgroupLabel.setEnabled(false);
        transmitTalkgroupLabel.setValue(TalkgroupId.NOT_AVAILABLE.toString());
        speakerVolume.setEnabled(true);
        speakerSource.setEnabled(true);
      }
    });

    return statusPane;
  }
}
