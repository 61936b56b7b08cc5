// Stand-in for Play services' AdvertisingIdClient, which adapters only look up by name.
package com.google.android.gms.ads.identifier;

public class AdvertisingIdClient {
}
