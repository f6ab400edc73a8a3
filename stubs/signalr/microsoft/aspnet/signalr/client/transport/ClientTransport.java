// Stand-in for microsoft.aspnet.signalr.client.transport.ClientTransport (SignalR Java client): the way a
// connection reaches the server.
package microsoft.aspnet.signalr.client.transport;

public interface ClientTransport {
    /** Name of the transport as the server knows it, also the last path segment of the stream URL. */
    String getName();
}
