/*
 * Shows the subscription cover page in a WebView, with buttons to decline, sign in or out, and see
 * purchase options. onCreate draws the page at once with empty cover HTML, while CoverTask fetches
 * the lightbox message in the background and then redraws. showCover rebuilds the whole page from
 * the login state, the passed access status and the fetched HTML. It runs again after sign-in,
 * sign-out and task completion.
 */
package com.welneria.miapp.pressplus;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.welneria.miapp.R;
import com.pressplus.android.PressPlus;
import com.pressplus.android.util.Util;

public class Cover extends PPActivity
{
    /**
     * Request codes for the sign-in and options screens; only SIGN_IN results are handled in
     * onActivityResult.
     */
    private static int SIGN_IN = 111;
    private static int SEE_OPTIONS = 222;

    private String coverHTML = "";
    /**
     * Read from the intent, and stays 0 when there are no extras.
     */
    private int accessStatus;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pp_cover);
        setHeader(R.string.pp_subscribe_now);

        if (getIntent().getExtras() != null)
        {
            final Bundle extras = getIntent().getExtras();
            accessStatus = extras.getInt(ACCESS_STATUS);
        }

		new CoverTask().execute("");

        View no = findViewById(R.id.pp_no_thanks);
        no.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)
			{
				finish();
			}
        });

        View options = findViewById(R.id.pp_see_options);
        options.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)
			{
				Intent i = new Intent(Cover.this, ProductList.class);
				i.putExtra(CONTENT_ID, contentID);
		        startActivityForResult(i, SEE_OPTIONS);
			}
        });

		showCover();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Closing while still logged out sends a local close_activity broadcast to any registered
        // receivers.
        if(!PressPlus.GetInstance().loggedIn()) {
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("close_activity"));
        }
    }

    private void showCover()
    {
    	TextView nothanks = (TextView) findViewById(R.id.pp_no_thanks);
    	nothanks.setText(R.string.pp_no_thanks);
    	// No Thanks is hidden when an active border exists and its stop flag is set.
    	if (PressPlus.GetInstance().hasActiveBorder() && PressPlus.GetInstance().getActiveBorder().getStop())
    	{
        	nothanks.setVisibility(View.GONE);
    	}

    	String prefix = "";

        TextView signin = (TextView) findViewById(R.id.pp_sign_in);
        String email = PressPlus.GetInstance().getActiveUserEmail();
        if (email == null)
        {
	        signin.setText(R.string.pp_sign_in);
	        signin.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v)
				{
					Intent i = new Intent(Cover.this, SignIn.class);
					i.putExtra(CONTENT_ID, contentID);
			        startActivityForResult(i, SIGN_IN);
				}
	        });
        }
        else
        {
	        prefix = "<P><center><b>" + getString(R.string.pp_signed_in_as) + " " + email + "</b></center></P><HR/>";
	        String statusString = "";
	        // Statuses 11, 44 and 55 each pick a different not-authorized message. Any other
	        // status still adds the paragraph and rule, but leaves the paragraph empty.
	        if (accessStatus == 11)
	        {
	        	statusString = getString(R.string.pp_not_authorized_server);
	        }
	        else if (accessStatus == 44)
	        {
	        	statusString = getString(R.string.pp_not_authorized_threshold);
	        }
	        else if (accessStatus == 55)
	        {
	        	statusString = getString(R.string.pp_not_authorized_expired);
	        }

	        prefix += "<P>" + statusString + "</P><HR/>";

	        signin.setText(R.string.pp_sign_out);
	        signin.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v)
				{
					// Logs out and redraws in place, which turns the button back into sign in.
					PressPlus.GetInstance().logOut();
	        		Util.DoToast(Cover.this, R.string.pp_signed_out);
					showCover();
				}
	        });
        }

        WebView web = (WebView) findViewById(R.id.pp_cover_web);
        // The header prefix goes before the fetched HTML. Until CoverTask finishes, coverHTML is
        // empty and only the prefix shows.
        web.loadDataWithBaseURL("local", "<html><head></head><body>" + prefix + coverHTML + "</body></html>", "text/html", "utf-8", null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // RESULT_OK closes the cover only if the user is now logged in; otherwise the page is
        // redrawn. Result code 111 redraws and shows a not-authorized toast.
        if (requestCode == SIGN_IN)
    	{
    		if (resultCode == Activity.RESULT_OK)
    		{
	    		if (PressPlus.GetInstance().loggedIn())
	    		{
		        	Util.DoToast(this, getString(R.string.pp_signed_in));
					finish();
	    		}
	    		else
	    		{
	    			showCover();
	    		}
    		}
    		else if (resultCode == 111)
    		{
    			showCover();

    			Util.DoToast(this, getString(R.string.pp_not_authorized));
    		}
    	}
    }

	private class CoverTask extends AsyncTask<String, Integer, String>
	{
		@Override
		protected void onPreExecute()
		{
			showProgress();
		}

		@Override
		protected String doInBackground(String... params)
		{
			// Spins on the background thread, re-reading the clock, until an active border appears
			// or 3000 ms pass. The message is read either way.
			long start = System.currentTimeMillis();
			long now = System.currentTimeMillis();

			// wait for lightbox to load
			while (now - start < 3000 && !PressPlus.GetInstance().hasActiveBorder())
			{
				now = System.currentTimeMillis();
			}

			return PressPlus.GetInstance().getCurrentLightboxMessage();
		}

		@Override
		protected void onPostExecute(String result)
		{
			hideProgress();
			// Runs on the main thread after the progress indicator is hidden, then stores the HTML
			// and redraws.
			coverHTML = result;
			showCover();
		}
	}
}
