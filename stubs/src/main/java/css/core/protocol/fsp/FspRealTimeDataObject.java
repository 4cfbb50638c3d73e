package css.core.protocol.fsp;

import css.core.service.NotFoundException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the host's real-time frame: operation code, sub-operation code, error, the frame's
 * bytes and, when the session named them after an operation's commands, those named values.
 */
public abstract class FspRealTimeDataObject<T> implements Serializable, Iterable<T> {

    private static final long serialVersionUID = 1L;

    private byte opCode;
    private byte subOpCode;
    private int error;
    private byte[] data = new byte[0];
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void setHeader(final byte opCode, final byte subOpCode, final int error) {
        this.opCode = opCode;
        this.subOpCode = subOpCode;
        this.error = error;
    }

    public void setData(final byte[] data) {
        this.data = data == null ? new byte[0] : data;
    }

    public byte[] getData() {
        return data;
    }

    public byte getOpCode() {
        return opCode;
    }

    public byte getSubOpCode() {
        return subOpCode;
    }

    public int getError() {
        return error;
    }

    public void putValue(final String name, final Object value) {
        values.put(name, value);
    }

    public Object getValue(final String name) throws NotFoundException {
        if (!values.containsKey(name)) {
            throw new NotFoundException(name);
        }
        return values.get(name);
    }

    public String getName(final int index) throws NotFoundException {
        if (index < 0 || index >= values.size()) {
            throw new NotFoundException("parameter " + index);
        }
        return new ArrayList<>(values.keySet()).get(index);
    }

    /**
     * Returns an item once the bytes given make a whole one, else null.
     */
    protected abstract T getDecodedMessage(Byte... data);

    /**
     * Feeds the frame's bytes one by one to getDecodedMessage and yields each item it returns.
     */
    @Override
    public Iterator<T> iterator() {
        final List<T> items = new ArrayList<>();
        final List<Byte> pending = new ArrayList<>();
        for (byte b : getData()) {
            pending.add(b);
            final T item = getDecodedMessage(pending.toArray(new Byte[0]));
            if (item != null) {
                items.add(item);
                pending.clear();
            }
        }
        return items.iterator();
    }

    @Override
    public String toString() {
        final StringBuilder hex = new StringBuilder();
        for (byte b : getData()) {
            hex.append(String.format("%02x", b));
        }
        return getClass().getSimpleName() + "[op=" + opCode + ", sub=" + subOpCode + ", error=" + error
                + ", names=" + values.keySet() + ", data=" + hex + "]";
    }
}
