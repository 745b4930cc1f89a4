/*
 * Operations a section-front ad view exposes: lifecycle forwarding, ad requests, a listener and a
 * size.
 */
package com.welneria.miapp.ads;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;

interface SectionFrontAdViewInterface {
	void onDestroy();
	void onPause();
	void onResume();
	void requestAd();
	void setAdListener(AdListener listener);
	void setSize(AdSize size);
}
