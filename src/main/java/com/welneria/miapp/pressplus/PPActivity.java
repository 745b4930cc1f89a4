package com.welneria.miapp.pressplus;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.welneria.miapp.R;
import com.pressplus.android.PressPlus;
import com.pressplus.android.activities.PPAbstractActivity;
import com.pressplus.android.model.Border;
import com.pressplus.android.model.Product;
import com.pressplus.android.model.User;
import com.pressplus.android.model.Zone;
import com.pressplus.android.util.Util;

import java.util.ArrayList;

/**
 * Base class for the PressPlus screens. It reads the content and product IDs from the launch
 * intent and starts each next screen for a result.
 */
public abstract class PPActivity extends BasePPAbstractActivity {

	/**
	 * This result code closes the whole flow. Each screen that receives it returns it too and
	 * finishes, so every screen in the chain closes in turn.
	 */
	static int CLOSE = -999;
	static final int DIALOG_ERROR = -111;

	String contentID;
	String productID;

	/**
	 * {@inheritDoc}
	 * */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		// Without extras, both IDs stay null.
		contentID = extras == null ? null : extras.getString(CONTENT_ID);
		productID = extras == null ? null : extras.getString(PRODUCT_ID);
	}

	/**
	 * {@inheritDoc}
	 * */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other result code leaves this screen open.
		if (resultCode == CLOSE) {
			setResult(CLOSE);
			finish();
		}
	}

	/**
	 * Sets the header text using the specified string resource.
	 * @param resId
	 */
	void setHeader(int resId) {
		setHeader(getString(resId));
	}

	/**
	 * Sets the header text using the specified string.
	 * @param title
	 */
	private void setHeader(String title) {
		TextView tv = (TextView) findViewById(R.id.header_title);
		if (tv != null) {
			tv.setText(title);
		}
	}

	/**
	 * Displays the progress bar.
	 */
	void showProgress() {
		View progress = findViewById(R.id.progress);
		if (progress != null) {
			progress.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Hides the progress bar.
	 */
	void hideProgress() {
		View progress = findViewById(R.id.progress);
		if (progress != null) {
			progress.setVisibility(View.GONE);
		}
	}

	/**
	 * Returns true if the PressPlus Border has been initialized.
	 * @return	true if the PressPlus Border has been initialized.
	 */
	public boolean borderExists() {
		return PressPlus.GetInstance().hasActiveBorder();
	}

	/**
	 * Returns the PressPlus Border that has been initialized.
	 * @return	the PressPlus Border that has been initialized.
	 */
	Border getBorder() {
		return PressPlus.GetInstance().getActiveBorder();
	}

	/**
	 * Returns the current Product for this content.
	 * @return	the current Product for this content.
	 */
	Product getProduct() {
		// The product is matched case-insensitively against the active border's products. Returns
		// null when there is no ID or no match.
		if (productID != null) {
			ArrayList<Product> products = getBorder().getProducts();
			for (Product product : products) {
				if (productID.equalsIgnoreCase(product.getID())) {
					return product;
				}
			}
		}
		return null;
	}

	public Zone getZone() {
		String zoneID = PressPlus.GetInstance().getActiveZoneID();
		return Zone.WithID(zoneID);
	}

	/**
	 * Sends the user to the correct screen based on whether they've already
	 * set up their account.
	 */
	void goToAddressOrPaymentFor(Product product) {
		// Routing order: no logged-in user goes to account creation, a print product to address
		// entry, a free product subscribes at once, and anything else goes to payment.
		User user = PressPlus.GetInstance().loggedIn() ? PressPlus.GetInstance().getCurrentUser() : null;
		Intent i;
		if (user == null) {
			// Set up the user's PressPLus account:
			i = new Intent(this, CreateAccount.class);
		} else if (product != null && product.isPSC()) {
			// This is a print-product, so find or confirm the user's shipping address:
			i = new Intent(this, user.hasAddresses() ? ChooseAddress.class : ConfirmAddress.class);
		} else if (product != null && product.isFree()) {
			// PaymentTask subscribes to productID, so it is set to this product first.
			productID = product.getID();
			new PaymentTask().execute("");
			return;
		} else {
			// This is a digital product, so set up the user's credit/debit card for payment:
			i = new Intent(this, user.hasPaymentMethods() ? ChoosePayment.class : Payment.class);
		}
		i.putExtra(CONTENT_ID, contentID);
		i.putExtra(PRODUCT_ID, product == null ? null : product.getID());
		// Every screen uses request code 0; onActivityResult looks only at the result code.
		startActivityForResult(i, 0);
	}

	class AddAddressTask extends AsyncTask<String, Integer, String> {

		@Override
		protected void onPreExecute() {
			showProgress();
		}

		@Override
		protected String doInBackground(String... params) {
			String first = "" + ((TextView) findViewById(R.id.pp_first_name)).getText();
			String last = "" + ((TextView) findViewById(R.id.pp_last_name)).getText();
			String company = "" + ((TextView) findViewById(R.id.pp_company_name)).getText();
			String address = "" + ((TextView) findViewById(R.id.pp_address)).getText();
			String city = "" + ((TextView) findViewById(R.id.pp_city)).getText();
			String state = "" + ((Spinner) findViewById(R.id.pp_state_province)).getSelectedItem();
			String postal = "" + ((TextView) findViewById(R.id.pp_zip_postal)).getText();
			String phone = "" + ((TextView) findViewById(R.id.pp_phone)).getText();
			int selectedCountry = ((Spinner) findViewById(R.id.pp_country)).getSelectedItemPosition();
			// Spinner positions index into pp_country_codes, so that array must list countries in
			// the spinner's order.
			String country = getResources().getStringArray(R.array.pp_country_codes)[selectedCountry];
			return PressPlus.GetInstance().AddPrintAddress(first, last, company, address, city, state, postal, country, phone);
		}

		@Override
		protected void onPostExecute(String error) {
			hideProgress();
			if (error == null) {
				User user = PressPlus.GetInstance().loggedIn() ? PressPlus.GetInstance().getCurrentUser() : null;
				// If this user is already registered, send them to payment, else create an account:
				if (user == null) {
					startActivityForResult(new Intent(PPActivity.this, CreateAccount.class), 0);
				}
				// If this is a free item, complete the transaction, else display payment options:
				else if (getProduct().isFree()) {
					new PaymentTask().execute("");
				} else if (user != null) {
					Intent i = new Intent(PPActivity.this, user.hasPaymentMethods() ? ChoosePayment.class : Payment.class);
					i.putExtra(CONTENT_ID, contentID);
					i.putExtra(PRODUCT_ID, productID);
					startActivityForResult(i, 0);
				}
			} else {
				Util.DoToast(PPActivity.this, error, Toast.LENGTH_LONG);
			}
		}
	}

	class PaymentTask extends AsyncTask<String, Integer, String> {

		@Override
		protected void onPreExecute() {
			showProgress();
		}

		@Override
		protected String doInBackground(String... params) {
			// A null result means the subscription succeeded. Otherwise it holds the error text.
			return PressPlus.GetInstance().subscribe(productID);
		}

		@Override
		protected void onPostExecute(String error) {
			hideProgress();
			if (error != null) {
				Util.DoToast(PPActivity.this, error, Toast.LENGTH_LONG);
			} else {
				// The confirmation screen receives the same content and product IDs.
				Intent i = new Intent(PPActivity.this, PaymentConfirmation.class);
				i.putExtra(PPAbstractActivity.CONTENT_ID, contentID);
				i.putExtra(PPAbstractActivity.PRODUCT_ID, productID);
				startActivityForResult(i, 0);
			}
		}
	}
}
