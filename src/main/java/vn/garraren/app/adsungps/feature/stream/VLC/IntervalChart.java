package vn.garraren.app.adsungps.feature.stream.VLC;

/**
 * An interval drawn on the playback chart. PlayBackFragment only keeps a list of this type; no
 * member is read.
 */
public class IntervalChart {
}
