// Stand-in for microsoft.aspnet.signalr.client.PlatformComponent (SignalR Java client): what the platform
// (Android here) tells the client about itself.
package microsoft.aspnet.signalr.client;

public interface PlatformComponent {
    String getOSName();
}
