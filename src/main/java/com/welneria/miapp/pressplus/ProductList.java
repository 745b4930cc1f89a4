/*
 * Lets the user pick one product from a list and continue to address or payment entry. onCreate
 * shows the products at once when the shared instance already has them. Otherwise it starts a
 * background task that fetches them and shows them after a null (success) result. Each row shows
 * the name and formatted fee, a radio button that records the row index in selected, and a link
 * that opens ProductDetails for that row. Next reads selected, so it only moves on after a radio
 * button has been tapped.
 */
package com.welneria.miapp.pressplus;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.welneria.miapp.R;
import com.pressplus.android.PressPlus;
import com.pressplus.android.activities.PPAbstractActivity;
import com.pressplus.android.model.Product;
import com.pressplus.android.util.Util;

import java.text.NumberFormat;
import java.util.List;

public class ProductList extends PPActivity
{
	/**
	 * Filled by displayProducts, and both the adapter and the Next handler index into it, so it
	 * must be set before the adapter is built.
	 */
	private List<Product> products;
	/**
	 * Index into products of the chosen row; -1 means nothing has been chosen yet, which Next
	 * answers with a prompt.
	 */
	private int selected = -1;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pp_product_list);
		setHeader(R.string.pp_plan_options);
		
		PressPlus pp = PressPlus.GetInstance();
		if (pp.hasProducts()) {
			displayProducts();
		} else {
			// doInBackground never reads the String argument; the list is built only once the
			// fetch completes.
			new ProductListTask().execute(new String[]{""});
		}
	}

	private void displayProducts()
	{
		// Assigned before the adapter is created, because the adapter's constructor passes this
		// list to its superclass.
		products = getBorder().getProducts();

		ListView lv = (ListView)findViewById(android.R.id.list);
		lv.setAdapter(new ProductAdapter());
		
		View back = findViewById(R.id.pp_back);
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				finish();
			}
		});
		
		View next = findViewById(R.id.pp_next);
		next.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// if no product is selected then display a toast that prompts the user to select one.
				if (selected < 0) {
					Util.DoToast(ProductList.this, R.string.pp_please_select);
				} else {
					goToAddressOrPaymentFor(products.get(selected));
				}
			}
		});

	}
	
	private class ProductAdapter extends ArrayAdapter<Product>
	{

		/**
		 * Backs the list view with the same products list that getView and the Next handler index
		 * into.
		 */
		public ProductAdapter()
		{
			super(ProductList.this, R.layout.pp_product_list_row, products);
		}

		@Override
		public View getView(final int position, View v, ViewGroup parent)
		{
			// Reuses a recycled row when the list offers one; inflating with attachToRoot false
			// leaves it to the list view to add the row.
			if (v == null) {
				LayoutInflater inflater = getLayoutInflater();
				v = inflater.inflate(R.layout.pp_product_list_row, parent, false);
			}
			Product product = products.get(position);
			
			TextView tv = (TextView)v.findViewById(R.id.pp_product_name);
			tv.setText(Html.fromHtml(product.getName()));
		    
			tv = (TextView)v.findViewById(R.id.pp_product_price);
			NumberFormat formatter = NumberFormat.getCurrencyInstance();
			tv.setText(formatter.format(product.getFee()));
		
			RadioButton rb = (RadioButton)v.findViewById(R.id.pp_product_button);
			// The listener captures this row's position, so tapping the radio stores that index
			// rather than the row view.
			rb.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					selectProduct(position);
				}
			});

			View link = v.findViewById(R.id.pp_product_link);
			link.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					Intent i = new Intent(ProductList.this, ProductDetails.class);
					// Passes on the content and product IDs, and ProductDetails looks the product
					// up by that ID in the same product list.
					i.putExtra(PPAbstractActivity.CONTENT_ID, contentID);
					i.putExtra(PPAbstractActivity.PRODUCT_ID, product.getID());
					startActivityForResult(i, 0);
				}
			});

			return v;
		}
	}

	private class ProductListTask extends AsyncTask<String, Integer, String>
	{
		protected void onPreExecute()
		{
			showProgress();
		}
		
		protected String doInBackground(String... params)
		{
			// Returns null on success and an error message otherwise, and onPostExecute uses that
			// to choose between showing the list and a long toast.
			return PressPlus.GetInstance().getProductList();
		}

		protected void onPostExecute(String result)
		{
			hideProgress();
			
			if (result == null) {
				displayProducts();
			} else {
				Util.DoToast(ProductList.this, result, Toast.LENGTH_LONG);
			}
		}
	}

	private void selectProduct(int position)
	{
		ListView lv = (ListView)findViewById(android.R.id.list);
		
		// Unchecks the previously chosen radio when its row is on screen, so only one appears
		// checked. For example, with selected 7 and the first visible row at position 5, child 2
		// is unchecked; the tapped radio has already checked itself.
		if (selected >= 0) {
			// only visible rows have child views; index is relative to the first visible row
			View v = lv.getChildAt(selected - lv.getFirstVisiblePosition());
			if (v != null) {
				RadioButton rb = (RadioButton)v.findViewById(R.id.pp_product_button);
				rb.setChecked(false);
			}
		}
		selected = position;
	}
}
