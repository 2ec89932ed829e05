package app.network;

import ru.pelraro.mrgservice.b0_2;

/**
 * Holds a base URL and its config; no behaviour is defined here.
 */
public class ServiceEndpoint implements AppInfoProvider
{
    public final String baseUrl;
    public final b0_2 serviceConfig;

    public ServiceEndpoint(String baseUrl, b0_2 serviceConfig)
    {
        super();
        this.baseUrl = baseUrl;
        this.serviceConfig = serviceConfig;
    }
}
