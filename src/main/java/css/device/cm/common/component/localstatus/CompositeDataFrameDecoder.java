/*
 * Maps composite real time data frames to decoders that write per-subsite values into a
 * LocalStatusTablePanel. Each constant is bound to one Operation. When the class initializes, a
 * static lookup keys each decoder by the operation's transformation class name, or by each of its
 * command configuration names when there is no transformation class. findDecoderFor tries the data
 * object's class name first, then the name of its first parameter, and otherwise returns a decoder
 * that does nothing. Subsite numbers in the data are 1-based and are checked against the table's
 * subsite count before anything is written.
 */
package css.device.cm.common.component.localstatus;

import css.core.protocol.fsp.FspRealTimeDataObject;
import css.core.service.NotFoundException;
import css.core.util.CssLogger;
import css.device.cm.common.component.localstatus.message.CompositeSubsiteState;
import css.device.cm.common.component.localstatus.state.SubsiteState;
import css.device.cm.common.component.localstatus.state.SubsiteVoteState;
import css.device.cm.common.component.localstatus.table.Column;
import css.device.cm.common.fsp.RealTimeDataDecoder;
import css.device.cm.common.fsp.StatusOperation;
import css.device.cm.messages.CompositeRealTimeInformationSADCM;
import css.device.common.service.session.CommandConfiguration;
import css.device.common.service.session.Operation;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Defines real time data object types for correspondent actions, that will be
 * used following decode of real time data object.
 */
public enum CompositeDataFrameDecoder implements RealTimeDataDecoder<LocalStatusTablePanel> {
  
  SUBSITE_STATE_ACTION(StatusOperation.SUBSITE_STATE_COMPOSITE_INFO) {
    
    // Casts every element the data object iterates over to CompositeSubsiteState. Each value is
    // written both as a visible cell and through the table's matching per-subsite setter. An
    // out-of-range entry is only logged and the loop moves on: with 4 subsites, numbers 0 and 5
    // are skipped while 1 to 4 are applied.
    @Override
    public void decode(final FspRealTimeDataObject object, final LocalStatusTablePanel table) {
      Iterator<?> iter = object.iterator();
      int subsiteCount = table.getSubsiteCount();
      while (iter.hasNext()) {
        CompositeSubsiteState subsiteState = (CompositeSubsiteState) iter.next();
        int subsiteNumber = subsiteState.getSubsiteNumber();
        if (subsiteNumber >= 1 && subsiteNumber <= subsiteCount) {
          Boolean disabledSubsite = subsiteState.isVoteDisabled();
          table.setSubsiteValue(Column.DISABLE_VOTE, disabledSubsite, subsiteNumber);
          table.setDisabledSubsites(subsiteNumber, disabledSubsite);
          List<SubsiteVoteState> votedSubsiteStatuses = subsiteState.getSubsiteVoteState();
          // The voted-subsite list is shown as a single joined string, but the table setter gets
          // the full list.
          table.setSubsiteValue(Column.VOTED_SUBSITE, SubsiteVoteState.toJoinedString(votedSubsiteStatuses),
              subsiteNumber);
          table.setVotedSubsite(subsiteNumber, votedSubsiteStatuses);
          boolean forceVote = subsiteState.isForceVoted();
          table.setSubsiteValue(Column.FORCE_VOTE, forceVote, subsiteNumber);
          table.setForceVoteSubsites(subsiteNumber, forceVote);
          SubsiteState status = subsiteState.getSubsiteState();
          table.setSubsiteValue(Column.STATE, status.toString(), subsiteNumber);
          table.setSubsiteState(subsiteNumber, status);
          table.setSubsiteValue(Column.SIGNAL_QUALITY, subsiteState.getSubsiteSignalQuality(), subsiteNumber);
        } else {
          LOG.warn("Wrong number of Subsites!");
        }
      }
    }
  },
  /**
   * Action that sets link delay and alias of subsites in the table
   */
  SUBSITE_ALIAS_AND_DELAY_ACTION(StatusOperation.SUBSITE_ALIAS_AND_DELAY_COMPOSITE_INFO) {
    
    // The cast holds when this decoder was found by the data's class name. Loop index i is a
    // position in the frame, not a subsite number; the subsite number is read separately for each
    // position.
    @Override
    public void decode(final FspRealTimeDataObject data, final LocalStatusTablePanel table) {
      CompositeRealTimeInformationSADCM info = (CompositeRealTimeInformationSADCM) data;
      int subsiteCount = table.getSubsiteCount();
      int dataSubsiteCount = info.getSubsitesNumber();
      for (int i = 0; i < dataSubsiteCount; i++) {
        int subsiteNumber = info.getSubSiteNumber(i);
        if (subsiteNumber >= 1 && subsiteNumber <= subsiteCount) {
          table.setSubsiteValue(Column.LINK_DELAY, info.getLinkDelay(i), subsiteNumber);
          String subsiteAlias = info.getSubsiteAlias(i);
          // A null alias leaves the previous alias cell unchanged, but the link delay above has
          // already been written.
          if (subsiteAlias != null) {
            table.setSubsiteValue(Column.ALIAS, subsiteAlias, subsiteNumber);
          } else {
            LOG.warn("Improper value of " + subsiteNumber + " subsite alias: null");
          }
        } else {
          LOG.warn("Wrong number of Subsites!");
        }
      }
    }
  };
  
  /**
   * Declared before the static block so that the map exists when the block fills it.
   */
  private static final Map<String, RealTimeDataDecoder<LocalStatusTablePanel>> nameToDecoder = new HashMap<>();
  static {
    // LOG is assigned only after this block, so logging from here would use a null logger.
    for (CompositeDataFrameDecoder decoder : values()) {
      Class<?> realTimeDataClass = decoder.operation
          .getTransformationClass();
      if (realTimeDataClass != null) {
        nameToDecoder.put(realTimeDataClass.getName(), decoder);
      } else {
        for (CommandConfiguration conf : decoder.operation.getCommandsConfigurations()) {
          nameToDecoder.put(conf.getName(), decoder);
        }
      }
    }
  }
  
  private static final CssLogger LOG = CssLogger.getCssLogger(CompositeDataFrameDecoder.class);
  private Operation operation;
  
  private CompositeDataFrameDecoder(final Operation operation) {
    this.operation = operation;
  }
  
  /**
   * Finds decoder for specified data object
   * 
   * @param object
   *          data object
   * @return decoder for specified object
   */
  public static RealTimeDataDecoder<LocalStatusTablePanel> findDecoderFor(
      final FspRealTimeDataObject object) {
    // Lookup by exact runtime class name, so a subclass of a registered class does not match here.
    RealTimeDataDecoder<LocalStatusTablePanel> decoder = nameToDecoder
        .get(object.getClass().getName());
    if (decoder == null) {
      decoder = nameToDecoder.get(decodeCommandName(object));
    }
    // The result is never null, so callers can decode without checking whether a decoder was
    // found.
    return decoder != null ? decoder : (data, comp) -> {
      // Nothing to be done because there is no decoder for this type of data.
    };
  }
  
  /**
   * Returns null when the object has no parameter at index 0, which makes the lookup fall back to
   * the no-op decoder.
   */
  private static String decodeCommandName(final FspRealTimeDataObject object) {
    try {
      return object.getName(0);
    } catch (NotFoundException e) {
      LOG.info("Could not find parameters for data " + object.toString());
      return null;
    }
  }
}
