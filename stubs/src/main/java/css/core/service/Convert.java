package css.core.service;

/**
 * Stand-in for the host's conversions.
 */
public final class Convert {

    private Convert() {
    }

    /**
     * Reads the bytes as an unsigned big-endian number; more than four bytes keep the low four.
     */
    public static int toInteger(final byte[] bytes) {
        int result = 0;
        if (bytes != null) {
            for (byte b : bytes) {
                result = (result << 8) | (b & 0xFF);
            }
        }
        return result;
    }
}
