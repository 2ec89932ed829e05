/*
 * Builds billing MRGSError values tagged with a domain: the MRGS domain for the SDK's own errors
 * and com.google for errors reported by Google billing.
 */
package ru.pelraro.mrgservice;

public final class MRGSBillingError extends MRGSError {
    public MRGSBillingError(String domain, int code, String userMessage) {
        super(domain, code, userMessage);
    }

    public static MRGSError newMrgsError(int code, String userMessage) {
        return new MRGSBillingError(MRGSError.MRGS_DOMAIN, code, userMessage);
    }

    public static MRGSError userUnknownError() {
        // Code 2 under the MRGS domain marks a purchase attempted while no user is known.
        return newMrgsError(2, "[MRGS] BuyItem: current user is unknown! Payment is not available! See more https://sdk-docs.example/Doc/en/payments/integration/base/#bank-user");
    }

    public static MRGSError newGoogleError(int code, String userMessage) {
        return new MRGSBillingError("com.google", code, userMessage);
    }
}
