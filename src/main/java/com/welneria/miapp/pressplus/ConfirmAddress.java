/*
 * Collects the name and phone for a new address, with first and last name prefilled from any
 * passed in the intent, and starts AddAddressTask once validation passes. Back closes the screen
 * without saving.
 */
package com.welneria.miapp.pressplus;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.welneria.miapp.R;
import com.pressplus.android.util.Util;

public class ConfirmAddress extends PPActivity
{

    private static final String USER_FIRST_NAME = "firstName";
    private static final String USER_LAST_NAME = "lastName";

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pp_confirm_address);

        setHeader(R.string.pp_address_confirmation);

        Bundle extras = getIntent().getExtras();
        // Extras may be absent, so each read falls back to null; a null name leaves its field
        // empty.
        productID = extras == null ? null : extras.getString(PRODUCT_ID);

        String defaultFirstName = extras == null ? null : extras.getString(USER_FIRST_NAME);
        TextView fname = (TextView) findViewById(R.id.pp_first_name);
        fname.setText(defaultFirstName);

        String lastName = extras == null ? null : extras.getString(USER_LAST_NAME);
        TextView lname = (TextView) findViewById(R.id.pp_last_name);
        lname.setText(lastName);

        View next = findViewById(R.id.pp_next);
        next.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)
			{
				// The task starts only after validateInput succeeds, so invalid input never
				// reaches it.
				if (validateInput())
				{
					new AddAddressTask().execute();
				}
			}
        });

        View back = findViewById(R.id.pp_back);
        back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)
			{
				finish();
			}
        });
    }

    /**
     * Gathers every error into one message and shows it in a single long toast. Returns false when
     * any error was found.
     */
    private boolean validateInput()
    {
    	boolean valid = true;
    	String errorMessage = "";
    	TextView tvPhone = (TextView) findViewById(R.id.pp_phone);

    	// Only digits count. For example, (555) 123-4567 keeps 5551234567, which is ten digits and
    	// passes, while a leading country code makes eleven and fails.
    	if ((tvPhone.getText() + "").replaceAll("\\D+", "").length() != 10)
    	{
    		errorMessage += getString(R.string.pp_invalid_phone) + "\n\n";
    	}

    	if (errorMessage.length() > 0)
    	{
    		valid = false;
        	Util.DoToast(this, errorMessage, Toast.LENGTH_LONG);
    	}

    	return valid;
    }
}
