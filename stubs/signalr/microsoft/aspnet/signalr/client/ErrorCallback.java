// Stand-in for microsoft.aspnet.signalr.client.ErrorCallback (SignalR Java client): told of connection errors.
package microsoft.aspnet.signalr.client;

public interface ErrorCallback {
    void onError(Throwable error);
}
