package css.core.util;

/**
 * Stand-in for the host's device kinds: tells them from plain parts of the device and hardware
 * type (system property css.core.deviceandhwtype).
 */
public final class Devices {

    private Devices() {
    }

    public static boolean isBaseRadio(final String deviceAndHwType) {
        return deviceAndHwType != null && deviceAndHwType.contains("BR");
    }

    public static boolean isSummit2Platform(final String deviceAndHwType) {
        return deviceAndHwType != null && deviceAndHwType.contains("SUMMIT2");
    }

    public static boolean isGRVApplication(final String deviceAndHwType) {
        return deviceAndHwType != null && deviceAndHwType.contains("GRV");
    }
}
