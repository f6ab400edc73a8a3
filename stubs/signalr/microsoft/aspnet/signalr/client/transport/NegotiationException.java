// Stand-in for microsoft.aspnet.signalr.client.transport.NegotiationException (SignalR Java client): the
// server refused to open the connection (for example, a bad token).
package microsoft.aspnet.signalr.client.transport;

public class NegotiationException extends Exception {
    private final int statusCode;

    public NegotiationException(String message, int statusCode) {
        super(message);
        this.statusCode = statusCode;
    }
}
