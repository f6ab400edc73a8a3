package vn.garraren.app.adsungps;

import android.os.AsyncTask;
import android.util.Log;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import vn.garraren.app.adsungps.network.Url;

/**
 * Reads the latest published version name from the app's store page (MyApp.appLink): the text of
 * the element marked itemprop="softwareVersion", e.g. {@code <div itemprop="softwareVersion"> 1.2 </div>}.
 * Gives null when the page cannot be read or holds no version.
 */
public class GetLatestVersion extends AsyncTask<String, Void, String> {
    private static final Pattern VERSION = Pattern.compile("itemprop=\"softwareVersion\"[^>]*>\\s*([0-9][0-9.]*)");

    @Override
    protected String doInBackground(String... params) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(Url.server(MyApp.appLink)).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod("GET");
            if (connection.getResponseCode() >= 400) {
                return null;
            }
            InputStreamReader reader = new InputStreamReader(connection.getInputStream(), "UTF-8");
            StringBuilder page = new StringBuilder();
            char[] buffer = new char[4096];
            int read;
            while ((read = reader.read(buffer)) > 0) {
                page.append(buffer, 0, read);
            }
            reader.close();
            Matcher matcher = VERSION.matcher(page);
            return matcher.find() ? matcher.group(1) : null;
        } catch (Exception e) {
            Log.e("GetLatestVersion", "" + e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
