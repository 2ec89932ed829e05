package network;

/** Where the SDK's requests go: the app's id and its server hosts (ServiceEndpoint). */
public interface Endpoint {
}
