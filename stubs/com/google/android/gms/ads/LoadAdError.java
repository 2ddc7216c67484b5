/*
 * Stand-in for the ad service's LoadAdError: there is no ad network here.
 */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
}
