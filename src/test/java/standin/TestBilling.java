package standin;

/** For tests only: makes the billing stand-in answer paid (or unpaid again). */
public class TestBilling {
	public static void setPaid(boolean paid) {
		Billing.paid = paid;
	}
}
