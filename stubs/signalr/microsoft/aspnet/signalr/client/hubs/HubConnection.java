// Stand-in for microsoft.aspnet.signalr.client.hubs.HubConnection (SignalR Java client). start() opens
//   GET {url without trailing /}[/signalr]/sse?hub=<hub names, comma separated>&<query string>
// with Accept: text/event-stream (the "/signalr" part when useDefaultUrl is true) and reads events of the form
//   data: {"H":"<hub>","M":"<method>","A":[<arguments>]}   followed by a blank line.
// Each message goes to the handlers registered with HubProxy.on(method, ...) of that hub. A non-2xx answer
// (e.g. 401 for a bad token) is reported to the error callback as a NegotiationException.
// As in the real client, the connected, closed, error callbacks and the handlers run on the connection's own
// background thread, except that closed runs on the calling thread when the app itself stops the connection.
package microsoft.aspnet.signalr.client.hubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import microsoft.aspnet.signalr.client.ConnectionState;
import microsoft.aspnet.signalr.client.ErrorCallback;
import microsoft.aspnet.signalr.client.LogLevel;
import microsoft.aspnet.signalr.client.Logger;
import microsoft.aspnet.signalr.client.Platform;
import microsoft.aspnet.signalr.client.SignalRFuture;
import microsoft.aspnet.signalr.client.transport.ClientTransport;
import microsoft.aspnet.signalr.client.transport.NegotiationException;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HubConnection {
    private static final OkHttpClient HTTP = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(0, TimeUnit.MILLISECONDS)
            .build();

    private final String url;
    private final String queryString;
    private final boolean useDefaultUrl;
    private final Logger logger;
    private final Map<String, HubProxy> hubs = new LinkedHashMap<>();

    private Runnable onConnected;
    private Runnable onClosed;
    /**
     * Stored but never run in this stub, which never reconnects; the real client retries a dropped
     * connection and calls the reconnecting and connectionSlow handlers while doing so.
     */
    private Runnable onReconnecting;
    private Runnable onConnectionSlow;
    private ErrorCallback onError;

    private final Object lock = new Object();
    private volatile ConnectionState state = ConnectionState.Disconnected;
    private volatile String connectionId;
    /** Bumped by every start and stop, so a reader of an older connection stays silent. */
    private int generation;
    private Call call;

    public HubConnection(String url, String queryString, boolean useDefaultUrl, Logger logger) {
        this.url = url;
        this.queryString = queryString;
        this.useDefaultUrl = useDefaultUrl;
        this.logger = logger;
    }

    public HubConnection(String url) {
        this(url, null, true, null);
    }

    public Logger getLogger() {
        return logger;
    }

    public ConnectionState getState() {
        return state;
    }

    /** Id of the open connection; null until connected. */
    public String getConnectionId() {
        return connectionId;
    }

    public void connected(Runnable handler) {
        onConnected = handler;
    }

    public void closed(Runnable handler) {
        onClosed = handler;
    }

    public void reconnecting(Runnable handler) {
        onReconnecting = handler;
    }

    public void connectionSlow(Runnable handler) {
        onConnectionSlow = handler;
    }

    public void error(ErrorCallback handler) {
        onError = handler;
    }

    public HubProxy createHubProxy(String hubName) {
        // This stub accepts new hubs in any state, unlike the real client, which throws when a hub
        // proxy is created on a connection that is not Disconnected.
        synchronized (hubs) {
            String key = hubName.toLowerCase(Locale.ROOT);
            HubProxy proxy = hubs.get(key);
            if (proxy == null) {
                proxy = new HubProxy(hubName, logger);
                hubs.put(key, proxy);
            }
            return proxy;
        }
    }

    /** Opens the event stream on a background thread; the future completes once the server accepted it. */
    public SignalRFuture<Void> start(ClientTransport transport) {
        final SignalRFuture<Void> future = new SignalRFuture<>();
        final int myGeneration;
        final Request request;
        synchronized (lock) {
            if (state != ConnectionState.Disconnected) {
                future.setResult(null);
                return future;
            }
            generation++;
            myGeneration = generation;
            state = ConnectionState.Connecting;
            // Unlike the real client, which first sends a negotiate request and then connects with
            // the transport it got back, this stub opens the event stream with a single GET.
            request = new Request.Builder()
                    .url(streamUrl(transport))
                    .header("Accept", "text/event-stream")
                    .header("User-Agent", Platform.getUserAgent())
                    .get()
                    .build();
            call = HTTP.newCall(request);
        }
        final Call myCall = call;
        log("Connecting to " + request.url(), LogLevel.Information);
        Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                read(myCall, myGeneration, future);
            }
        }, "SignalR-SSE");
        reader.setDaemon(true);
        reader.start();
        return future;
    }

    public SignalRFuture<Void> start() {
        return start(new microsoft.aspnet.signalr.client.transport.ServerSentEventsTransport(logger));
    }

    /** Closes the connection; the closed callback runs if it was not closed already. */
    public void stop() {
        Call toCancel;
        synchronized (lock) {
            if (state == ConnectionState.Disconnected) {
                return;
            }
            generation++;
            state = ConnectionState.Disconnected;
            connectionId = null;
            // Only the local HTTP call is cancelled; the real client also sends an abort request
            // to the server when it stops.
            toCancel = call;
            call = null;
        }
        if (toCancel != null) {
            toCancel.cancel();
        }
        log("Connection stopped", LogLevel.Information);
        run(onClosed);
    }

    public void disconnect() {
        stop();
    }

    private String streamUrl(ClientTransport transport) {
        String base = url == null ? "" : url.replaceAll("/+$", "");
        StringBuilder sb = new StringBuilder(base);
        if (useDefaultUrl) {
            sb.append("/signalr");
        }
        sb.append('/').append(transport != null ? transport.getName() : "sse");
        sb.append("?hub=");
        synchronized (hubs) {
            boolean first = true;
            for (HubProxy proxy : hubs.values()) {
                if (!first) {
                    sb.append(',');
                }
                sb.append(proxy.getHubName());
                first = false;
            }
        }
        if (queryString != null && !queryString.isEmpty()) {
            sb.append('&').append(queryString.startsWith("?") || queryString.startsWith("&")
                    ? queryString.substring(1) : queryString);
        }
        return sb.toString();
    }

    private boolean isCurrent(int myGeneration) {
        synchronized (lock) {
            return generation == myGeneration;
        }
    }

    private void read(Call myCall, int myGeneration, SignalRFuture<Void> future) {
        Response response = null;
        try {
            response = myCall.execute();
            if (!response.isSuccessful()) {
                NegotiationException e = new NegotiationException(
                        "The server refused the connection: HTTP " + response.code(), response.code());
                future.triggerError(e);
                fail(myGeneration, e);
                return;
            }
            synchronized (lock) {
                if (generation != myGeneration) {
                    future.cancel(false);
                    return;
                }
                state = ConnectionState.Connected;
                // The id is made up on the client here, whereas the real client takes the
                // connection id from the server's negotiate answer.
                connectionId = UUID.randomUUID().toString();
            }
            log("Connected, id " + connectionId, LogLevel.Information);
            future.setResult(null);
            run(onConnected);

            BufferedReader in = new BufferedReader(new InputStreamReader(response.body().byteStream(), StandardCharsets.UTF_8));
            StringBuilder data = new StringBuilder();
            String line;
            while ((line = in.readLine()) != null) {
                if (!isCurrent(myGeneration)) {
                    return;
                }
                if (line.isEmpty()) {
                    if (data.length() > 0) {
                        dispatch(data.toString());
                        data.setLength(0);
                    }
                } else if (line.startsWith("data:")) {
                    if (data.length() > 0) {
                        data.append('\n');
                    }
                    data.append(line.substring(5).startsWith(" ") ? line.substring(6) : line.substring(5));
                }
                // Other fields (event:, id:, retry:) and comments (":") carry nothing for the hubs.
            }
            if (data.length() > 0 && isCurrent(myGeneration)) {
                dispatch(data.toString());
            }
            // The server ended the stream.
            closeFromServer(myGeneration);
        } catch (IOException e) {
            future.triggerError(e);
            fail(myGeneration, e);
        } catch (RuntimeException e) {
            future.triggerError(e);
            fail(myGeneration, e);
        } finally {
            if (response != null) {
                response.close();
            }
        }
    }

    private void dispatch(String json) {
        JsonObject message;
        try {
            JsonElement element = JsonParser.parseString(json);
            if (!element.isJsonObject()) {
                return;
            }
            message = element.getAsJsonObject();
        } catch (RuntimeException e) {
            log("Bad message: " + json, LogLevel.Critical);
            return;
        }
        if (!message.has("M") || !message.has("H")) {
            return;
        }
        String hub = message.get("H").getAsString();
        String method = message.get("M").getAsString();
        JsonArray args = message.has("A") && message.get("A").isJsonArray() ? message.getAsJsonArray("A") : new JsonArray();
        HubProxy proxy;
        synchronized (hubs) {
            proxy = hubs.get(hub.toLowerCase(Locale.ROOT));
        }
        if (proxy == null) {
            log("Message for unknown hub " + hub, LogLevel.Verbose);
            return;
        }
        try {
            proxy.invokeEvent(method, args);
        } catch (RuntimeException e) {
            if (onError != null) {
                onError.onError(e);
            }
        }
    }

    private void fail(int myGeneration, Throwable error) {
        synchronized (lock) {
            if (generation != myGeneration) {
                return;
            }
            generation++;
            state = ConnectionState.Disconnected;
            connectionId = null;
            call = null;
        }
        log("Connection error: " + error, LogLevel.Critical);
        if (onError != null) {
            onError.onError(error);
        }
        run(onClosed);
    }

    private void closeFromServer(int myGeneration) {
        synchronized (lock) {
            if (generation != myGeneration) {
                return;
            }
            generation++;
            state = ConnectionState.Disconnected;
            connectionId = null;
            call = null;
        }
        log("The server closed the connection", LogLevel.Information);
        run(onClosed);
    }

    private void log(String message, LogLevel level) {
        if (logger != null) {
            logger.log(message, level);
        }
    }

    private static void run(Runnable handler) {
        if (handler != null) {
            handler.run();
        }
    }
}
