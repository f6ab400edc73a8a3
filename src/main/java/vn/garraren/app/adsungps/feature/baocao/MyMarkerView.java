/*
 * Declares an empty public class with no fields or methods.
 */
package vn.garraren.app.adsungps.feature.baocao;

public class MyMarkerView {}
