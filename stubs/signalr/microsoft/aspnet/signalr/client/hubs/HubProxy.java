// Stand-in for microsoft.aspnet.signalr.client.hubs.HubProxy (SignalR Java client): the client side of one
// hub; keeps the handlers registered with on(...) and hands them the server's calls.
package microsoft.aspnet.signalr.client.hubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import microsoft.aspnet.signalr.client.LogLevel;
import microsoft.aspnet.signalr.client.Logger;

public class HubProxy {
    private static final Gson GSON = new Gson();

    private final String hubName;
    private final Logger logger;
    private final Map<String, List<Subscription<?>>> subscriptions = new HashMap<>();

    HubProxy(String hubName, Logger logger) {
        this.hubName = hubName;
        this.logger = logger;
    }

    public String getHubName() {
        return hubName;
    }

    /** Registers a handler for the server's calls of method eventName; the first argument is parsed as parameter1. */
    public <E1> void on(String eventName, SubscriptionHandler1<E1> handler, Class<E1> parameter1) {
        synchronized (subscriptions) {
            String key = eventName.toLowerCase(Locale.ROOT);
            List<Subscription<?>> list = subscriptions.get(key);
            if (list == null) {
                list = new ArrayList<>();
                subscriptions.put(key, list);
            }
            list.add(new Subscription<>(handler, parameter1));
        }
    }

    /** Called by HubConnection on its reading thread for each message of this hub. */
    void invokeEvent(String eventName, JsonArray args) {
        List<Subscription<?>> list;
        synchronized (subscriptions) {
            List<Subscription<?>> found = subscriptions.get(eventName.toLowerCase(Locale.ROOT));
            list = found == null ? null : new ArrayList<>(found);
        }
        if (list == null) {
            if (logger != null) {
                logger.log("No handler for " + hubName + "." + eventName, LogLevel.Verbose);
            }
            return;
        }
        JsonElement first = args != null && args.size() > 0 ? args.get(0) : null;
        for (Subscription<?> subscription : list) {
            subscription.deliver(first);
        }
    }

    private static final class Subscription<E1> {
        final SubscriptionHandler1<E1> handler;
        final Class<E1> type;

        Subscription(SubscriptionHandler1<E1> handler, Class<E1> type) {
            this.handler = handler;
            this.type = type;
        }

        void deliver(JsonElement arg) {
            E1 value = arg == null || arg.isJsonNull() ? null : GSON.fromJson(arg, type);
            handler.run(value);
        }
    }
}
