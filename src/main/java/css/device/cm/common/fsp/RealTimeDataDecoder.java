/*
 * Defines the single action that applies one received real-time data object to a service panel of
 * type T.
 */
package css.device.cm.common.fsp;

import css.core.protocol.fsp.FspRealTimeDataObject;
import css.device.common.screens.component.ServicePanel;

@FunctionalInterface
public interface RealTimeDataDecoder<T extends ServicePanel> {

    void decode(FspRealTimeDataObject object, T serviceScreen);
}
