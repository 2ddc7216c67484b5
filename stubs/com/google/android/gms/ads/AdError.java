/*
 * Stand-in for the ad service's AdError: there is no ad network here.
 */
package com.google.android.gms.ads;

/**
 * Has no code or message, unlike the real AdError.
 */
public class AdError {
}
