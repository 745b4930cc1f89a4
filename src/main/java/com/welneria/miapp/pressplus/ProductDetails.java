/*
 * Shows one product chosen by the inherited productID. It scans the products from getBorder() for
 * an ID match that ignores case, then fills a summary line (the name plus the fee in the device's
 * currency format) and a description rendered from HTML. If nothing matches, it toasts a selection
 * prompt and closes. Otherwise Back closes the screen and Purchase passes the found product to the
 * inherited goToAddressOrPaymentFor.
 */
package com.welneria.miapp.pressplus;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.welneria.miapp.R;
import com.pressplus.android.model.Product;
import com.pressplus.android.util.Util;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;

public class ProductDetails extends PPActivity
{
	/**
	 * Stays null unless a match is found, and onCreate treats null as the signal to close the
	 * screen.
	 */
	private Product product = null;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pp_product_details);
		setHeader(R.string.pp_product_details);
		
		if (productID != null) {
			ArrayList<Product> products = getBorder().getProducts();
			Iterator<Product> it = products.iterator();
			while (it.hasNext()) {
				Product p = it.next();
				// The loop does not stop at the first hit, so if two products share an ID when
				// case is ignored, the later one in the list is kept.
				if (productID.equalsIgnoreCase(p.getID())) {
					product = p;
				}
			}
		}
		
		if (product == null) {
			Util.DoToast(this, R.string.pp_please_select);
			finish();
		} else {
			TextView tv = (TextView)findViewById(R.id.pp_product_summary);
			NumberFormat formatter = NumberFormat.getCurrencyInstance();
			tv.setText(product.getName() + "   " + formatter.format(product.getFee()));
			TextView tvDetails = (TextView)findViewById(R.id.pp_product_details);
			tvDetails.setText(Html.fromHtml(product.getDescription()));

			View back = findViewById(R.id.pp_back);
			back.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					finish();
				}
			});
			
			View next = findViewById(R.id.pp_purchase);
			next.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					ProductDetails.this.goToAddressOrPaymentFor(product);
				}
			});
		}	
	}
}
