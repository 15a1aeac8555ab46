// Stand-in for Google Analytics (Play services): a tracker that records nothing.
package com.google.android.gms.analytics;

public class Tracker {
}
