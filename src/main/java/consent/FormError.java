package consent;

/** Stubs out Consent SDK APIs. */
public class FormError {
  private final int code;
  private final String message;

  /**
   * Immutable pair of error code and message, assigned only in this constructor.
   */
  public FormError(int code, String message) {
    this.code = code;
    this.message = message;
  }
}
