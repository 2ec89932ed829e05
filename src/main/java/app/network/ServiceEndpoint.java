/*
 * Endpoint that holds a base URL string and a HostProvider, storing both exactly as given in final
 * fields.
 */
package app.network;

import network.Endpoint;
import ru.pelraro.mrgservice.HostProvider;

public class ServiceEndpoint implements Endpoint
{
    public final String baseUrl;
    public final HostProvider serviceConfig;

    public ServiceEndpoint(String baseUrl, HostProvider serviceConfig)
    {
        super();
        this.baseUrl = baseUrl;
        this.serviceConfig = serviceConfig;
    }
}
