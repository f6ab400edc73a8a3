// Stand-in for com.google.firebase.database.FirebaseDatabase (Firebase Realtime Database). It talks to a JSON
// tree over plain HTTP in the way of the database's REST interface:
//   GET {base}/{path}.json  -> the JSON value there (null when absent)
//   PUT {base}/{path}.json  with a JSON body -> sets it
// {base} is the URL given to getInstance(url), else the system property "firebase.database.url" read at each
// request. Listeners are called on the main thread; a listener added with addValueEventListener is told the
// value once, and again after each write made through this stand-in to its location, above or below it.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class FirebaseDatabase {
    public static final String URL_PROPERTY = "firebase.database.url";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static FirebaseDatabase defaultInstance;

    private final String fixedUrl;
    private final OkHttpClient http = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();
    private final ExecutorService io = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "FirebaseDatabase-io");
            t.setDaemon(true);
            return t;
        }
    });
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<Registration> registrations = new ArrayList<>();

    private FirebaseDatabase(String url) {
        this.fixedUrl = url;
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (defaultInstance == null) {
            defaultInstance = new FirebaseDatabase(null);
        }
        return defaultInstance;
    }

    public static FirebaseDatabase getInstance(String url) {
        // Makes a new instance on every call, whereas the real getInstance(url) gives back the
        // same instance each time for the same URL.
        return new FirebaseDatabase(url);
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, DatabaseReference.normalize(path));
    }

    // ---- used by DatabaseReference ----

    void addListener(String path, ValueEventListener listener, boolean single) {
        Registration registration = new Registration(path, listener, single);
        if (!single) {
            synchronized (registrations) {
                registrations.add(registration);
            }
        }
        // Each event costs its own HTTP GET with no local cache, so unlike the real SDK a newly
        // added listener is never answered from data already held.
        fetch(registration);
    }

    void removeListener(String path, ValueEventListener listener) {
        synchronized (registrations) {
            for (int i = registrations.size() - 1; i >= 0; i--) {
                Registration r = registrations.get(i);
                if (r.listener == listener && r.path.equals(path)) {
                    r.removed = true;
                    registrations.remove(i);
                }
            }
        }
    }

    void write(final String path, final String json) {
        io.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Request request = new Request.Builder().url(urlFor(path))
                            .put(RequestBody.create(JSON, json)).build();
                    try (Response response = http.newCall(request).execute()) {
                        // A failed PUT is dropped here with no sign to anyone, while the real SDK
                        // fails the write's Task and rolls back the local change its listeners
                        // saw.
                        if (!response.isSuccessful()) {
                            return;
                        }
                    }
                } catch (IOException | RuntimeException e) {
                    return;
                }
                // Listeners hear of the write only after the server accepts it and a fresh GET
                // returns, whereas the real SDK raises the local change at once.
                List<Registration> affected = new ArrayList<>();
                synchronized (registrations) {
                    for (Registration r : registrations) {
                        // Every overlapping listener is read again and told again even if its
                        // value did not change; the real SDK raises an event only when the data
                        // there changes.
                        if (overlaps(r.path, path)) {
                            affected.add(r);
                        }
                    }
                }
                for (Registration r : affected) {
                    fetch(r);
                }
            }
        });
    }

    private void fetch(final Registration registration) {
        io.execute(new Runnable() {
            @Override
            public void run() {
                final DatabaseReference ref = new DatabaseReference(FirebaseDatabase.this, registration.path);
                JsonElement value;
                DatabaseError error = null;
                try {
                    Request request = new Request.Builder().url(urlFor(registration.path)).get().build();
                    try (Response response = http.newCall(request).execute()) {
                        if (response.isSuccessful()) {
                            String body = response.body() != null ? response.body().string() : "";
                            value = body.trim().isEmpty() ? null : JsonParser.parseString(body);
                        } else {
                            value = null;
                            error = new DatabaseError(response.code() == 401 || response.code() == 403
                                    ? DatabaseError.PERMISSION_DENIED : DatabaseError.UNKNOWN_ERROR,
                                    "HTTP " + response.code() + " reading " + registration.path);
                        }
                    }
                } catch (IOException e) {
                    value = null;
                    error = new DatabaseError(DatabaseError.NETWORK_ERROR, String.valueOf(e.getMessage()));
                } catch (RuntimeException e) {
                    value = null;
                    error = new DatabaseError(DatabaseError.UNKNOWN_ERROR, String.valueOf(e.getMessage()));
                }
                final JsonElement result = value;
                final DatabaseError failure = error;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (registration.removed) {
                            return;
                        }
                        if (failure != null) {
                            // As with the real database, a cancelled listener is told once and then dropped.
                            removeListener(registration.path, registration.listener);
                            registration.listener.onCancelled(failure);
                        } else {
                            registration.listener.onDataChange(new DataSnapshot(ref, result));
                        }
                    }
                });
            }
        });
    }

    private HttpUrl urlFor(String path) {
        String base = fixedUrl != null ? fixedUrl : System.getProperty(URL_PROPERTY);
        if (base == null || base.isEmpty()) {
            throw new IllegalStateException("No database URL: set the system property " + URL_PROPERTY);
        }
        HttpUrl baseUrl = HttpUrl.get(base);
        HttpUrl.Builder builder = baseUrl.newBuilder();
        // Drop a trailing empty segment ("http://host/firebase/").
        List<String> segments = baseUrl.pathSegments();
        if (!segments.isEmpty() && segments.get(segments.size() - 1).isEmpty()) {
            builder.removePathSegment(segments.size() - 1);
        }
        String[] parts = path.isEmpty() ? new String[0] : path.split("/");
        if (parts.length == 0) {
            builder.addPathSegment(".json");
        } else {
            for (int i = 0; i < parts.length; i++) {
                builder.addPathSegment(i == parts.length - 1 ? parts[i] + ".json" : parts[i]);
            }
        }
        return builder.build();
    }

    private static boolean overlaps(String a, String b) {
        return a.isEmpty() || b.isEmpty() || a.equals(b) || a.startsWith(b + "/") || b.startsWith(a + "/");
    }

    private static final class Registration {
        final String path;
        final ValueEventListener listener;
        final boolean single;
        volatile boolean removed;

        Registration(String path, ValueEventListener listener, boolean single) {
            this.path = path;
            this.listener = listener;
            this.single = single;
        }
    }
}
