/*
 * Maps the integer mode code to ANALOG or DIGITAL through a HashMap filled by the static block.
 * LocalStatusMutableTablePanel chooses its table columns from the result and ignores null.
 */
package css.device.cm.grv.localstatus.status;

import java.util.HashMap;
import java.util.Map;

/**
 * The comparator mode read with COMPARATOR_MODE_GET.
 */
public enum ComparatorMode {

  ANALOG(0, "Analog"),
  DIGITAL(1, "Digital");

  private static final Map<Integer, ComparatorMode> codeToMode = new HashMap<>();

  static {
    for (ComparatorMode mode : values()) {
      codeToMode.put(mode.code, mode);
    }
  }

  private final int code;

  private final String text;

  ComparatorMode(int code, String text) {
    this.code = code;
    this.text = text;
  }

  public int getCode() {
    return code;
  }

  /**
   * Returns null for an unknown or missing code.
   */
  public static ComparatorMode findByCode(Integer code) {
    // A null code also gives null, because HashMap accepts a null key.
    return codeToMode.get(code);
  }

  @Override
  public String toString() {
    return text;
  }
}
