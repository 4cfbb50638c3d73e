package css.core.deviceifcfactory;

/**
 * Stand-in for the host's device interface factory: the current device name is the system
 * property css.core.devicename.
 */
public final class DeviceInterfaceFactory {

    private DeviceInterfaceFactory() {
    }

    public static String getCurrentDeviceName() {
        return System.getProperty("css.core.devicename", "");
    }
}
