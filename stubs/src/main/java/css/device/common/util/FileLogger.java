package css.device.common.util;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the host's file logger: writes strings to one file; each step reports success and
 * leaves a status message.
 */
public class FileLogger {

    private final File file;
    private Writer writer;
    private String statusMessage = "";

    public FileLogger(final File file) {
        this.file = file;
    }

    public boolean startLogging() {
        try {
            writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8));
            statusMessage = "Logging to " + file;
            return true;
        } catch (IOException e) {
            statusMessage = "Cannot open log file " + file + ": " + e.getMessage();
            return false;
        }
    }

    public boolean appendString(final String text) {
        if (writer == null) {
            statusMessage = "Log file " + file + " is not open";
            return false;
        }
        try {
            writer.write(text);
            writer.flush();
            return true;
        } catch (IOException e) {
            statusMessage = "Cannot write to log file " + file + ": " + e.getMessage();
            return false;
        }
    }

    public boolean stopLogging() {
        if (writer == null) {
            return true;
        }
        try {
            writer.close();
            statusMessage = "Log file " + file + " closed";
            return true;
        } catch (IOException e) {
            statusMessage = "Cannot close log file " + file + ": " + e.getMessage();
            return false;
        } finally {
            writer = null;
        }
    }

    public String getStatusMessage() {
        return statusMessage;
    }
}
