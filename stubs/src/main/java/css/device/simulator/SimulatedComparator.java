package css.device.simulator;

import css.device.common.service.session.Command;
import css.device.common.service.session.CommandConfiguration;
import css.device.common.service.session.Comparator;
import css.device.common.service.session.Session;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Array;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the comparator device: answers the session's tasks from the values of a plain
 * device file, stores what a task sets, applies an accepted mode change, sends the file's
 * real-time frames and prints every request, reply and frame on standard output, one line each.
 * <p>
 * Device file lines ('#' comments and blank lines are skipped):
 * <pre>
 * value &lt;commandName&gt; &lt;text&gt;
 * status &lt;protocolKey&gt; &lt;status&gt;
 * frame &lt;start|protocolKey&gt; &lt;opCode&gt; &lt;subOpCode&gt; &lt;error&gt; &lt;hexBytes|-&gt;
 * version &lt;verIndex&gt;;&lt;name&gt;;...;&lt;oid&gt;   (15 fields, see VERSION_NAMES)
 * host &lt;name&gt; &lt;text&gt;   (sets the system property css.core.&lt;name&gt;)
 * </pre>
 */
public class SimulatedComparator implements Comparator {

    private static final String START = "start";

    /**
     * A mode change request (this key, the mode in REQUESTED_MODE) that is answered with status 0
     * becomes the device mode that is read afterwards.
     */
    private static final int MODE_CHANGE_KEY = 1010;
    private static final String REQUESTED_MODE = "convCMGen2RequestedState";
    private static final String DEVICE_MODE = "deviceMode";

    /**
     * The value lists a version line appends to, in the order of its fields.
     */
    private static final String[] VERSION_NAMES = { "verIndex", "verName", "verVersion", "verLocationId",
            "verType", "verFilesetId", "verOpStatus", "verState", "verCurrentIndex", "verNextIndex",
            "verFallbackIndex", "verSysUpgradeDate", "verBoxUpgradeDate", "verActivationDate", "verOid" };

    private final Map<String, List<String>> values = new LinkedHashMap<>();
    private final Map<Integer, Integer> statuses = new HashMap<>();
    private final Map<String, List<Frame>> frames = new HashMap<>();

    public static SimulatedComparator read(final File file) throws IOException {
        final SimulatedComparator comparator = new SimulatedComparator();
        final List<String> lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
        for (int i = 0; i < lines.size(); i++) {
            final String line = lines.get(i).trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            try {
                comparator.readLine(line);
            } catch (RuntimeException e) {
                throw new IOException(file + ":" + (i + 1) + ": " + e.getMessage(), e);
            }
        }
        return comparator;
    }

    private void readLine(final String line) {
        final String[] words = line.split("\\s+", 3);
        final String rest = words.length > 2 ? words[2] : "";
        switch (words[0]) {
            case "value":
                values.computeIfAbsent(words[1], name -> new ArrayList<>()).add(rest);
                break;
            case "status":
                statuses.put(Integer.valueOf(words[1]), Integer.valueOf(rest.trim()));
                break;
            case "frame":
                final String[] codes = rest.trim().split("\\s+", 4);
                final String hex = codes.length > 3 ? codes[3].replaceAll("\\s", "") : "-";
                final String trigger = START.equals(words[1]) ? START : String.valueOf(Integer.parseInt(words[1]));
                frames.computeIfAbsent(trigger, key -> new ArrayList<>()).add(new Frame(
                        (byte) Integer.parseInt(codes[0]), (byte) Integer.parseInt(codes[1]),
                        Integer.parseInt(codes[2]), parseHex(hex)));
                break;
            case "version":
                final String[] fields = line.substring("version".length()).trim().split(";", -1);
                if (fields.length != VERSION_NAMES.length) {
                    throw new IllegalArgumentException("a version line has " + VERSION_NAMES.length + " fields");
                }
                for (int i = 0; i < fields.length; i++) {
                    values.computeIfAbsent(VERSION_NAMES[i], name -> new ArrayList<>()).add(fields[i].trim());
                }
                break;
            case "host":
                System.setProperty("css.core." + words[1], rest);
                break;
            default:
                throw new IllegalArgumentException("unknown line: " + line);
        }
    }

    @Override
    public synchronized int answer(final int protocolKey, final List<Command<?>> commands,
            final List<Command<?>> reply) {
        System.out.println("request " + protocolKey + " " + commands);
        for (Command<?> command : commands) {
            final CommandConfiguration configuration = command.getConfiguration();
            final Object value = command.getValue();
            if (value == null) {
                reply.add(new Command<>(configuration,
                        convert(values.get(configuration.getName()), configuration.getValueClass())));
            } else {
                final List<String> texts = new ArrayList<>();
                if (value instanceof Object[]) {
                    for (Object element : (Object[]) value) {
                        texts.add(String.valueOf(element));
                    }
                } else {
                    texts.add(String.valueOf(value));
                }
                values.put(configuration.getName(), texts);
                reply.add(command);
            }
        }
        final int status = statuses.getOrDefault(protocolKey, 0);
        if (protocolKey == MODE_CHANGE_KEY && status == 0) {
            values.put(DEVICE_MODE, values.get(REQUESTED_MODE));
        }
        System.out.println("reply " + protocolKey + " status " + status + " " + reply);
        return status;
    }

    @Override
    public void replied(final int protocolKey) {
        send(String.valueOf(protocolKey));
    }

    @Override
    public void twoWayStarted() {
        send(START);
    }

    private void send(final String trigger) {
        final List<Frame> due;
        synchronized (this) {
            due = new ArrayList<>(frames.getOrDefault(trigger, new ArrayList<>()));
        }
        for (Frame frame : due) {
            System.out.println("frame " + frame.opCode + " " + frame.subOpCode + " error " + frame.error + " "
                    + toHex(frame.data));
            Session.getInstance().deliver(frame.opCode, frame.subOpCode, frame.error, frame.data);
        }
    }

    /**
     * Converts the stored texts to the value class: an array class takes every text, any other
     * class the last one; null when nothing is stored.
     */
    private static Object convert(final List<String> texts, final Class<?> valueClass) {
        if (texts == null || texts.isEmpty()) {
            return null;
        }
        if (valueClass != null && valueClass.isArray()) {
            final Object array = Array.newInstance(valueClass.getComponentType(), texts.size());
            for (int i = 0; i < texts.size(); i++) {
                Array.set(array, i, convert(texts.get(i), valueClass.getComponentType()));
            }
            return array;
        }
        return convert(texts.get(texts.size() - 1), valueClass);
    }

    private static Object convert(final String text, final Class<?> valueClass) {
        if (valueClass == Integer.class) {
            return Integer.valueOf(text.trim());
        } else if (valueClass == Short.class) {
            return (short) Integer.parseInt(text.trim());
        } else if (valueClass == Byte.class) {
            return (byte) Integer.parseInt(text.trim());
        } else if (valueClass == Boolean.class) {
            return "true".equalsIgnoreCase(text.trim()) || "1".equals(text.trim());
        }
        return text;
    }

    private static byte[] parseHex(final String hex) {
        if ("-".equals(hex)) {
            return new byte[0];
        }
        if (hex.length() % 2 != 0) {
            throw new IllegalArgumentException("odd number of hex digits: " + hex);
        }
        final byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    private static String toHex(final byte[] bytes) {
        if (bytes.length == 0) {
            return "-";
        }
        final StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private static final class Frame {

        private final byte opCode;
        private final byte subOpCode;
        private final int error;
        private final byte[] data;

        private Frame(final byte opCode, final byte subOpCode, final int error, final byte[] data) {
            this.opCode = opCode;
            this.subOpCode = subOpCode;
            this.error = error;
            this.data = data;
        }
    }
}
