/*
 * Stand-in for the app store's billing service, which is not rebuilt here: every purchase is
 * answered unpaid. Only a test may set paid.
 */
package standin;

public class Billing {
	static boolean paid;

	/** The order (price, month) of a purchase of productId, or null when it is not paid. */
	public static String[] purchase(String productId) {
		if (!paid) {
			return null;
		}
		return new String[] { "0.99", new java.text.SimpleDateFormat("MM/yyyy").format(new java.util.Date()) };
	}
}
