package css.core.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Stand-in for the host's wire time conversion: the int is unsigned seconds since the epoch, shown
 * in GMT.
 */
public final class DateAndTimeConversion {

    private DateAndTimeConversion() {
    }

    public static String getDate(final int wireTime) {
        return format("yyyy-MM-dd", wireTime);
    }

    public static String getTime(final int wireTime) {
        return format("HH:mm:ss", wireTime);
    }

    private static String format(final String pattern, final int wireTime) {
        final SimpleDateFormat format = new SimpleDateFormat(pattern);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(new Date((wireTime & 0xFFFFFFFFL) * 1000L));
    }
}
