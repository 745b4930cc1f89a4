package com.welneria.miapp.utils;

import android.content.ActivityNotFoundException;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.URLSpan;
import android.view.View;

import com.welneria.miapp.logging.Logger;

/**
 * A URLSpan whose tap does nothing, instead of crashing, when no app can open the link.
 */
public class SafeURLSpan extends URLSpan {

    public SafeURLSpan(String url) {
        super(url);
    }

    @Override
    public void onClick(View widget) {
        try {
            super.onClick(widget);
        } catch (ActivityNotFoundException e) {
            Logger.warn("No app can open " + getURL());
        }
    }

    /**
     * Parses HTML and swaps every URLSpan for a SafeURLSpan.
     */
    public static CharSequence parseSafeHtml(String html) {
        SpannableStringBuilder text = new SpannableStringBuilder(Html.fromHtml(html));

        for (URLSpan span : text.getSpans(0, text.length(), URLSpan.class)) {
            int start = text.getSpanStart(span);
            int end = text.getSpanEnd(span);
            text.removeSpan(span);
            text.setSpan(new SafeURLSpan(span.getURL()), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return text;
    }
}
