package consent;

/** Stubs out Consent SDK APIs. */
public interface ConsentFormLoadSuccessListener {
    /**
     * Receives the loaded ConsentForm once loading the form has succeeded.
     */
    void onConsentFormLoadSuccess(ConsentForm consentForm);
}
