/*
 * The last screen of the purchase flow. It shows an HTML summary of the current user and product
 * in a WebView, and a receipt line below it. Close returns the CLOSE result, and each earlier
 * screen's onActivityResult passes CLOSE on and finishes, so the whole chain of screens closes
 * together.
 */
package com.welneria.miapp.pressplus;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.welneria.miapp.R;
import com.pressplus.android.PressPlus;
import com.pressplus.android.model.User;
import com.pressplus.android.util.Util;

import java.util.HashMap;

/**
 * The last screen of the PressPlus account set-up workflow.  Displays payment info to the user
 * indicating whether or not their account has been set up correctly.
 */
public class PaymentConfirmation extends PPActivity {

	/**
	 * {@inheritDoc}
	 * */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pp_payment_confirmation);
		setHeader(R.string.pp_confirmation);

		findViewById(R.id.pp_close).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Returning CLOSE makes every earlier screen in the flow finish in turn.
				setResult(CLOSE);
				finish();
			}
		});

		// The product is looked up by matching productID against the active border's products,
		// ignoring case; it is null when no productID was passed or none matches.
		if (getProduct() == null) {
			Util.DoToast(PaymentConfirmation.this, R.string.pp_please_select);
		} else {
			User user = PressPlus.GetInstance().getCurrentUser();
			if (user == null) {
				Util.DoToast(PaymentConfirmation.this, R.string.pp_unknown_user);
			} else {
				WebView summary = (WebView) findViewById(R.id.pp_payment_table);
				String html = "<table width=\"100%\">";
				html += "<tr><td><b>" + getString(R.string.pp_payment_email) + "</b></td><td align='right'>" + user.getEmail() + "</td></tr>";
				html += "<tr><td><b>" + getString(R.string.pp_payment_account) + "</b></td><td align='right'>" + user.getAccountID() + "</td></tr>";
				html += "<tr><td><b>" + getString(R.string.pp_payment_name) + "</b></td><td align='right'>" + user.getName() + "</td></tr>";
				html += "<tr><td><b>" + getString(R.string.pp_payment_product) + "</b></td><td align='right'>" + getProduct().getName() + "</td></tr>";
				// Free products show no payment method or billing date rows.
				if (!getProduct().isFree()) {
					HashMap<String, String> paymentMethod = user.getLastPaymentMethod();
					HashMap<String, String> subscription = user.getLastSubscription();
					// Shows "n/a" when the user has no stored subscription.
					String billingDate = subscription == null ? "n/a" : subscription.get("nextBillingDate");
					// The row text is built from the "type" and "lastFour" values of the last
					// payment method.
					html += "<tr><td><b>" + getString(R.string.pp_payment_method) + "</b></td><td align='right'>" + paymentMethod.get("type") + " ending in " + paymentMethod.get("lastFour") + "</td></tr>";
					html += "<tr><td><b>" + getString(R.string.pp_payment_bill_date) + "</b></td><td align='right'>" + billingDate + "</td></tr>";
				}
				html += "</table>";
				// The table is wrapped in a minimal HTML page and loaded as UTF-8 text, with
				// "local" as the base URL.
				summary.loadDataWithBaseURL("local", "<html><head></head><body>" + html + "</body></html>", "text/html", "utf-8", null);

				TextView receipt = (TextView) findViewById(R.id.pp_payment_receipt);
				// The product fee and a fixed 0.00 fill the receipt string resource's format
				// arguments in that order.
				String receiptText = String.format(getString(R.string.pp_payment_receipt), getProduct().getFee(), 0.00);
				receipt.setText(receiptText);
			}
		}
	}
}
