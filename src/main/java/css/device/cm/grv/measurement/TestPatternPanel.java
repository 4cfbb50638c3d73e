/*
 * Swing service panel that lets the user pick a test pattern and start or stop its transmission on
 * the comparator. init() first asks for the comparator mode. Its callback fills the pattern list
 * and then asks for the current pattern, and the Pattern enum puts the matching button in place.
 * The start and stop buttons send session tasks, and the button is swapped only in their
 * callbacks, after the device answers. Device-mode changes arrive through updateValue and enable
 * the controls only for serviceable modes. Real-time error data reaches decode and goes through
 * PatternErrorCode. No flag records whether a transmission is running; that state is read from
 * which button sits in the transmission panel.
 */
package css.device.cm.grv.measurement;

import css.core.protocol.fsp.FspRealTimeDataObject;
import css.core.util.CssLogger;
import css.core.util.popup.ErrorPopup;
import css.device.cm.grv.fsp.CommonOperation;
import css.device.cm.grv.fsp.CommonSessionCommand;
import css.device.cm.grv.localstatus.status.ComparatorMode;
import css.device.cm.grv.measurement.fsp.MeasurementCommandConfiguration;
import css.device.cm.grv.measurement.fsp.MeasurementOperation;
import css.device.common.crossplatform.component.mode.fsp.DeviceMode;
import css.device.common.screens.component.ChangeObserver;
import css.device.common.screens.component.FrameClosingListener;
import css.device.common.screens.component.ServicePanel;
import css.device.common.service.session.Command;
import css.device.common.service.session.Task;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class TestPatternPanel extends ServicePanel implements ChangeObserver<DeviceMode> {

	private static final long serialVersionUID = 224777494369462713L;

	private static final CssLogger LOG = CssLogger.getCssLogger( TestPatternPanel.class );

	private JButton startTransmissionButton;
	private JButton stopTransmissionButton;
	/**
	 * Holds either the start or the stop button, never both once switchButton has run;
	 * isTestActive reads the running state from its children.
	 */
	private JComponent transmissionPanel;
	private GridBagConstraints transmissionButtonGrid;
	private JComboBox<Pattern> patternComboBox;

	private static final String SELECT_PATTERN_LABEL = "Select Pattern to Transmit";
	private static final String SELECT_PATTERN_TOOL_TIP = "Transmit frequency value.";
	private static final String SELECT_PATTERN_MESSAGE = "Choose one of the patterns from the given choices.";

	private static final String START_TRANSMISSION_BUTTON_LABEL = "Start Pattern Transmission";
	private static final String START_TRANSMISSION_BUTTON_TOOLTIP = "Initiates the pattern transmission.";
	private static final String START_TRANSMISSION_BUTTON_MESSAGE = "Click the button to initiate the pattern transmission.";

	private static final String STOP_TRANSMISSION_BUTTON_LABEL = "Stop Pattern Transmission";
	private static final String STOP_TRANSMISSION_BUTTON_TOOLTIP = "Terminates the pattern transmission.";
	private static final String STOP_TRANSMISSION_BUTTON_MESSAGE = "Click the button to terminate the pattern transmission.";

	private static final String START_TRANSMISSION_CONFIRM_MESSAGE = "If the GRV is configured for Main/Alt operation be sure to place the other\n" +
																	 "comparator (which is located in the same chassis) in service mode.\n" +
																	 "\n" +
																	 "Press OK if you want to continue.";
	
	private static final String STOP_TRANSMISSION_INFO_MESSAGE = "Be sure to cancel service mode operation on the other comparator.";

	private static final String INFORMATION = "Information";

	/**
	 * Column 1 holds the pattern row and the transmission row. Row 2 is a strut row that fixes the
	 * layout's width.
	 */
	public TestPatternPanel() {
		this.setLayout( new GridBagLayout() );
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets( 20, 5, 2, 5 );
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.gridheight = 1;
		this.add( this.createPatternPanel(), gridBagConstraints );
		gridBagConstraints.insets = new Insets( 2, 5, 2, 5 );
		gridBagConstraints.gridy = 1;
		this.add( this.transmissionPanel = this.createTransmissionPanel(), gridBagConstraints );

		gridBagConstraints.insets = new Insets( 2, 5, 20, 5 );
		// Columns 0 and 2 carry weightx 1 while column 1 carries 0, so extra width is split
		// between the two 10-pixel side struts and the 610-pixel middle column stays centred;
		// weighty 1 gives any extra height to this bottom row.
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.PAGE_END;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.weightx = 1;
		gridBagConstraints.weighty = 1;
		gridBagConstraints.gridy = 2;

		gridBagConstraints.gridx = 0;
		this.add( Box.createRigidArea( new Dimension( 10, 1 ) ), gridBagConstraints );
		gridBagConstraints.weightx = 0;
		gridBagConstraints.gridx = 1;
		this.add( Box.createRigidArea( new Dimension( 610, 1 ) ), gridBagConstraints );
		gridBagConstraints.weightx = 1;
		gridBagConstraints.gridx = 2;
		this.add( Box.createRigidArea( new Dimension( 10, 1 ) ), gridBagConstraints );

		this.addControllers();
		// Controls stay disabled until a serviceable device mode is known, through updateValue or
		// the comparator-mode callback.
		this.setActionComponentsEnabled( false );
	}

	private JComponent createPatternPanel() {
		JPanel panel = new JPanel( new GridBagLayout() );
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets( 6, 5, 2, 5 );
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.gridx = 1;
		panel.add( new ComponentWrapper<>( new JLabel( SELECT_PATTERN_LABEL ) ).setToolTipCode( SELECT_PATTERN_TOOL_TIP ).build(), gridBagConstraints );

		gridBagConstraints.gridx = 3;
		// Until the comparator mode is known, the list offers only NONE, and the start listener
		// ignores that choice.
		this.patternComboBox = new ComponentWrapper<>( new JComboBox<>( EnumSet.of( Pattern.NONE ).toArray( new Pattern[1] ) ) ).setToolTipCode( SELECT_PATTERN_TOOL_TIP ).build();
		panel.add( this.patternComboBox, gridBagConstraints );

		gridBagConstraints.anchor = GridBagConstraints.PAGE_END;
		gridBagConstraints.insets = new Insets( 5, 5, 6, 5 );
		gridBagConstraints.gridy = 1;

		// Spacer row of 5, 200, 10, 200 and 5 pixels, which gives the label column and the combo
		// column a width of at least 200 each.
		gridBagConstraints.gridx = 0;
		panel.add( Box.createRigidArea( new Dimension( 5, 1 ) ), gridBagConstraints );
		gridBagConstraints.gridx = 1;
		panel.add( Box.createRigidArea( new Dimension( 200, 1 ) ), gridBagConstraints );
		gridBagConstraints.gridx = 2;
		panel.add( Box.createRigidArea( new Dimension( 10, 1 ) ), gridBagConstraints );
		gridBagConstraints.gridx = 3;
		panel.add( Box.createRigidArea( new Dimension( 200, 1 ) ), gridBagConstraints );
		gridBagConstraints.gridx = 4;
		panel.add( Box.createRigidArea( new Dimension( 5, 1 ) ), gridBagConstraints );

		return panel;
	}

	private JComponent createTransmissionPanel() {
		JPanel panel = new JPanel( new GridBagLayout() );
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets( 6, 5, 5, 5 );
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.gridheight = 1;
		this.startTransmissionButton = new ComponentWrapper<>( new JButton( START_TRANSMISSION_BUTTON_LABEL ) ).setToolTipCode( START_TRANSMISSION_BUTTON_TOOLTIP ).build();
		this.startTransmissionButton.setMnemonic( KeyEvent.VK_UNDEFINED );
		panel.add( this.startTransmissionButton, gridBagConstraints );
		// position shared by the start and stop buttons when they are swapped
		this.transmissionButtonGrid = (GridBagConstraints)gridBagConstraints.clone();

		this.stopTransmissionButton = new ComponentWrapper<>( new JButton( STOP_TRANSMISSION_BUTTON_LABEL ) ).setToolTipCode( STOP_TRANSMISSION_BUTTON_TOOLTIP ).build();
		// The stop button is created but not added here; it only appears once switchButton puts it
		// in place of the start button.
		this.stopTransmissionButton.setMnemonic( KeyEvent.VK_UNDEFINED );

		// Spacer row of 100, 200 and 100 pixels, which centres the button column and keeps it at
		// least 200 wide.
		gridBagConstraints.insets = new Insets( 5, 5, 5, 5 );
		gridBagConstraints.anchor = GridBagConstraints.PAGE_END;

		gridBagConstraints.gridy = 1;

		gridBagConstraints.gridx = 0;
		panel.add( Box.createRigidArea( new Dimension( 100, 1 ) ), gridBagConstraints );
		gridBagConstraints.gridx = 1;
		panel.add( Box.createRigidArea( new Dimension( 200, 1 ) ), gridBagConstraints );
		gridBagConstraints.gridx = 2;
		panel.add( Box.createRigidArea( new Dimension( 100, 1 ) ), gridBagConstraints );

		return panel;
	}

	private void addControllers() {
		// Only OK in the confirm dialog goes on, and a null or NONE selection sends nothing and
		// gives no message. The task carries the selected pattern's byte code, and the buttons
		// change only in startPatternCallbackHandling.
		this.startTransmissionButton.addActionListener( event -> {
			if ( JOptionPane.showConfirmDialog( this, START_TRANSMISSION_CONFIRM_MESSAGE, INFORMATION, JOptionPane.OK_CANCEL_OPTION ) == JOptionPane.OK_OPTION ) {
				Pattern pattern = (Pattern)TestPatternPanel.this.patternComboBox.getSelectedItem();
				if ( pattern != null && pattern != Pattern.NONE ) {
					TestPatternPanel.this.getSession().send( Task.of( TestPatternPanel.this::startPatternCallbackHandling, MeasurementOperation.ASTRO_TEST_PATTERN_START_SET.getKey(), MeasurementCommandConfiguration.TEST_PATTERN_VALUE.generate( pattern.getCode() ) ) );
				}
			}

		} );

		// The dialog is only informational, so the stop request is sent whenever the dialog is
		// closed.
		this.stopTransmissionButton.addActionListener( event -> {
			JOptionPane.showMessageDialog( this, STOP_TRANSMISSION_INFO_MESSAGE );
			TestPatternPanel.this.getSession().send( Task.of( TestPatternPanel.this::stopPatternCallbackHandling, MeasurementOperation.ASTRO_TEST_PATTERN_STOP_SET.getKey() ) );
		} );

	}
	
	/**
	 * On success the stop button replaces the start button and the pattern choice is locked; on
	 * failure a popup shows the numeric message code and the panel is left as it was.
	 */
	private void startPatternCallbackHandling( int error, List<Command<?>> result ) {
		if ( error != 0 ) {
			LOG.warn( "Cannot start pattern transmission" );
			new ErrorPopup().display( -327847 );
		} else {
			this.switchButton( this.stopTransmissionButton );
			this.patternComboBox.setEnabled( false );
		}
	}
	
	/**
	 * Mirror of the start callback: on success the start button returns and the pattern choice is
	 * unlocked, whatever the device mode.
	 */
	private void stopPatternCallbackHandling( int error, List<Command<?>> result ) {
		if ( error != 0 ) {
			LOG.warn( "Cannot stop pattern transmission" );
			new ErrorPopup().display( -327849 );
		} else {
			this.switchButton( this.startTransmissionButton );
			this.patternComboBox.setEnabled( true );
		}
	}

	/**
	 * Both buttons are removed first, and Swing ignores removing a component that is not a child,
	 * so afterwards only the given button is present, at the slot stored in
	 * transmissionButtonGrid. The revalidate and repaint calls are needed because the panel is
	 * already on screen when the children change.
	 */
	private void switchButton( JButton button ) {
		this.transmissionPanel.remove( this.startTransmissionButton );
		this.transmissionPanel.remove( this.stopTransmissionButton );
		this.transmissionPanel.add( button, this.transmissionButtonGrid );
		this.transmissionPanel.revalidate();
		this.transmissionPanel.repaint();
	}

	/**
	 * All three controls get the same state, including the button that is not currently shown.
	 */
	private void setActionComponentsEnabled( boolean enabled ) {
		this.patternComboBox.setEnabled( enabled );
		this.startTransmissionButton.setEnabled( enabled );
		this.stopTransmissionButton.setEnabled( enabled );
	}

	/**
	 * Set by updateValue; null until the first device mode arrives and again after the frame
	 * closes.
	 */
	private DeviceMode mode;
	/**
	 * Set only by the comparator-mode callback and cleared on frame close; null means the list
	 * offers only NONE.
	 */
	private ComparatorMode comparatorMode;

	/**
	 * ANALOG gives every pattern except NONE and V_52_FDMA, which leaves the three tone patterns
	 * in declaration order, since an EnumSet iterates by ordinal. Any other non-null mode gives
	 * V_52_FDMA alone, and null gives NONE alone. A new DefaultComboBoxModel built from an array
	 * selects its first item, so each call resets the selection.
	 */
	private void reloadComboBoxModel( ComparatorMode comparatorMode ) {
		if ( comparatorMode != null ) {
			if ( comparatorMode == ComparatorMode.ANALOG ) {
				Set<Pattern> patterns = EnumSet.allOf( Pattern.class );
				patterns.removeAll( EnumSet.of( Pattern.NONE, Pattern.V_52_FDMA ) );
				this.patternComboBox.setModel( new DefaultComboBoxModel<>( patterns.toArray( new Pattern[patterns.size()] ) ) );
			} else {
				this.patternComboBox.setModel( new DefaultComboBoxModel<>( EnumSet.of( Pattern.V_52_FDMA ).toArray( new Pattern[1] ) ) );
			}
		} else {
			this.patternComboBox.setModel( new DefaultComboBoxModel<>( EnumSet.of( Pattern.NONE ).toArray( new Pattern[1] ) ) );
		}
		this.transmissionPanel.revalidate();
		this.transmissionPanel.repaint();
	}

	/**
	 * Rejects a null mode with a NullPointerException. The active pattern is read before the
	 * reload, because the reload resets the selection to the list's first item.
	 * setActionComponentsEnabled then enables or disables both buttons and the list by the new
	 * mode.
	 */
	@Override
	public void updateValue( DeviceMode deviceMode ) {
		Objects.requireNonNull( deviceMode );
		this.mode = deviceMode;
		Pattern activePattern = this.isTestActive() ? (Pattern)this.patternComboBox.getSelectedItem() : null;
		this.reloadComboBoxModel( this.comparatorMode );
		this.setActionComponentsEnabled( this.mode.isServiceable() );
		// A running transmission keeps its pattern selected and the pattern choice locked.
		if ( activePattern != null ) {
			activePattern.updateTestPatternStatus( this );
		}
	}

	@Override
	public void init() {
		// Rebuilds the list from whatever comparator mode is stored, which is only NONE after a
		// frame close, and disables the controls before the comparator-mode request goes out. The
		// pattern query is sent only from that request's callback, so the two always run in this
		// order.
		this.reloadComboBoxModel( this.comparatorMode );
		this.setActionComponentsEnabled( false );
		this.getSession().send( Task.of( this::recognizeComparatorModeCallbackHandling, CommonOperation.COMPARATOR_MODE_GET.getKey(), CommonSessionCommand.COMPARATOR_MODE.generate( null ) ) );
	}
	
	private void recognizeComparatorModeCallbackHandling( int error, List<Command<?>> result ) {
		// The value is read before the error check, but value[0] is used only when error is 0,
		// because the || short-circuits.
		Integer[] value = CommonSessionCommand.COMPARATOR_MODE.findValue( result );
		ComparatorMode comparatorMode;
		// A failed request, or a code that ComparatorMode.findByCode does not map, shows a popup
		// and closes the frame, and the pattern query is never sent.
		if ( error != 0 || ( comparatorMode = ComparatorMode.findByCode( value[0] ) ) == null ) {
			LOG.warn( "Cannot get current Comparator Mode value" );
			new ErrorPopup().display( "Cannot get current Comparator Mode" );
			this.getFrameRequestClosingListener().actionPerformed();
		} else {
			this.comparatorMode = comparatorMode;
			this.reloadComboBoxModel( this.comparatorMode );
			// Controls are enabled only if a serviceable device mode has already arrived;
			// otherwise a later updateValue enables them.
			this.setActionComponentsEnabled( this.mode != null &&  this.mode.isServiceable() );
			
			this.getSession().send( Task.of( this::recognizeTestPatternCallbackHandling, MeasurementOperation.ASTRO_TEST_PATTERN_GET.getKey(), MeasurementCommandConfiguration.TEST_PATTERN_VALUE.generate( null ) ) );
		}
	}

	/**
	 * On success the reported code becomes a Pattern, and an unlisted code falls back to NONE.
	 * NONE puts the start button back, while a real pattern is selected and the stop button is
	 * shown. On failure a popup is shown and the panel is not changed.
	 */
	private void recognizeTestPatternCallbackHandling( int error, List<Command<?>> result ) {
		if ( error != 0 ) {
			LOG.warn( "Cannot get pattern value." );
			new ErrorPopup().display( -327846 );
		} else {
			Byte value = MeasurementCommandConfiguration.TEST_PATTERN_VALUE.findValue( result );
			(Pattern.findByCode( value )).updateTestPatternStatus( this );
		}
	}

	@Override
	public void decode( FspRealTimeDataObject realTimeData ) {
		// The data counts as a start-transmission error in two cases: when its opcode and
		// sub-opcode both match START_TRANSMISSION_ERROR_REAL_TIME as bytes, or when its error is
		// nonzero and equals that operation's sub-code. Any other data is only logged, with its
		// opcode and sub-opcode in hex.
		int errorCode = realTimeData.getError();
		byte[] data;
		Byte patternCode;
		if ( ( ( realTimeData.getOpCode() == (MeasurementOperation.START_TRANSMISSION_ERROR_REAL_TIME.getCode().byteValue() ) )
				&& ( realTimeData.getSubOpCode() == (MeasurementOperation.START_TRANSMISSION_ERROR_REAL_TIME.getSubCode().byteValue() ) ) )
				|| ( ( errorCode != 0 )
						&& ( errorCode == MeasurementOperation.START_TRANSMISSION_ERROR_REAL_TIME.getSubCode() ) ) ) {
			data = realTimeData.getData();
			// the last data byte carries the pattern error code
			patternCode = ( data != null ) && ( data.length > 0 ) ? Byte.valueOf( data[( data.length - 1 )] ) : null;
			(PatternErrorCode.findByCode( patternCode )).updateTestPatternStatus( this );
		} else {
			LOG.info( "Received unrecognized fsp real time data [error code: " + realTimeData.getError()
					+ ", opcode: " + Integer.toHexString( realTimeData.getOpCode() )
							+ ", sub-opcode: " + Integer.toHexString( realTimeData.getSubOpCode() ) + "]" );
		}
	}

	@Override
	public Set<StatusBarComponent> getStatusBarComponents() {
		// Pairs each control with the message for the status bar; the stop button is listed even
		// while it is not in the panel.
		Set<StatusBarComponent> result = new HashSet<>();
		result.add( new StatusBarComponent( this.startTransmissionButton, START_TRANSMISSION_BUTTON_MESSAGE ) );
		result.add( new StatusBarComponent( this.stopTransmissionButton, STOP_TRANSMISSION_BUTTON_MESSAGE ) );
		result.add( new StatusBarComponent( this.patternComboBox, SELECT_PATTERN_MESSAGE ) );
		return result;
	}

	@Override
	public FrameClosingListener getFrameClosingListener() {
		// Disables the controls and forgets both modes, so the next init starts from a NONE-only
		// list; the button that is shown is left as it is.
		return () -> {
			TestPatternPanel.this.setActionComponentsEnabled( false );
			mode = null;
			comparatorMode = null;
		};
	}
	
	/**
	 * A transmission counts as active exactly when the stop button is a child of
	 * transmissionPanel.
	 */
	public boolean isTestActive() {
		for ( Component comp : this.transmissionPanel.getComponents() ) {
			if ( comp.equals( this.stopTransmissionButton ) ) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Maps the error byte found in real-time data to the numeric message code that ErrorPopup
	 * displays.
	 */
	private enum PatternErrorCode {
		DISABLED( -327850, ( byte )0x01 ),
		FAILED( -327851, ( byte )0x02 ),
		INVALID_PATTERN( -327852, ( byte )0x03 ),
		UNKNOWN_STATE( -327853, ( byte )0x04 );

		private int messageCode;
		private Byte code;

		private PatternErrorCode( int messageCode, Byte code ) {
			this.messageCode = messageCode;
			this.code = code;
		}

		/**
		 * The popup is always shown. The start button comes back and the list is unlocked only if
		 * a transmission was shown as active, whatever the device mode.
		 */
		void updateTestPatternStatus( TestPatternPanel panel ) {
			new ErrorPopup().display( this.messageCode );
			if ( panel.isTestActive() ) {
				panel.switchButton( panel.startTransmissionButton );
				panel.patternComboBox.setEnabled( true );
			}
		}

		Byte getCode() {
			return this.code;
		}

		private static final Map<Byte, TestPatternPanel.PatternErrorCode> codeToPattern;

		static {
			// Collectors.toMap throws on a duplicate key, so the byte codes must stay unique or
			// class initialisation fails.
			codeToPattern = Arrays.asList( values() ).stream().collect( Collectors.toMap( PatternErrorCode::getCode, patternErrorCode -> patternErrorCode ) );
		}

		/**
		 * A null or unlisted code is logged and gives UNKNOWN_STATE; for example, 0x05 gives
		 * UNKNOWN_STATE.
		 */
		public static TestPatternPanel.PatternErrorCode findByCode( Byte code ) {
			TestPatternPanel.PatternErrorCode result = codeToPattern.get( code );
			if ( result == null ) {
				LOG.info( "Cannot recognize received pattern error code: " + ( code == null ? "null" : Integer.toHexString( code ) ) + ". " + UNKNOWN_STATE + " is returned" );
				result = UNKNOWN_STATE;
			}
			return result;
		}

	}

	/**
	 * Each constant pairs its display text with the byte sent as TEST_PATTERN_VALUE. The same byte
	 * maps a reported pattern back to its constant.
	 */
	private enum Pattern {
		/**
		 * NONE means no transmission: it puts the start button back and unlocks the list only for
		 * a serviceable mode, and it never locks the list.
		 */
		NONE( "None", ( byte )0x00 ) {
			@Override
			void updateTestPatternStatus( TestPatternPanel panel ) {
				panel.switchButton( panel.startTransmissionButton );
				if( panel.mode != null && panel.mode.isServiceable() ) {
					panel.patternComboBox.setEnabled( true );
				}
			}
		},
		TONE_1_KHZ( "1 kHz Tone", ( byte )0x0D ),
		TONE_1_KHZ_WITH_PL_DPL( "1 kHz Tone  with PL/DPL", ( byte )0x0E ),
		TONE_7_HZ( "7 Hz Tone", ( byte )0x0F ),
		V_52_FDMA( "V.52 (FDMA)", ( byte )0x10 );

		private String value;
		private Byte code;

		private Pattern( String value, Byte code ) {
			this.value = value;
			this.code = code;
		}

		/**
		 * A real pattern is shown as transmitting: it is selected, the stop button is shown, and
		 * the list is locked when the mode is serviceable.
		 */
		void updateTestPatternStatus( TestPatternPanel panel ) {
			panel.patternComboBox.setSelectedItem(  this );
			panel.switchButton( panel.stopTransmissionButton );
			if( panel.mode != null && panel.mode.isServiceable() ) {
				panel.patternComboBox.setEnabled( false );
			}
		}

		Byte getCode() {
			return this.code;
		}

		@Override
		public String toString() {
			return this.value;
		}

		private static final Map<Byte, TestPatternPanel.Pattern> codeToPattern;

		static {
			// Same rule as in PatternErrorCode: a duplicate byte code would make class
			// initialisation fail.
			codeToPattern = Arrays.asList( values() ).stream().collect( Collectors.toMap( Pattern::getCode, pattern -> pattern ) );
		}

		/**
		 * An unlisted code is logged and gives NONE; for example, 0x11 gives NONE, which puts the
		 * start button back.
		 */
		public static TestPatternPanel.Pattern findByCode( Byte code ) {
			TestPatternPanel.Pattern result = codeToPattern.get( code );
			if ( result == null ) {
				LOG.warn( "Cannot recognize received pattern code: " + Integer.toHexString( code ) + ". NONE is returned" );
				result = NONE;
			}
			return result;
		}

	}

}
