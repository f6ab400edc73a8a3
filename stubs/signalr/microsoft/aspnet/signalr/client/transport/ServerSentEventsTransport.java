// Stand-in for microsoft.aspnet.signalr.client.transport.ServerSentEventsTransport (SignalR Java client):
// the server-sent-events transport; HubConnection opens and reads the event stream.
package microsoft.aspnet.signalr.client.transport;

import microsoft.aspnet.signalr.client.Logger;

public class ServerSentEventsTransport implements ClientTransport {
    private final Logger logger;

    public ServerSentEventsTransport(Logger logger) {
        this.logger = logger;
    }

    public Logger getLogger() {
        return logger;
    }

    @Override
    public String getName() {
        return "sse";
    }
}
