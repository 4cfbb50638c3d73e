package css.core.service;

import java.util.List;

/**
 * Stand-in for the host's older protocol message: named parameters sent by a protocol key; the
 * error is the status of the reply.
 */
public interface MessageIfc {

    int getProtocolKey();

    List<String> getParameterNames();

    Class<?> getParameterClass(String name);

    Object getParameterValue(String name);

    int getError();

    void setError(int error);
}
