/*
 * Checks that TGSDKADSDKFactory.getADSDK returns an adapter for every supported name, with the
 * matching name and platform id. It then checks that checkParams on the chartboost adapter fails,
 * logging a warning, when a param is empty or a required manifest activity is missing.
 */
package com.ixderia.sgsdk.adsdk;

import android.content.ComponentName;

import com.ixderia.sgsdk.tgsdklib.ad.ITGSDKAD;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TGSDKADSDKFactoryTest extends AdapterTestBase {
	@Test
	public void givesEachAdapterAndChecksItsParamsAndActivity() {
		// Name and platform id pairs, read two at a time by the loop below.
		String[] namesAndIds = {"adcolony", "4", "admob", "21", "applovin", "6", "chartboost", "3", "facebook", "15", "garleno", "37",
				"ironsource", "35", "mobvista", "18", "tgadsdk", "955", "tgcpad", "0", "unityads", "5", "vungle", "2"};
		for (int i = 0; i < namesAndIds.length; i += 2) {
			ITGSDKAD adapter = TGSDKADSDKFactory.getADSDK(namesAndIds[i], activity, sdkad);
			assertEquals(namesAndIds[i], adapter.name());
			assertEquals(namesAndIds[i + 1], adapter.platformId());
		}

		ITGSDKAD chartboost = adapter("chartboost", "ChartboostAppId", "id", "ChartboostAppSignature", "signature");
		assertTrue(chartboost.checkParams(sdkad));
		// Warnings are logged with a "W " prefix, so none appears when the params are complete.
		assertFalse(logs().contains("W "));

		// An empty value counts as missing.
		sdkad.sgpromo.put("ChartboostAppSignature", "");
		assertFalse(chartboost.checkParams(sdkad));
		assertTrue(logs().contains("W chartboost require param ChartboostAppSignature"));

		sdkad.sgpromo.put("ChartboostAppSignature", "signature");
		// Robolectric's package manager drops the activity, so the check fails even though both
		// params are set.
		shadowOf(activity.getPackageManager()).removeActivity(new ComponentName(activity, "com.chartboost.sdk.CBImpressionActivity"));
		assertFalse(chartboost.checkParams(sdkad));
		assertTrue(logs().contains("W chartboost require com.chartboost.sdk.CBImpressionActivity declared in AndroidManifest.xml"));
	}
}
