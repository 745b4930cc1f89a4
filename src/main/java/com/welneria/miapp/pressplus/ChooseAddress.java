/*
 * Lets the user pick a saved address or choose to enter a new one, then routes to the next
 * purchase step. Saved addresses fill a ListView through an inner adapter. The row radio buttons
 * and the separate new-address button share one selected index: 0 to count-1 means a row, and
 * count means the new-address button. selectAddress unchecks the old choice before storing the new
 * index, and the Next handler reads that index to pick the following screen.
 */
package com.welneria.miapp.pressplus;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.welneria.miapp.R;
import com.pressplus.android.PressPlus;
import com.pressplus.android.model.User;
import com.pressplus.android.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChooseAddress extends PPActivity
{
	private List<HashMap<String, String>> addresses;
	/**
	 * Starts at -1, meaning nothing is chosen; Next shows a prompt and goes nowhere while it stays
	 * negative.
	 */
	private int selected = -1;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pp_choose_address);

    	User user = PressPlus.GetInstance().getCurrentUser();
    	setHeader(user == null ? R.string.pp_no_user_info : R.string.pp_choose_address);
		// With no current user an empty list is used, so the adapter shows no rows and only the
		// new-address button can be chosen.
		this.addresses = user == null ? new ArrayList<HashMap<String, String>>() : user.getAddresses();

    	View back = findViewById(R.id.pp_back);
        back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)
			{
				finish();
			}
        });

        View next = findViewById(R.id.pp_next);
        next.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)
			{
				if (selected < 0)
				{
	        		Util.DoToast(ChooseAddress.this, R.string.pp_please_select);
				}
				else
				{
					ListView lv = (ListView) findViewById(android.R.id.list);
					// An index equal to the row count means the new-address button. For example,
					// with 3 addresses, index 3 opens the address form, while 0 to 2 take the
					// branch below.
					if (selected == lv.getCount())
					{
						Intent i = new Intent(ChooseAddress.this, com.welneria.miapp.pressplus.ConfirmAddress.class);
				        i.putExtra(CONTENT_ID, contentID);
				        i.putExtra(PRODUCT_ID, productID);
				        startActivityForResult(i, 0);
					}
					else
					{
						// The user is read only while logged in; with no user, account creation is
						// started and nothing else.
						User user = PressPlus.GetInstance().loggedIn() ? PressPlus.GetInstance().getCurrentUser() : null;
						// Order matters here. Account creation is checked first, then a free
						// product goes straight to the payment task, and only a paid product
						// reaches the payment screens.
						if (user == null) startActivityForResult(new Intent(ChooseAddress.this, CreateAccount.class), 0);
						else if (getProduct().isFree())
						{
							new PaymentTask().execute("");
						}
						else if (user != null)
						{
							// A user with saved payment methods picks one of them; otherwise the
							// payment entry screen opens.
							Intent i = new Intent(ChooseAddress.this, user.hasPaymentMethods() ? ChoosePayment.class : com.welneria.miapp.pressplus.Payment.class);
					        i.putExtra(CONTENT_ID, contentID);
					        i.putExtra(PRODUCT_ID, productID);
					        startActivityForResult(i, 0);
						}
					}
				}
			}
        });

        View newButton = findViewById(R.id.pp_new_address_button);
        newButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)
			{
				ListView lv = (ListView) findViewById(android.R.id.list);
				// The row count is one past the last row, so passing it marks the new-address
				// button.
				selectAddress(lv.getCount());
			}
        });

        ListView lv = (ListView) findViewById(android.R.id.list);
        lv.setAdapter(new AddressAdapter());
    }

    /**
     * Unchecks whichever button held the old index, then stores the new one. The clicked radio
     * button checks itself on click, so this method never checks it.
     */
    private void selectAddress(int position)
    {
    	ListView lv = (ListView) findViewById(android.R.id.list);
    	if (selected >= 0 && selected < lv.getCount())
    	{
    		// getChildAt takes an on-screen child index, so the first visible position is
    		// subtracted. For example, selected 5 with row 3 shown first gives child 2. A row
    		// scrolled off screen gives null and is skipped, and getView unchecks it when it is
    		// rebound.
    		View row = lv.getChildAt(selected - lv.getFirstVisiblePosition());
    		if (row != null) ((RadioButton) row.findViewById(R.id.pp_address_button)).setChecked(false);
    	}
    	else if (selected == lv.getCount())
    	{
    		RadioButton rb = (RadioButton) findViewById(R.id.pp_new_address_button);
    		rb.setChecked(false);
    	}
    	selected = position;
    }

    private class AddressAdapter extends ArrayAdapter<HashMap<String, String>>
    {
        public AddressAdapter()
        {
            super(ChooseAddress.this, R.layout.pp_choose_address_row, addresses);
        }

        /**
         * Reuses convertView when one is given and inflates a new row only otherwise, then fills
         * it from the address at this position.
         */
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            View v = convertView;
            if (v == null)
            {
                v = getLayoutInflater().inflate(R.layout.pp_choose_address_row, parent, false);
            }

            TextView tv = (TextView) v.findViewById(R.id.pp_address_text);
            HashMap<String, String> address = addresses.get(position);
            StringBuilder text = new StringBuilder();
            text.append(address.get("fullName"));
            text.append("\n");
            text.append(address.get("line1"));
            // line2 gets its own line only when it is present and not blank. The other keys are
            // appended as they are, so a missing one shows as the text null.
            if (address.get("line2") != null && address.get("line2").trim().length() > 0)
            {
	            text.append("\n");
	            text.append(address.get("line2"));
            }

            // Joins city, state and postal with spaces on one line; for example X, Y and 12345
            // give X Y 12345.
            text.append("\n" + address.get("city") + " " + address.get("state") + " " + address.get("postal"));
            text.append("\n");
            text.append(address.get("phone"));

            tv.setText(text.toString());

            RadioButton rb = (RadioButton) v.findViewById(R.id.pp_address_button);
            // The listener captures this row's position, so a recycled view is rebound to its
            // current row and shows whether that row is the chosen one.
            rb.setChecked(position == selected);
            rb.setOnClickListener(new View.OnClickListener() {
    			public void onClick(View v)
    			{
    				selectAddress(position);
    			}
            });

            return v;
        }
    }
}
