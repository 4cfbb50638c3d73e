package css.device.common.crossplatform.component.mode.fsp;

/**
 * Stand-in for the host's device mode, with the codes the comparator reports.
 */
public enum DeviceMode {

    NA(-1, "N/A"),
    RESET(2, "Reset"),
    CRITICAL_MALFUNCTION(3, "Critical Malfunction"),
    CONFIGURATION(4, "Configuration"),
    MAJOR_MALFUNCTION(5, "Major Malfunction"),
    WARNING_MALFUNCTION(8, "Warning Malfunction"),
    NORMAL(9, "Normal"),
    INITIAILIZATION(10, "Initialization"),
    SERVICE(11, "Service");

    private final int code;
    private final String text;

    DeviceMode(final int code, final String text) {
        this.code = code;
        this.text = text;
    }

    public int getCode() {
        return code;
    }

    /**
     * Service procedures are allowed in Service mode only.
     */
    public boolean isServiceable() {
        return this == SERVICE;
    }

    /**
     * Returns NA for an unknown or missing code.
     */
    public static DeviceMode findByCode(final Integer code) {
        for (DeviceMode mode : values()) {
            if (code != null && mode.code == code) {
                return mode;
            }
        }
        return NA;
    }

    @Override
    public String toString() {
        return text;
    }
}
