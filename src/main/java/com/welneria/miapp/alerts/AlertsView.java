/*
 * Builds the alert bar from the config's alerts. setAlerts filters them through AlertsHelpers,
 * rebuilds one inflated row per remaining alert and keeps that filtered list. The close button
 * later marks every alert in the list as closed, then notifies the listener. A row whose alert has
 * no link hides its link view; otherwise the link opens through IntentHelpers.
 */
package com.welneria.miapp.alerts;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welneria.miapp.R;
import com.welneria.miapp.alerts.alert.AlertHelpers;
import com.welneria.miapp.serverconfig.models.Alert;
import com.welneria.miapp.utils.IntentHelpers;

import java.util.ArrayList;
import java.util.List;

/**
 * The alert bar above the sections pager: one row per displayable alert and a close button that
 * remembers the shown alerts as closed.
 */
public class AlertsView extends LinearLayout {

    public interface Listener {
        void onClose();
    }

    private Listener listener;
    /**
     * Starts empty, so pressing close before setAlerts saves nothing.
     */
    private List<Alert> alerts = new ArrayList<>();
    private final LinearLayout alertsList;

    public AlertsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_alerts, this, true);
        alertsList = (LinearLayout) findViewById(R.id.alerts_list);
        findViewById(R.id.alerts_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the alerts from the last setAlerts call are saved. The view does not hide
                // itself here; hiding is left to the listener.
                for (Alert alert : AlertsView.this.alerts) {
                    AlertHelpers.saveClosed(alert);
                }
                if (listener != null) {
                    listener.onClose();
                }
            }
        });
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setAlerts(Alert[] alerts) {
        // Replaces the previous list. Null input yields an empty list and no rows.
        this.alerts = AlertsHelpers.getDisplayableAlerts(alerts);
        // Old rows are cleared first so repeated calls don't stack rows.
        alertsList.removeAllViews();
        for (final Alert alert : this.alerts) {
            View row = LayoutInflater.from(getContext()).inflate(R.layout.adapter_alert_item, alertsList, false);
            ((TextView) row.findViewById(R.id.alert_header)).setText(alert.getHeaderText());
            ((TextView) row.findViewById(R.id.alert_text)).setText(alert.getText());
            TextView link = (TextView) row.findViewById(R.id.alert_link);
            if (TextUtils.isEmpty(alert.getLink())) {
                link.setVisibility(GONE);
            } else {
                // Without link text, the raw link is shown as the label.
                link.setText(TextUtils.isEmpty(alert.getLinkText()) ? alert.getLink() : alert.getLinkText());
                link.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Context context = getContext();
                        // Passes null as the activity when the view's context is not an Activity.
                        IntentHelpers.startActionView(context instanceof Activity ? (Activity) context : null, alert.getLink());
                    }
                });
            }
            alertsList.addView(row);
        }
    }
}
