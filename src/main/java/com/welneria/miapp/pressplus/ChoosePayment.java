/*
 * Lets the user pick a saved payment method or choose to enter a new one, then continues the
 * purchase. Saved methods fill a ListView through an inner adapter. The row radio buttons and the
 * separate new-payment button share one selected index: 0 to count-1 is a row, and count is the
 * new-payment button. selectPayment unchecks the old choice before storing the new index, and Next
 * reads it.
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

public class ChoosePayment extends PPActivity
{
	private List<HashMap<String, String>> payments;
	/**
	 * Starts at -1 until a button is chosen; Next shows a prompt while it stays negative.
	 */
	private int selected = -1;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pp_choose_payment);

    	User user = PressPlus.GetInstance().getCurrentUser();
    	setHeader(user == null ? R.string.pp_no_user_info : R.string.pp_choose_payment);
		// An empty list is used when there is no current user, which leaves only the new-payment
		// button selectable.
		this.payments = user == null ? new ArrayList<HashMap<String, String>>() : user.getPaymentMethods();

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
	        		Util.DoToast(ChoosePayment.this, R.string.pp_please_select);
				}
				else
				{
					ListView lv = (ListView) findViewById(android.R.id.list);
					// An index equal to the row count means the new-payment button. For example,
					// with 2 saved methods, index 2 opens the payment form.
					if (selected == lv.getCount())
					{
						Intent i = new Intent(ChoosePayment.this, com.welneria.miapp.pressplus.Payment.class);
				        i.putExtra(CONTENT_ID, contentID);
				        i.putExtra(PRODUCT_ID, productID);
				        startActivityForResult(i, 0);
					}
					else
					{
						// Any saved row goes straight to the payment task.
						new PaymentTask().execute("");
					}
				}
			}
        });

        View newButton = findViewById(R.id.pp_new_payment_button);
        newButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)
			{
				ListView lv = (ListView) findViewById(android.R.id.list);
				// Passing the row count, one past the last row, selects the new-payment button.
				selectPayment(lv.getCount());
			}
        });

        ListView lv = (ListView) findViewById(android.R.id.list);
        lv.setAdapter(new PaymentAdapter());
    }

    /**
     * Unchecks the button behind the old index, through its visible row or the new-payment button,
     * then stores the new index; the clicked radio button checks itself.
     */
    private void selectPayment(int position)
    {
    	ListView lv = (ListView) findViewById(android.R.id.list);
    	if (selected >= 0 && selected < lv.getCount())
    	{
    		// The row position is turned into a child index by subtracting the first visible
    		// position. A row scrolled off screen returns null, and getView unchecks it when it is
    		// rebound.
    		View row = lv.getChildAt(selected - lv.getFirstVisiblePosition());
    		if (row != null) ((RadioButton) row.findViewById(R.id.pp_payment_button)).setChecked(false);
    	}
    	else if (selected == lv.getCount())
    	{
    		RadioButton rb = (RadioButton) findViewById(R.id.pp_new_payment_button);
    		rb.setChecked(false);
    	}

    	selected = position;
    }

    private class PaymentAdapter extends ArrayAdapter<HashMap<String, String>>
    {
        public PaymentAdapter()
        {
            super(ChoosePayment.this, R.layout.pp_choose_payment_row, payments);
        }

        public View getView(final int position, View convertView, ViewGroup parent)
        {
            View v = convertView;
            if (v == null)
            {
                v = getLayoutInflater().inflate(R.layout.pp_choose_payment_row, parent, false);
            }

            TextView tv = (TextView) v.findViewById(R.id.pp_payment_text);
            HashMap<String, String> payment = payments.get(position);
            String holderName = payment.get("holder");
            // For example, holder H, type T and lastFour 4321 show as H on one line and T ending
            // in 4321 on the next.
            String cardInfo = "\n" + payment.get("type") + " ending in " + payment.get("lastFour");

            tv.setText(holderName + cardInfo);

            RadioButton rb = (RadioButton) v.findViewById(R.id.pp_payment_button);
            // Captures this row's position so a recycled view selects the right entry, and shows
            // whether that entry is the chosen one.
            rb.setChecked(position == selected);
            rb.setOnClickListener(new View.OnClickListener() {
    			public void onClick(View v)
    			{
    				selectPayment(position);
    			}
            });

            return v;
        }
    }
}
