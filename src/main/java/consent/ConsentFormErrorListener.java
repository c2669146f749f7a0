package consent;

/** Stubs out Consent SDK APIs. */
public interface ConsentFormErrorListener {
  /**
   * Called with the FormError that a consent form reported.
   */
  void onError(FormError formError);
}
