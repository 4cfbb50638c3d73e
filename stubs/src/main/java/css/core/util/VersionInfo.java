package css.core.util;

/**
 * Stand-in for the host's version information: only the base radio oid mapping.
 */
public final class VersionInfo {

    private VersionInfo() {
    }

    /**
     * Maps an oid of a Summit2 base radio to the oid of the same part on a Summit1 platform.
     */
    public enum BrOids {
        BR_APPLICATION("2.1.99.20", "1.1.99.20");

        private final String summit2Oid;
        private final String summit1Oid;

        BrOids(final String summit2Oid, final String summit1Oid) {
            this.summit2Oid = summit2Oid;
            this.summit1Oid = summit1Oid;
        }

        /**
         * Returns the oid with its Summit2 prefix replaced by the Summit1 one; other oids as given.
         */
        public String getSummit1_oid(final String oid) {
            if (oid != null && oid.startsWith(summit2Oid)) {
                return summit1Oid + oid.substring(summit2Oid.length());
            }
            return oid;
        }
    }
}
