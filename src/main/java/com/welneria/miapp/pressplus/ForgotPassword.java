/*
 * Checks that the entered email passes the same length and pattern rules used during account
 * creation. Only then does it open the password-reset web page in an external viewer; the address
 * is checked here but is not passed to that page.
 */
package com.welneria.miapp.pressplus;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.welneria.miapp.R;
import com.pressplus.android.util.Util;

public class ForgotPassword extends PPActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pp_forgot_password);
		setHeader(R.string.pp_reset_password);

		findViewById(R.id.pp_back).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		findViewById(R.id.pp_submit).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (isValidInput()) {
					// This runs only when the email passed every check.
					Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://accounts.mypressplus.com/forgotPassword.html"));
					startActivity(i);
				}
			}
		});
	}

	private boolean isValidInput() {
		String errorMessage = "";
		boolean valid = true;

		TextView tvEmail = (TextView) findViewById(R.id.pp_email);
		String email = "" + tvEmail.getText();
		// An empty or malformed address can add several messages, which are joined into a single
		// toast.
		if (email.length() < 7) {
			errorMessage += getString(R.string.pp_email_too_short) + "\n\n";
		}
		if (email.length() > 75) {
			errorMessage += getString(R.string.pp_email_too_long) + "\n\n";
		}
		if (!email.matches("[_A-Za-z0-9\\.-]+@.+\\.[a-z]+")) {	// foo@bar.com
			errorMessage += getString(R.string.pp_invalid_email) + "\n\n";
		}
		// A non-empty message marks the input invalid; the toast shows every failed rule together.
		if (errorMessage.length() > 0) {
			Util.DoToast(ForgotPassword.this, errorMessage, Toast.LENGTH_LONG);
		    valid = false;
		}
		return valid;
	}

}
