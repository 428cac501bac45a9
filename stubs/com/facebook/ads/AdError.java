// Stand-in for the Facebook Audience Network SDK, which is not rebuilt here: it only lets the app run.
package com.facebook.ads;

public class AdError {
}
