// Stand-in for Crashlytics crash reporting (com.crashlytics.android.Crashlytics): a kit that reports nothing.
package com.crashlytics.android;

public class Crashlytics {
}
