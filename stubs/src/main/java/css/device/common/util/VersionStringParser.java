package css.device.common.util;

import java.util.Map;

/**
 * Stand-in for the host's version string parser: splits a version string into named parts.
 */
@FunctionalInterface
public interface VersionStringParser {

    Map<String, String> parse(String input);
}
