package css.core.deviceifcfactory;

import css.core.util.CSSException;

import java.util.Vector;

/**
 * Stand-in for the host's recipe file manager: the extra parameters of a connection interface are
 * the comma-separated system property css.core.extraparams, whatever the device and interface.
 */
public class RecipeFileManager {

    public Vector<String> getExtraParams(final String device, final String connectionInterface) throws CSSException {
        final String property = System.getProperty("css.core.extraparams");
        if (property == null) {
            throw new CSSException("No extra parameters for " + device + " " + connectionInterface);
        }
        final Vector<String> params = new Vector<>();
        for (String param : property.split(",")) {
            if (!param.trim().isEmpty()) {
                params.add(param.trim());
            }
        }
        return params;
    }
}
