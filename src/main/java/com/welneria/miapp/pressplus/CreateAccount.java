/*
 * Registers a new reader account. onCreate wires the buttons and fills the security-question
 * spinner, whose first entry is swapped for a prompt string until the user picks another question.
 * Next runs validateInput, which reports problems in stages as toasts: email and password first,
 * then the question and answer, then the terms checkbox. Only when every stage passes does
 * CreateAccountTask read the form in the background and call PressPlus CreateAccount. A null
 * result counts as success and moves on through goToAddressOrPaymentFor; any other result is shown
 * to the user as a toast.
 */
package com.welneria.miapp.pressplus;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.welneria.miapp.R;
import com.pressplus.android.PressPlus;
import com.pressplus.android.model.Border;
import com.pressplus.android.util.Settings;
import com.pressplus.android.util.Util;

public class CreateAccount extends PPActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pp_create_account);
		setHeader(R.string.pp_account_creation);

		findViewById(R.id.pp_next).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (validateInput()) {
					// Starts the background request only after every validation stage has passed.
					new CreateAccountTask().execute();
				}
			}
		});

		findViewById(R.id.pp_back).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		findViewById(R.id.pp_terms_link).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Opens the terms page in an external viewer; this screen stays on the back stack.
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.mypressplus.com/readers/terms"));
				startActivity(i);
			}
		});

		findViewById(R.id.pp_opt_in_link).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.mypressplus.com/readers/privacy"));
				startActivity(i);
			}
		});

		// Without an active border, fall back to the default border's security questions
		// (Settings.GetDefaultSecurityQuestions() passed into GetSecurityQuestionsFrom()).
		String[] questions = null;
		if (getBorder() != null) {
			questions = getBorder().getSecurityQuestions();
		} else {
			questions = Border.GetSecurityQuestionsFrom(Settings.GetDefaultSecurityQuestions());
		}
		// The real first question is saved before index 0 is overwritten, so the selection
		// listener below can put it back.
		final String firstQuestion = questions[0];
		// Position 0 now holds the prompt text, and validateInput rejects any selection whose text
		// equals this prompt.
		questions[0] = getString(R.string.pp_security_question);

		Spinner spinner = (Spinner) findViewById(R.id.pp_security_question);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(
				this, android.R.layout.simple_spinner_item, questions);
		adapter.setDropDownViewResource(R.layout.pp_spinner_item);
		spinner.setAdapter(adapter);
		final String[] adapterQuestions = questions;
		// The adapter reads from this same array. The user's first pick of another question writes
		// the real first question back, so the prompt only appears until then; the spinner's own
		// first selection of position 0 keeps it.
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if (position > 0) adapterQuestions[0] = firstQuestion;
			}
			public void onNothingSelected(AdapterView<?> parent) {}
		});

	}

	private boolean validateInput() {
		StringBuilder errorMessage = new StringBuilder();

		TextView tvEmail = (TextView) findViewById(R.id.pp_email);
		String email = "" + tvEmail.getText();
		// The email must be 7 to 75 characters long; both bounds are inclusive.
		if (email.length() < 7) {
			errorMessage.append(getString(R.string.pp_email_too_short) + "\n\n");
		}
		if (email.length() > 75) {
			errorMessage.append(getString(R.string.pp_email_too_long) + "\n\n");
		}
		if (!email.matches("[_A-Za-z0-9\\.-]+@.+\\.[a-z]+")) {	// foo@bar.com
			errorMessage.append(getString(R.string.pp_invalid_email) + "\n\n");
		}

		TextView tvPassword = (TextView) findViewById(R.id.pp_password);
		String password = "" + tvPassword.getText();
		// The password must be 6 to 20 characters long.
		if (password.length() < 6) {
			errorMessage.append(getString(R.string.pp_password_too_short) + "\n\n");
		}
		if (password.length() > 20) {
			errorMessage.append(getString(R.string.pp_password_too_long) + "\n\n");
		}
		// Every character must come from the allowed set, so a password with a space or a tilde is
		// rejected whatever its length.
		if (!password.matches("[_A-Za-z0-9;,!@#%\\&\\$\\*\\(\\)\\-\\|\\+\\.]+")) {	// alphanumeric and ;,!@#%&$*()-|+.
			errorMessage.append(getString(R.string.pp_invalid_password) + "\n\n");
		}

		boolean valid = false;
		// Later stages run only when this one found nothing, so the user sees at most one group of
		// errors per tap.
		if (errorMessage.length() > 0) {
			Util.DoToast(CreateAccount.this, errorMessage.toString(), Toast.LENGTH_LONG);
		} else {
			String question = "" + ((Spinner) findViewById(R.id.pp_security_question)).getSelectedItem();
			// Once the listener has restored the real first question, choosing position 0 again
			// shows that question and passes this check.
			if (getString(R.string.pp_security_question).equals(question)) {
				errorMessage.append(getString(R.string.pp_invalid_security_question) + "\n\n");
			}
			String answer = "" + ((TextView) findViewById(R.id.pp_security_answer)).getText();
			// The answer needs at least 4 characters; it has no upper limit and no character
			// check.
			if (answer.length() < 4) {
				errorMessage.append(getString(R.string.pp_invalid_security_answer) + "\n\n");
			}
			if (errorMessage.length() > 0) {
				Util.DoToast(CreateAccount.this, errorMessage.toString(), Toast.LENGTH_LONG);
			} else {
				CheckBox toc = ((CheckBox) findViewById(R.id.pp_terms_and_conditions));
				if (!toc.isChecked()) {
					// This is the last stage and adds a single message, so no trailing newlines
					// are appended.
					errorMessage.append(getString(R.string.pp_terms_not_checked));
				}
				if (errorMessage.length() > 0) {
					Util.DoToast(CreateAccount.this, errorMessage.toString(), Toast.LENGTH_LONG);
				} else {
					valid = true;
				}
			}
		}

		return valid;
	}

	private class CreateAccountTask extends AsyncTask<String, Integer, String> {

		@Override
		protected void onPreExecute() {
			showProgress();
		}

		@Override
		protected String doInBackground(String... params) {
			String first = "" + ((TextView) findViewById(R.id.pp_first_name)).getText();
			String last = "" + ((TextView) findViewById(R.id.pp_last_name)).getText();
			String email = "" + ((TextView) findViewById(R.id.pp_email)).getText();
			String password = "" + ((TextView) findViewById(R.id.pp_password)).getText();
			int selectedQuestionIndex = ((Spinner) findViewById(R.id.pp_security_question)).getSelectedItemPosition();
			// The question ID sent to the server is the 1-based spinner position: position 0
			// becomes "1", and position 2 becomes "3".
			String questionID = "" + (selectedQuestionIndex + 1);
			String answer = "" + ((TextView) findViewById(R.id.pp_security_answer)).getText();
			// String concatenation turns the checkbox state into "true" or "false".
			String optIn = "" + ((CheckBox) findViewById(R.id.pp_marketing_opt_in)).isChecked();
			// The caller treats a null return as success and any non-null return as an error
			// message to display.
			return PressPlus.GetInstance().CreateAccount(first, last, email, password, questionID, answer, optIn);
		}

		@Override
		protected void onPostExecute(String error) {
			hideProgress();
			if (error == null) {
				// Routing depends on the product. Print products go to the address screens and
				// free products are subscribed to straight away. All other cases go to payment. If
				// no logged-in user is found, this screen opens again.
				goToAddressOrPaymentFor(getProduct());
			} else {
				Util.DoToast(CreateAccount.this, error, Toast.LENGTH_LONG);
			}
		}
	}

}
