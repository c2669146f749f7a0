package consent;

/** Stubs out Consent SDK APIs. */
public class ConsentInformation {

    /**
     * Both methods throw NullPointerException via throw null, so callers never receive a value.
     */
    public int getConsentStatus() {
        throw null;
    }

    public boolean canRequestAds() {
        throw null;
    }
}
