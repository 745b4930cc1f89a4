/*
 * Collects card details to pay for the product passed in the intent extras. Next starts
 * AddPaymentTask, which reads the card fields in the background and calls PressPlus AddCard. A
 * null result then runs the inherited PaymentTask, which subscribes to the product and opens
 * PaymentConfirmation. Any non-null result is shown as a toast, and the user stays on this screen.
 */
package com.welneria.miapp.pressplus;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.welneria.miapp.R;
import com.pressplus.android.PressPlus;
import com.pressplus.android.util.Util;

/**
 * Screen for purchasing a Product using a credit/debit card.
 *
 */
public class Payment extends PPActivity {

	/**
	 * {@inheritDoc}
	 * */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pp_payment);
		setHeader(R.string.pp_payment);

		findViewById(R.id.pp_next).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (validateInput()) {
					// The card is added first; the subscription is only attempted after AddCard
					// succeeds.
					new AddPaymentTask().execute();
				}
			}
		});

		findViewById(R.id.pp_back).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Validates the credit/debit card info the user has entered.
	 *
	 */
	private boolean validateInput() {
		String errorMessage = "";
		boolean valid = true;

		// TODO: validate input

		if (errorMessage.length() > 0) {
			Util.DoToast(Payment.this, errorMessage, Toast.LENGTH_LONG);
			valid = false;
		}
		return valid;
	}

	private class AddPaymentTask extends AsyncTask<String, Integer, String> {

		@Override
		protected void onPreExecute() {
			showProgress();
		}

		@Override
		protected String doInBackground(String... params) {
			String card_number = "" + ((TextView) findViewById(R.id.pp_card_number)).getText();
			// The expiry month and year are sent exactly as the spinner item text appears.
			String exp_month = "" + ((Spinner) findViewById(R.id.pp_card_month)).getSelectedItem();
			String exp_year = "" + ((Spinner) findViewById(R.id.pp_card_year)).getSelectedItem();
			String name_on_card = "" + ((TextView) findViewById(R.id.pp_cardholder_name)).getText();
			String postal = "" + ((TextView) findViewById(R.id.pp_zip_postal)).getText();
			// A null return means the card was added; otherwise the return is an error message.
			return PressPlus.GetInstance().AddCard(card_number, exp_month, exp_year, name_on_card, postal);
		}

		@Override
		protected void onPostExecute(String error) {
			hideProgress();
			if (error != null) {
				Util.DoToast(Payment.this, error, Toast.LENGTH_LONG);
			} else {
				// PaymentTask subscribes using the productID taken from this screen's intent
				// extras.
				new PaymentTask().execute("");
			}
		}
	}
}
