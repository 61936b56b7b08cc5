// Stand-in for the AdMob SDK's adapter class, which keys the AdMob network extras of a request.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
