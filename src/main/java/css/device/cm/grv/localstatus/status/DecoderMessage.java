package css.device.cm.grv.localstatus.status;

/**
 * The type of diagnostic messages the comparator sends; DISABLED stops them.
 */
public enum DecoderMessage {

  DISABLED(0, "Disabled"),
  ERRORS(1, "Errors"),
  WARNINGS(2, "Warnings"),
  ALL(3, "All Messages");

  /**
   * Codes 0 to 3 follow declaration order, so ordinal() equals the code.
   */
  private final int code;

  private final String text;

  DecoderMessage(int code, String text) {
    this.code = code;
    this.text = text;
  }

  public int getCode() {
    return code;
  }

  @Override
  public String toString() {
    return text;
  }
}
