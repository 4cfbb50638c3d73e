/*
 * Builds a two-tab window of hardware and software version tables and fills them from parallel
 * arrays that hold one entry per version row. updateVersionParams sends hardware rows straight to
 * the hardware tab. It filters the other rows, groups them by fileset id and then writes them to
 * the software tab, with a blank row between groups. The current, next and fallback banks come
 * from the in-use fileset row whose OID passes checkOID. convIndexToString sets the shared
 * bankFound flag as a side effect, and updateVersionParams reads it. buildScreen must run before
 * updateVersionParams, because it assigns m_window.
 */
package css.device.common.screens;

import css.core.deviceifcfactory.DeviceInterfaceFactory;
import css.core.deviceifcfactory.RecipeFileManager;
import css.core.screens.tools.StatusBarListener;
import css.core.service.ScreenManager;
import css.core.util.CSSException;
import css.core.util.Devices;
import css.core.util.VersionInfo;
import css.core.util.popup.ErrorPopup;
import css.device.common.util.VersionStringParser;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JTabbedPane;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

import pnm.ui.UIInternalFrame;
import pnm.util.Audit;

public class CommonVersion extends GenericScreen {

	private static final long serialVersionUID = 1L;
	private static final String INVALID_STRING = "Invalid";
	/**
	 * Integer.MAX_VALUE, used as the sentinel for a current, next or fallback index that has no
	 * value.
	 */
	private static final int INVALID_NUMBER = 0x7fffffff;

	private static final String NONE = "None";
	private static final String NO_FILE_PRESENT = "No File Present";
	private static final String CRC_ERROR = "CRC Error";
	private static final String NMA_MARKED_INVALID = "NMA Marked Invalid";
	private static final String TRANSFER_IN_PROGRESS = "Transfer In Progress";
	private static final String TRANSFER_INCOMPLETE = "Transfer Incomplete";
	private static final String INSTALL_INCOMPLETE = "Prepare To Install Incomplete";

	private static final int HARDWARE_VER_TYPE = 4;
	private static final int FILESET_VER_TYPE = 6;
	private static final int INVALID_OP_STATUS = 1;
	private static final int INUSE_OP_STATUS = 3;

	private static final String INVALID = "Invalid";
	private static final String PRESENT = "Present";
	private static final String INUSE = "In Use";
	private static final String TRANSFERRED = "Transferred";
	private CommonSoftwareVersion commonSoftwareVersion;
	private CommonHardwareVersion commonHardwareVersion;
	private JTabbedPane tabbedPane;
	private SimpleDateFormat oDateTimeFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private ErrorPopup errPopup = new ErrorPopup();
	/**
	 * Only convIndexToString sets this, and only to true; nothing here clears it, so it carries
	 * over between updateVersionParams calls.
	 */
	private boolean bankFound = false;

	/**
	 * The intersection cast makes the lambda Serializable along with the screen. For "AB12_X1Y2Z"
	 * it yields serial "AB12", version "X1Y2Z" and revision "Y2", which is substring(7, 9): the
	 * two characters before the last one. The padded keys become the row names, and HashMap order
	 * decides the row order.
	 */
	private final VersionStringParser splitSupplyPowerKitNo = (VersionStringParser & Serializable) (input) -> {
		HashMap<String, String> parts = new HashMap<String, String>(3);
		// The pattern requires at least three characters after the single underscore, so every
		// substring below is in range; input that does not match gives an empty map and adds no
		// rows.
		final Pattern checkPattern = Pattern.compile("^[a-zA-Z0-9]+_[a-zA-Z0-9]{3,}$");
		Matcher mPatternResult = checkPattern.matcher(input);
		if (mPatternResult.find() == false) {
			return parts;
		}
		try {
			parts.put("Power Supply Serial          ", input.substring(0, input.indexOf("_")));
			parts.put("Power Supply Version         ", input.substring(input.indexOf("_") + 1));
			parts.put("Power Supply Revision        ", input.substring(input.length() - 3, input.length() - 1));
		} catch (IndexOutOfBoundsException e) {
			parts = new HashMap<String, String>();
		}
		return parts;
	};

	public CommonVersion() {
		commonSoftwareVersion = new CommonSoftwareVersion();
		commonHardwareVersion = new CommonHardwareVersion();
		// convDate output is in GMT, whatever the local zone.
		oDateTimeFormatter.setTimeZone(TimeZone.getTimeZone("GMT"));
		this.setLayout(new GridBagLayout());
	}

	@Override
	public void buildScreen(Object sizeProps, StatusBarListener sb, GenericScreenMaker screenMaker) {
		m_window = (UIInternalFrame) sizeProps;
		m_screenMaker = screenMaker;
		// Closing drops the screen from ScreenManager's cache and hides the window.
		m_window.addInternalFrameListener(new InternalFrameAdapter() {
			@Override
			public void internalFrameClosing(InternalFrameEvent e) {
				ScreenManager.removeScreen(CommonVersion.this); // remove the screens from the cache list as well.
				CommonVersion.this.m_window.setVisible(false);
			}
		});
		tabbedPane = new JTabbedPane();

		/* Building the software and hardware version screens */
		commonSoftwareVersion.buildScreen((UIInternalFrame) sizeProps, sb);
		commonHardwareVersion.buildScreen((UIInternalFrame) sizeProps, sb);

		/* Adding the tabs to the tabbed pane */
		tabbedPane.addTab("Hardware Version", commonHardwareVersion);
		tabbedPane.addTab("Software Version", commonSoftwareVersion);
		// Index 1 is the Software Version tab, added second, so it opens first.
		tabbedPane.setSelectedIndex(1);

		GridBagConstraints gridBagConstraints = new GridBagConstraints();

		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.gridheight = 1;

		add(tabbedPane, gridBagConstraints);
	}

	/**
	 * Initialize the tables
	 */
	@Override
	public void initialize() {
		commonSoftwareVersion.initialize();
		commonHardwareVersion.initialize();
	}

	/**
	 * All arrays are indexed by row and must have at least g_verType.length entries; g_verIndex is
	 * searched separately to map another row's index to its location. A nonzero g_error shows a
	 * popup and changes neither table.
	 */
	public void updateVersionParams(
			int g_error,
			Integer[] g_verIndex,
			String[] g_name,
			String[] g_version,
			Integer[] g_locationId,
			Integer[] g_verType,
			Integer[] g_filesetId,
			Integer[] g_opStatus,
			Integer[] g_state,
			Integer[] g_currentIndex,
			Integer[] g_nextIndex,
			Integer[] g_fallbackIndex,
			Integer[] g_sysUpgradeDate,
			Integer[] g_boxUpgradeDate,
			Integer[] g_activationDate,
			String[] g_oid
			) {
		int i, j;
		int currentIndex, nextIndex, fallbackIndex;
		String currentIndexString, nextIndexString, fallbackIndexString;
		boolean bankUpdated = false;
		String activationDate;
		boolean getCurrent;

		Audit.audit(1009, this.toString(), "Enter updateVersionParams() arguments:" +
				"g_error = " + g_error +
				" g_verIndex = " + g_verIndex +
				"g_name = " + g_name +
				"g_version = " + g_version +
				" g_locationId = " + g_locationId +
				"g_verType = " + g_verType +
				" g_filesetId = " + g_filesetId +
				"g_opStatus = " + g_opStatus +
				" g_state = " + g_state +
				"g_currentIndex = " + g_currentIndex +
				" g_nextIndex = " + g_nextIndex +
				"g_fallbackIndex = " + g_fallbackIndex +
				" g_sysUpgradeDate = " + g_sysUpgradeDate +
				"g_boxUpgradeDate = " + g_boxUpgradeDate +
				"g_activationDate = " + g_activationDate);

		// The window is unlocked before the error check, so it unlocks on both paths.
		m_window.unlockWindow();

		if (g_error != 0) {
			Audit.audit(1002, this.toString(), "Error in getting Version Table Info");
			errPopup.display(-524288);
		}
		else {
			// The columns are fileset id, name, version, status, location, system upgrade date,
			// box upgrade date and activation date, kept in step by shared positions.
			Vector[] columns = new Vector[8];
			for (i = 0; i < columns.length; i++) {
				columns[i] = new Vector<Object>();
			}
			int currentIdx = 0;
			for (i = 0; i < g_verType.length; i++) {
				if (g_verType[i] == HARDWARE_VER_TYPE) { // hardware version
					activationDate = convDate(g_activationDate[i]);
					commonHardwareVersion.updateTable(g_name[i], g_version[i], activationDate);
					// Besides its own row, a power supply kit entry is split into serial, version
					// and revision rows.
					if (g_name[i].startsWith("Power Supply Kit No")) {
						splitAndAddToHardwareTable(g_version[i], activationDate, splitSupplyPowerKitNo);
					}
				}
				else {
					/* Determine active bank */
					getCurrent = true;
					boolean checkOID = checkOID(g_oid[i]);
					// Only an in-use fileset row whose OID passes checkOID can set the bank
					// indexes.
					if (g_opStatus[i] == INUSE_OP_STATUS && g_verType[i] == FILESET_VER_TYPE && checkOID) {
						currentIndexString = INVALID_STRING;
						nextIndexString = INVALID_STRING;
						fallbackIndexString = INVALID_STRING;
						currentIndex = g_currentIndex[i];
						nextIndex = g_nextIndex[i];
						fallbackIndex = g_fallbackIndex[i];
						// Each index is resolved to a location name; if several rows share a
						// verIndex, the last match wins.
						for (j = 0; j < g_verIndex.length; j++) {
							if (g_verIndex[j] == currentIndex) {
								currentIndexString = convIndexToString(g_locationId[j]);
							}
							if (g_verIndex[j] == nextIndex) {
								nextIndexString = convIndexToString(g_locationId[j]);
							}
							if (g_verIndex[j] == fallbackIndex) {
								fallbackIndexString = convIndexToString(g_locationId[j]);
							}

						}

						// The sentinel overrides any match found above.
						if (currentIndex == INVALID_NUMBER) {
							currentIndexString = INVALID_STRING;
						}
						if (nextIndex == INVALID_NUMBER) {
							nextIndexString = INVALID_STRING;
						}
						if (fallbackIndex == INVALID_NUMBER) {
							fallbackIndexString = INVALID_STRING;
						}

						// Only the first qualifying row updates the indexes, and only after some
						// location above 1 has set bankFound, in this call or an earlier one.
						if (bankFound && !bankUpdated) {
							commonSoftwareVersion.updateIndexes(currentIndexString, nextIndexString, fallbackIndexString);
							bankUpdated = true;
						}
					}
					/* Check if there is another entry with same fileset_id
					   and not in invalid state.
					   If there is, do not display the invalid entry. */
					boolean found = false;
					// An invalid row is hidden when any row with the same fileset id is not
					// invalid; row i never matches itself, since it is invalid.
					if (g_opStatus[i] == INVALID_OP_STATUS) {
						for (j = 0; j < g_verType.length; j++) {
							if ((g_filesetId[j].intValue() == g_filesetId[i].intValue()) && (g_opStatus[j] != INVALID_OP_STATUS)) {
								found = true;
								break;
							}
						}
					}
					if (!found) {
						// By default the row is appended. If its fileset id is already present,
						// the search stops at the group's first row k: a fileset-type row goes in
						// at k, heading the group, and any other row goes in at k+1. With ids [7,
						// 7, 9], a fileset row with id 9 goes to position 2, and another row with
						// id 7 goes to position 1.
						int position = columns[0].size();
						for (int intIndex = 0; intIndex < columns[0].size(); intIndex++) {
							if (g_filesetId[i] == ((Integer) columns[0].elementAt(intIndex)).intValue()) {
								if (g_verType[i] == FILESET_VER_TYPE) {
									position = intIndex;
								}
								else {
									position = intIndex + 1;
								}
								break;
							}
						}
						columns[0].insertElementAt(g_filesetId[i], position);
						columns[1].insertElementAt(g_name[i], position);
						columns[2].insertElementAt(g_version[i], position);
						// Invalid rows show the state text instead of the op status.
						if (g_opStatus[i] == INVALID_OP_STATUS) {
							columns[3].insertElementAt(convState(g_state[i]), position);
						}
						else {
							columns[3].insertElementAt(convOpStatus(g_opStatus[i]), position);
						}
						columns[4].insertElementAt(convIndexToString(g_locationId[i]), position);
						columns[5].insertElementAt(convDate(g_sysUpgradeDate[i]), position);
						columns[6].insertElementAt(convDate(g_boxUpgradeDate[i]), position);
						columns[7].insertElementAt(convDate(g_activationDate[i]), position);
					}
				}
			}
			// A blank row is written whenever the fileset id differs from the row before, so ids
			// [7, 7, 9] give row, row, blank, row.
			if (columns[0].size() > 0) {
				currentIndex = ((Integer) columns[0].elementAt(0)).intValue();
				for (i = 0; i < columns[0].size(); i++) {
					if (currentIndex != ((Integer) (columns[0].elementAt(i))).intValue()) {
						currentIndex = ((Integer) (columns[0].elementAt(i))).intValue();
						commonSoftwareVersion.updateTable("", "", "", "", "", "", "");
					}
					commonSoftwareVersion.updateTable((String) (columns[1].elementAt(i)),
							(String) (columns[2].elementAt(i)),
							(String) (columns[3].elementAt(i)),
							(String) (columns[4].elementAt(i)),
							(String) (columns[5].elementAt(i)),
							(String) (columns[6].elementAt(i)),
							(String) (columns[7].elementAt(i)));
				}
			}
		}
	}

	/**
	 * Each key and value pair from the parser becomes one hardware row with the same date; an
	 * empty map adds nothing.
	 */
	private void splitAndAddToHardwareTable(String versionString, String date, VersionStringParser parser) {
		final Map<String, String> result = parser.parse(versionString);
		for (Map.Entry<String, String> entry : result.entrySet()) {
			commonHardwareVersion.updateTable(entry.getKey(), entry.getValue(), date);
		}
	}

	/**
	 * Codes 1 to 7 map to fixed texts; any other code gives "n/a".
	 */
	private String convState(int state) {
		String stateString = "n/a";
		switch (state) {
		case 1:
			stateString = NONE;
			break;
		case 2:
			stateString = NO_FILE_PRESENT;
			break;
		case 3:
			stateString = CRC_ERROR;
			break;
		case 4:
			stateString = NMA_MARKED_INVALID;
			break;
		case 5:
			stateString = TRANSFER_IN_PROGRESS;
			break;
		case 6:
			stateString = TRANSFER_INCOMPLETE;
			break;
		case 7:
			stateString = INSTALL_INCOMPLETE;
			break;
		default:
			break;
		}
		return stateString;
	}

	/**
	 * Codes 1 to 4 map to fixed texts; any other code gives "n/a".
	 */
	private String convOpStatus(int opStatus) {
		String opStatusString = "n/a";
		switch (opStatus) {
		case 1:
			opStatusString = INVALID;
			break;
		case 2:
			opStatusString = PRESENT;
			break;
		case 3:
			opStatusString = INUSE;
			break;
		case 4:
			opStatusString = TRANSFERRED;
			break;
		default:
			break;
		}
		return opStatusString;
	}

	private String convDate(int date) {
		// The int is treated as unsigned seconds since the epoch. Masking turns -1 into 4294967295
		// seconds rather than a date before 1970, and multiplying by 1000 gives milliseconds; 0
		// formats as "1970-01-01 00:00:00".
		long d = (long) date & 0xffffffffL;
		d *= 1000;
		return oDateTimeFormatter.format(new Date(d));
	}

	/**
	 * Location 1 is "DRAM", 2 becomes "BANK 1", 3 becomes "BANK 2", and 0 or below is "n/a". Any
	 * location above 1 also sets bankFound.
	 */
	private String convIndexToString(int index) {
		String indexString = "n/a";
		if (index == 1) {
			indexString = "DRAM";
		}
		else if (index > 1) {
			indexString = "BANK " + (index - 1);
			bankFound = true;
		}
		return indexString;
	}

	/**
	 * Returns true as soon as any extra parameter of the current device's
	 * EthernetConnectionInterface recipe matches the OID by prefix. It returns false when there
	 * are no parameters, when none match, or after logging a CSSException.
	 */
	private boolean checkOID( String oid ) {
		try {
			//Get the connection interface rsc extra paramters
			RecipeFileManager recipeFileManager = new RecipeFileManager();
			Vector extraParams = recipeFileManager.getExtraParams( DeviceInterfaceFactory.getCurrentDeviceName(), "EthernetConnectionInterface" );

			// Compare the param received to the component param of the GUI application
			String paramXtra;
			for ( int index = 0; index < extraParams.size(); index++ ) {
				paramXtra = extraParams.get( index ).toString();
				// Read on each pass, defaulting to "UNKNOWN" when the property is unset.
				String deviceAndHwType = System.getProperty( "css.core.deviceandhwtype", "UNKNOWN" );
				if ( Devices.isBaseRadio( deviceAndHwType ) &&
						Devices.isSummit2Platform( deviceAndHwType ) )
				{
					// On a base radio where isSummit2Platform holds, the parameter is passed
					// through every BrOids mapping in turn before it is compared.
					for (VersionInfo.BrOids r : VersionInfo.BrOids.values()) {
						paramXtra = r.getSummit1_oid(paramXtra);
					}
				}
				/*
				GRV applications check that the parameter starts with the oid;
				all others check that the oid starts with the parameter.
				 */
				boolean startsWith = Devices.isGRVApplication( deviceAndHwType ) ? paramXtra.startsWith(oid) : oid.startsWith(paramXtra);
				if (startsWith) {
					return true;
				}
			}
			return false;
		} catch ( CSSException cssException ) {
			Audit.audit( 1002, "Common Version", "checkOID():" + cssException.toString() );
		}
		return false;
	}
}
