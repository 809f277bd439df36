/*
 * Stand-in for the interstitial ad service, which is not rebuilt here: it shows nothing and only
 * counts the requests.
 */
package standin;

public class Ads {
	public static int shown;

	public static void showInterstitial() {
		shown++;
	}
}
