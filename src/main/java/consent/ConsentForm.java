package consent;

/** Stubs out Consent SDK APIs. */
public interface ConsentForm {

  /**
   * Receives the outcome of a consent form load as a FormError.
   */
  interface FormLoadCallback {
    void onResult(FormError error);
  }
}
