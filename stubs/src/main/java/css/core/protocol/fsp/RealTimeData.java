package css.core.protocol.fsp;

/**
 * Stand-in: the frame the session hands on when no transformation class applies; its values, if
 * any, are named after the matching operation's commands.
 */
public class RealTimeData extends FspRealTimeDataObject<Byte> {

    private static final long serialVersionUID = 1L;

    @Override
    protected Byte getDecodedMessage(final Byte... data) {
        return null;
    }
}
