package css.device.cm.grv.localstatus.status;

/**
 * The redundancy state of the comparator in a Main/Alt configuration.
 */
public enum RedundancyState {

  NOT_AVAILABLE(0, "N/A"),
  ACTIVE(1, "Active"),
  STANDBY(2, "Standby");

  private final int code;

  private final String text;

  RedundancyState(int code, String text) {
    this.code = code;
    this.text = text;
  }

  public int getCode() {
    return code;
  }

  /**
   * Returns NOT_AVAILABLE for an unknown code.
   */
  public static RedundancyState findByCode(byte code) {
    for (RedundancyState state : values()) {
      // The byte widens with its sign, so a byte of 0x80 or more is negative and matches nothing.
      if (state.code == code) {
        return state;
      }
    }
    // Never null.
    return NOT_AVAILABLE;
  }

  @Override
  public String toString() {
    return text;
  }
}
