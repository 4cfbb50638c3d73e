package pnm.util.path;

import java.io.File;

/**
 * Stand-in for the host's folder names: the text of each constant is its folder, made when first
 * asked for.
 */
public enum PathConstants {

    /**
     * Folder for captured logs: css/logs under the temporary folder.
     */
    CSS_LOGS_CHAIN(new File(System.getProperty("java.io.tmpdir"), "css" + File.separator + "logs"));

    private final File folder;

    PathConstants(final File folder) {
        this.folder = folder;
    }

    @Override
    public String toString() {
        folder.mkdirs();
        return folder.getPath();
    }
}
