package css.core.service;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the host's older protocol message: parameters in the order they are added.
 */
public class Message implements MessageIfc {

    private final Map<String, Class<?>> classes = new LinkedHashMap<>();
    private final Map<String, Object> values = new HashMap<>();
    private int protocolKey;
    private int error;

    public void addParameter(final String name, final Class<?> valueClass) {
        classes.put(name, valueClass);
    }

    public void setParameterValue(final String name, final Object value) {
        values.put(name, value);
    }

    public void setProtocolKey(final int protocolKey) {
        this.protocolKey = protocolKey;
    }

    @Override
    public int getProtocolKey() {
        return protocolKey;
    }

    @Override
    public List<String> getParameterNames() {
        return new ArrayList<>(classes.keySet());
    }

    @Override
    public Class<?> getParameterClass(final String name) {
        return classes.get(name);
    }

    @Override
    public Object getParameterValue(final String name) {
        return values.get(name);
    }

    @Override
    public int getError() {
        return error;
    }

    @Override
    public void setError(final int error) {
        this.error = error;
    }
}
