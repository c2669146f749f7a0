package consent;

/** Stubs out Consent SDK APIs. */
public interface ConsentFormLoadFailureListener {
  /**
   * Receives the FormError describing why a consent form failed to load.
   */
  void onConsentFormLoadFailure(FormError formError);
}
