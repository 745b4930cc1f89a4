/*
 * Collects an email and password, checks them locally, then authenticates in the background and
 * finishes with a result code the calling activity can read. Back finishes with RESULT_CANCELED.
 * Sign In runs isValidInput and, only if it passes, starts AuthenticateTask with the field text. A
 * null reply finishes with RESULT_OK, and a reply containing "isn't authorized" finishes with
 * RESULT_NOT_AUTHORIZED. Any other reply keeps the screen open and shows an error dialog, while
 * Forgot Password opens a fixed web page.
 */
package com.welneria.miapp.pressplus;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.welneria.miapp.R;
import com.pressplus.android.PressPlus;
import com.pressplus.android.util.Util;

public class SignIn extends PPActivity
{

	/**
	 * Returned when the reply says the account isn't authorized; it differs from RESULT_OK (-1)
	 * and RESULT_CANCELED (0), so callers can tell all three outcomes apart.
	 */
	public static final int RESULT_NOT_AUTHORIZED = 111;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pp_sign_in);
		setHeader(R.string.pp_sign_in);
	
		View back = findViewById(R.id.pp_back);
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});

		View signin = findViewById(R.id.pp_sign_in);
		signin.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				if (isValidInput()) {
					TextView tvEmail = (TextView)findViewById(R.id.pp_email);
					TextView tvPassword = (TextView)findViewById(R.id.pp_password);
					// Concatenating with "" turns each CharSequence from getText into a String,
					// and AuthenticateTask reads the params in email, password order.
					new AuthenticateTask().execute(""+tvEmail.getText(), ""+tvPassword.getText());
				}
			}
		});
		
		View forgotPassword = findViewById(R.id.pp_forgot_password);
		forgotPassword.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				String forgotURI = "https://accounts.mypressplus.com/forgotPassword.html";
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(forgotURI));
				startActivity(i);
			}
		});
	}

	/**
	 * Ignores id and always builds the same non-cancelable alert about unrecognized credentials,
	 * so showDialog(-111) gets this dialog; OK only dismisses it.
	 */
	protected Dialog onCreateDialog(int id)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getString(R.string.pp_unrecognized))
				.setCancelable(false)
				.setTitle("Error")
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setPositiveButton(getString(R.string.pp_ok), new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int id)
					{
						dialog.cancel();
					}
				});
		return builder.create();
	}
	
	private boolean isValidInput()
	{
		// Every check runs and appends its own message, so one toast can list several problems,
		// each followed by a blank line.
		boolean valid = true;
        StringBuilder errorMessage = new StringBuilder();        
		TextView tvEmail = (TextView)findViewById(R.id.pp_email);
		String email = ""+tvEmail.getText();
		if (email.length() < 7) { 
			errorMessage.append(getString(R.string.pp_email_too_short)+"\n\n");   
		}
		if (email.length() > 75) { 
            errorMessage.append(getString(R.string.pp_email_too_long)+"\n\n");   
		}
		if (! email.matches("[_A-Za-z0-9\\.-]+@.+\\.[a-z]+")) { 
			errorMessage.append(getString(R.string.pp_invalid_email)+"\n\n");          
	    }              
		TextView tvPassword = (TextView)findViewById(R.id.pp_password);
		// allow for special characters
		String password = ""+tvPassword.getText();
		// An empty password triggers two messages: too short here, and invalid from the pattern
		// below, which needs at least one character.
		if (password.length() < 6) { 
			errorMessage.append(getString(R.string.pp_password_too_short)+"\n\n");   
		}
		if (password.length() > 20) { 
			errorMessage.append(getString(R.string.pp_password_too_long)+"\n\n");   
		}
         
	    // A space or any character outside the listed set, such as a quote, makes the password
	    // invalid even when its length is within 6 to 20.
	    if (! password.matches("[_A-Za-z0-9;,!@#%\\&\\$\\*\\(\\)\\-\\|\\+\\.]+")) { 
	    	errorMessage.append(getString(R.string.pp_invalid_password)+"\n\n"); 
	    }
	    if (errorMessage.length() > 0) {
	    	Util.DoToast(this, errorMessage.toString(),  Toast.LENGTH_LONG); 
				valid = false;
		}            
       	          
		return valid;
	}
	
	private class AuthenticateTask extends AsyncTask<String, Integer, String>
	{
		protected void onPreExecute()
		{
			showProgress();
		}
		
		protected String doInBackground(String... params)
		{
			String email = params[0];
			String password = params[1];

			PressPlus presspaq = PressPlus.GetInstance();
			return presspaq.authenticate(email, password);
		}

		protected void onPostExecute(String message)
		{
			hideProgress();
			
			if (message == null) {
				setResult(RESULT_OK);
				finish();
			} else {
				// The outcome depends on a substring of the reply text; any other non-null text
				// keeps the screen open and shows the dialog built in onCreateDialog.
				if (message.indexOf("isn't authorized") >= 0) {
					setResult(RESULT_NOT_AUTHORIZED);
					finish();
				} else {
					showDialog(-111);
				}
			}
		}

	}

}
