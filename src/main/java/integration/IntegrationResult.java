package integration;

import ru.pelraro.mrgservice.MRGSMap;

/** The server's answer to the integration check. */
public class IntegrationResult {
    public final MRGSMap response;

    public IntegrationResult(MRGSMap response) {
        this.response = response;
    }

    @Override
    public String toString() {
        return String.valueOf(response);
    }
}
