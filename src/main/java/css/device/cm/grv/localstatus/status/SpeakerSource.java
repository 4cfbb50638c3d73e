package css.device.cm.grv.localstatus.status;

import css.device.cm.common.fsp.StatusOperation;

/**
 * The local speaker source. Its code in a speaker source frame is the sub-code of its set
 * operation.
 */
public enum SpeakerSource {

  LINE_1("Line 1", StatusOperation.SPEAKER_SOURCE_SET_LINE_1),
  LINE_2("Line 2", StatusOperation.SPEAKER_SOURCE_SET_LINE_2),
  LINE_3("Line 3", StatusOperation.SPEAKER_SOURCE_SET_LINE_3);

  private final String text;

  private final StatusOperation operation;

  SpeakerSource(String text, StatusOperation operation) {
    this.text = text;
    this.operation = operation;
  }

  public StatusOperation getOperation() {
    return operation;
  }

  public byte getCode() {
    // The code lives in StatusOperation; changing a set operation's sub-code changes what
    // findByCode matches.
    return operation.getSubCode();
  }

  /**
   * Returns null for an unknown code.
   */
  public static SpeakerSource findByCode(byte code) {
    for (SpeakerSource source : values()) {
      if (source.getCode() == code) {
        return source;
      }
    }
    // Unlike the state enums, there is no default here, so callers must handle null.
    return null;
  }

  @Override
  public String toString() {
    return text;
  }
}
