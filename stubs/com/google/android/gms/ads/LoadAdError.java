/* Stand-in for the Google Mobile Ads service, which is not rebuilt here: it serves no ads. */
package com.google.android.gms.ads;

/** Why an ad did not load: here always that there is no ad to fill. */
public class LoadAdError {
}
