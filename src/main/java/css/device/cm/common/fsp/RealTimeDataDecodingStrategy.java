/*
 * Picks the decoder that applies a given received real-time data object to a panel of type T.
 */
package css.device.cm.common.fsp;

import css.core.protocol.fsp.FspRealTimeDataObject;
import css.device.common.screens.component.ServicePanel;

public interface RealTimeDataDecodingStrategy<T extends ServicePanel> {

    RealTimeDataDecoder<T> getDecoderFor(FspRealTimeDataObject object);
}
