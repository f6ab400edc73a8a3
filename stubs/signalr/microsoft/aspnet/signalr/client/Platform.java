// Stand-in for microsoft.aspnet.signalr.client.Platform (SignalR Java client): holds the platform component
// loaded by the app; its OS name goes into the client's User-Agent.
package microsoft.aspnet.signalr.client;

public class Platform {
    private static volatile PlatformComponent component;

    public static void loadPlatformComponent(PlatformComponent platformComponent) {
        component = platformComponent;
    }

    public static String getUserAgent() {
        PlatformComponent c = component;
        return "SignalR (lang=Java; os=" + (c != null ? c.getOSName() : "java") + ")";
    }
}
