// Stand-in for the PressPlus SDK's base screen: the extras its screens pass to each other.
package com.pressplus.android.activities;

import android.app.Activity;

public class PPAbstractActivity extends Activity {
    public static final String CONTENT_ID = "pp_content_id";
    public static final String PRODUCT_ID = "pp_product_id";
    public static final String ACCESS_STATUS = "pp_access_status";
}
