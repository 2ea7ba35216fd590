// Stand-in for the ad service's SDK (not served here): no ad is ever served. See README.
package com.google.android.gms.ads;

public final class AdSize {
	/**
	 * BANNER holds no dimensions here, while in the SDK it is 320 by 50 dp.
	 */
	public static final AdSize BANNER = new AdSize();

	private AdSize() {
	}
}
