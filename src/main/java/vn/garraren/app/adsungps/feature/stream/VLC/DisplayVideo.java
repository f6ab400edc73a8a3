/*
 * Plain mutable holder for one video display entry: a source URL, a chart interval, two
 * loading-state flags and a separate video URL, exposed through getters and setters with no logic
 * of its own.
 */
package vn.garraren.app.adsungps.feature.stream.VLC;

import vn.garraren.app.adsungps.network.model.Interval;

public class DisplayVideo {
    private String URL;
    private Interval intervalChart;
    private boolean isLoaded;
    private boolean isLoading;
    private String UrlVideo;

    /**
     * Copies all five values exactly as given, so null URLs or a null interval are stored
     * unchanged, and both flags may be true at once since nothing ties them together.
     */
    public DisplayVideo(String URL, Interval intervalChart, boolean isLoaded, boolean isLoading, String urlVideo) {
        this.URL = URL;
        this.intervalChart = intervalChart;
        this.isLoaded = isLoaded;
        this.isLoading = isLoading;
        UrlVideo = urlVideo;
    }

    public DisplayVideo() {
    }

    public String getURL() {
        return URL;
    }

    public void setURL(String URL) {
        this.URL = URL;
    }

    public Interval getIntervalChart() {
        return intervalChart;
    }

    public void setIntervalChart(Interval intervalChart) {
        this.intervalChart = intervalChart;
    }

    public boolean isLoaded() {
        return isLoaded;
    }

    public void setLoaded(boolean loaded) {
        isLoaded = loaded;
    }

    public boolean isLoading() {
        return isLoading;
    }

    public void setLoading(boolean loading) {
        isLoading = loading;
    }

    public String getUrlVideo() {
        return UrlVideo;
    }

    public void setUrlVideo(String urlVideo) {
        UrlVideo = urlVideo;
    }
 }
