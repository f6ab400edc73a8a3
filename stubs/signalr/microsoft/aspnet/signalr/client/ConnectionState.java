// Stand-in for microsoft.aspnet.signalr.client.ConnectionState (SignalR Java client): states of a connection.
package microsoft.aspnet.signalr.client;

public enum ConnectionState {
    Connecting, Connected, Disconnected
}
