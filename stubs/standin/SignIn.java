/*
 * Stand-in for the Google and Facebook sign-in services, which are not rebuilt here: it signs
 * nobody in with a real provider, it only hands back an account id (the one set for the provider,
 * by default one fixed per provider) so that the game's own login goes on.
 */
package standin;

public class SignIn {
	public static String googleAccount = "google-player";
	public static String facebookAccount = "facebook-player";
	public static boolean signedIn;

	public static String signInGoogle() {
		signedIn = true;
		return googleAccount;
	}

	public static String signInFacebook() {
		signedIn = true;
		return facebookAccount;
	}

	public static void signOut() {
		signedIn = false;
	}
}
