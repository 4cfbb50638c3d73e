/*
 * Puts the local-status panel and a decoder-message panel on two tabs of a tabbed pane that fills
 * the center of a border layout. It also reports the set of operations the local status uses. That
 * set is every StatusOperation value plus COMPARATOR_MODE_GET, the operation the local panel's
 * init request sends.
 */
package css.device.cm.grv.localstatus;

import css.device.cm.common.component.localstatus.LocalStatusServicePanel;
import css.device.cm.common.fsp.StatusOperation;
import css.device.cm.grv.fsp.CommonOperation;
import css.device.common.screens.component.ServiceInternalMutableTabbedPane;
import css.device.common.service.session.Operation;

import java.awt.BorderLayout;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JComponent;

public class LocalStatusTabbedPane extends LocalStatusServicePanel {

  private static final long serialVersionUID = -4319870622774473987L;
  
  private static final String LOCAL_STATUS_TAB_NAME = "Local Status";
  
  private static final String DECODER_MESSAGES_TAB_NAME = "Decoder Message";
  
  public LocalStatusTabbedPane() {
    super();
    setLayout(new BorderLayout());
    
    final JComponent tabbed = new ServiceInternalMutableTabbedPane();
    
    final LocalStatusObservablePanel local = new LocalStatusObservablePanel();
    tabbed.add(LOCAL_STATUS_TAB_NAME, local);
    
    final DecoderMessagePanel decoders = new DecoderMessagePanel();
    tabbed.add(DECODER_MESSAGES_TAB_NAME, decoders);
    
    add(tabbed, BorderLayout.CENTER);
  }
  
  @Override
  protected Set<Operation> getLocalStatusOperations() {
    // The enum set is copied into a plain HashSet because COMPARATOR_MODE_GET is a CommonOperation
    // and cannot be stored in an EnumSet of StatusOperation.
    final Set<Operation> ret = new HashSet<Operation>(EnumSet.allOf(StatusOperation.class));
    ret.add(CommonOperation.COMPARATOR_MODE_GET);
    return ret;
  }

}
