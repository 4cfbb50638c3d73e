package css.device.cm.grv.mode;

import css.core.service.Message;
import css.core.service.MessageIfc;
import css.core.service.Rule;
import css.core.service.ScreenManager;
import css.core.service.SessionIfc;
import css.core.util.CssLogger;
import css.core.util.popup.ErrorPopup;
import css.core.util.popup.Popup;
import css.device.common.screens.CommonModeScreen;

import javax.swing.JButton;
import javax.swing.JLabel;

import pnm.ui.PnmDialog;
import pnm.util.Audit;

/**
 * Shows the device mode and a single change mode button whose target, Normal or Service, follows
 * the current mode.
 */
public class GrvModeScreen extends CommonModeScreen
{
    private final String FILE = "GrvModeScreen";

    /**
     * Stores the error popup window
     */
    private ErrorPopup m_errorPopup = new ErrorPopup();

    private static final CssLogger LOG = CssLogger.getCssLogger(GrvModeScreen.class);
  
    /**
     * Variable to keep Instance id.
     */
    private String m_instanceId;
    /**
     * Current mode.
     */
    public GrvMode m_CurrMode;
  
    /**
     * Update Device Mode method.  Updates the device mode text field
     * and the change mode button.
     * 
     * @param g_error error code return from the protocol stack
     * @param g_deviceMode device mode value
     * @param g_instanceId instance id
     */
    @Override
    public void updateDeviceMode(int g_error, Integer[] g_deviceMode,
      Integer[] g_instanceId)
    {
      // Logging the arrays this way writes their identity, not their contents.
      Audit.audit(
              1009,
              FILE,
      "Enter updateDeviceMode(), arguments: g_error = " + g_error
              + "g_deviceMode " + g_deviceMode
              + "g_instanceId " + g_instanceId);
      // Unlocked before the error check so the window is released on failure as well as on
      // success.
      m_window.unlockWindow();
      if(g_error != 0)
      { 
        // The error popup is shown only while the window is visible; a hidden screen drops the
        // failure silently.
        if(m_window.isVisible())
        {
            m_errorPopup.display("Unable to get device Mode from the device");
        }
      }
      else
      {
          // Only the first element of each array is read; an empty array here throws
          // ArrayIndexOutOfBoundsException.
          m_instanceId = "." +g_instanceId[0];      
          // Unmatched mode values map to UNKNOWN rather than null, so the calls below always have
          // an instance.
          m_CurrMode = GrvMode.getModeFor(g_deviceMode[0]);
          // The components must be bound before refreshButtons, which writes to them.
          m_CurrMode.setComponents(m_deviceModeTFld, m_changeModeBtn); 
          m_CurrMode.refreshButtons();
          
          
      }
      
    
      Audit.audit(1010,
              FILE,
      "Exit updateDeviceMode()");
    }

    /**
     * Update change mode.  Called from the change mode rules once
     * the change mode operation has completed.
     * 
     * @param g_error error code from change mode operation
     */
    @Override
    public void updateChangeModeDependencies(int g_error)
    {
      // Logged under the name updateNormalModeDependencies, not under this method's own name.
      LOG.enter("updateNormalModeDependencies", g_error);

      if(g_error == 0)
      {
          // The screen manager is released only on success; on failure it is left as it was.
          ScreenManager.suspend(false);
      }
      else
      {
          LOG.warn("Unable to Change mode");
          m_errorPopup.display(-327684);
      }

      LOG.exit("updateNormalModeDependencies");
    }

    /**
     * Change to Service Mode rule
     */
    public class ChangeToServiceMode_Rule extends Rule
    {
     @Override
    public boolean condition( SessionIfc session )
     {
         LOG.enter("condition", session);
         // stores user confirmation
         boolean confirmed = false;
     
         // Throws NullPointerException if no successful updateDeviceMode has set m_CurrMode yet.
         if(m_CurrMode.equals(GrvMode.NORMAL))
         {
            // The user is asked only in NORMAL mode; in any other mode the rule declines without
            // prompting.
            confirmed = PnmDialog.confirm(m_window, Popup.getMessageString(-262161));
         }
     
         LOG.exit("condition", confirmed);
       
         return confirmed;
     }

      @Override
      public MessageIfc getMessage( SessionIfc session )
      {
          LOG.enter("getMessage");
          Message msg = new Message();
          msg.addParameter("convCMGen2RequestedState.instanceId", String.class);
          // m_instanceId keeps its leading dot, for example ".3" for instance 3, and is null
          // before the first successful mode read.
          msg.setParameterValue("convCMGen2RequestedState.instanceId",m_instanceId);
          msg.addParameter("convCMGen2RequestedState", String.class);
          msg.setParameterValue("convCMGen2RequestedState",Integer.toString(GrvMode.SERVICE.getMode()));
          msg.setProtocolKey(1010);
          // The request locks the window; the update callback unlocks it.
          m_window.lockWindow();
       
          LOG.exit("getMessage");
          return msg;
      }

      public boolean update( SessionIfc session,
                           int state,
                           MessageIfc message )
      {
    
          LOG.enter("update");
          m_window.unlockWindow();
          updateChangeModeDependencies(message.getError());
          LOG.exit("update");
          return true;
      }
    }

    /**
     * Change to Normal Mode Rule 
     */
    public class ChangeToNormalMode_Rule extends Rule
    {
      @Override
      public boolean condition( SessionIfc session )
      {
        LOG.enter("condition", session);
        // stores user confirmation
        boolean confirmed = false;
    
        // Both SERVICE and CONFIGURATION may return to Normal, matching the modes that enable the
        // Normal button.
        if((m_CurrMode.equals(GrvMode.SERVICE)) || (m_CurrMode.equals(GrvMode.CONFIGURATION)))
        {
          confirmed = PnmDialog.confirm(m_window, Popup.getMessageString(-262161));
        }

        LOG.exit("condition", confirmed);
        return confirmed;
      }

      @Override
      public MessageIfc getMessage( SessionIfc session )
      {
        LOG.enter("getMessage");
        //send Change mode protocol with passed value
        Message msg = new Message();
        msg.addParameter("convCMGen2RequestedState.instanceId", String.class);
        msg.setParameterValue("convCMGen2RequestedState.instanceId",m_instanceId);
        msg.addParameter("convCMGen2RequestedState", String.class);
        msg.setParameterValue("convCMGen2RequestedState",Integer.toString(GrvMode.NORMAL.getMode()));
        msg.setProtocolKey(1010);
        m_window.lockWindow();
       
        LOG.exit("getMessage");
        return msg;
      }

      @Override
      public boolean update( SessionIfc g_session,
                           int g_state,
                           MessageIfc g_message )
      {
        LOG.enter("update");
        m_window.unlockWindow();
        updateChangeModeDependencies(g_message.getError());
        LOG.exit("update");
        return true;
      }
    }

    /**
     * Mode enumeration.
     */
    public enum GrvMode
    {
      /**
       * Each mode sets its label and button; only NORMAL offers Service, and only CONFIGURATION,
       * NORMAL and SERVICE enable the button.
       */
      RESET(2)
      {
        public void refreshButtons()
        {
            
          oText.setText("Reset");
          setButtonToNormal(false);
         
        }
      },
      CRITICAL_MALFUNCTION(3)
      {
    	 
        public void refreshButtons()
        {
          oText.setText("Critical Malfunction");
          setButtonToNormal(false);
         
        }
      },
      CONFIGURATION(4)
      {
    	 
        public void refreshButtons()
        {
          oText.setText("Configuration");
          setButtonToNormal(true);
         
        }
      },
      MAJOR_MALFUNCTION(5)
      {
        
        public void refreshButtons()
        {
            oText.setText("Major Malfunction");
            setButtonToNormal(false);
          
        }
      },
      WARNING_MALFUNCTION(8)
      {
    
        public void refreshButtons()
        {
          oText.setText("Warning Malfunction");
          setButtonToNormal(false);
          
        }
      },
      NORMAL(9)
      {
         
        public void refreshButtons()
        {
          oText.setText("Normal");
          setButtonToService(true);
          
        }
      },
      INITIALIZATION(10)
      {
      
        public void refreshButtons()
        {
          oText.setText("Initialization");
          setButtonToNormal(false);
        }
      },
      SERVICE(11)
      {
     
        public void refreshButtons()
        {
          oText.setText("Service");
          setButtonToNormal(true);
          
        }
      },
      UNKNOWN(-1)
      {
     
        public void refreshButtons()
        {
          oText.setText("Unknown");
          setButtonToNormal(false);
        }
      };
     
      private int iMode;
      public JLabel oText;
      /**
       * These fields live on shared enum constants, so every screen that binds them overwrites the
       * components of the others.
       */
      public JButton oButton;

      /**
       * @param g_mode Mode integer value associated with the enumerated instance.
       */
      private GrvMode(int g_mode)
      {
        iMode = g_mode;
      }

      /**
       * @param g_text text field component
       * @param g_button change mode button component
       */
      public void setComponents(JLabel g_text, JButton g_button)
      {
        oText = g_text;
        oButton = g_button;
      }

      /**
       * Sets the mode button to normal.
       * 
       * @param g_enable button enabled if true
       */
      public void setButtonToNormal(boolean g_enable)
      {
           
          // Throws NullPointerException unless setComponents was called on this constant first.
          oButton.setText("Change To Normal Mode");
          oButton.setToolTipText("Set the Station in Normal Mode");
          oButton.setEnabled(g_enable);
       
      }

      /**
       * Sets the mode button to service.
       * 
       * @param g_enable button enabled if true
       */
      public void setButtonToService(boolean g_enable)
      {
          oButton.setText("Change To Service Mode");
          oButton.setToolTipText("Set the Station in Service Mode");
          oButton.setEnabled(g_enable);
        
      }

      /** 
       * @param g_mode mode value
       * @return mode instance
       */
      public static GrvMode getModeFor(int g_mode)
      {
        // The first constant whose value matches wins; a value with no match returns UNKNOWN.
        GrvMode result = UNKNOWN;
        for(GrvMode eMode : values())
        {
          if(g_mode == eMode.iMode)
          {
            result = eMode;
            break;
          }
        }
        return result;
      }
      
      /**
       * @return int value of the mode
       */
      public int getMode()
      {
          return iMode;
      }
      
      /**
       * Updates the appearance of the text box and buttons depending 
       * on the mode which is selected
       */
      public abstract void refreshButtons();
    }
  }
