// Stand-in for the IronSource SDK's placement of a rewarded show.
package com.ironsource.mediationsdk.model;

/**
 * Carries only a name here; the real placement also has a reward name and amount.
 */
public class Placement {
	public final String placementName;

	public Placement(String placementName) {
		this.placementName = placementName;
	}
}
