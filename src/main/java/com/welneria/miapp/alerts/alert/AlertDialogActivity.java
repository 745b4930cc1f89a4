package com.welneria.miapp.alerts.alert;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welneria.miapp.BaseActionBarActivity;
import com.welneria.miapp.R;
import com.welneria.miapp.serverconfig.models.Alert;
import com.welneria.miapp.utils.IntentHelpers;

/**
 * Shows the alert from the "alert" extra as a dialog (the force-update alert): header, text and a
 * button that opens the alert's link, or the app store when it has none.
 */
public class AlertDialogActivity extends BaseActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alert_dialog);
        setFinishOnTouchOutside(false);

        final Alert alert = (Alert) getIntent().getSerializableExtra("alert");
        ((TextView) findViewById(R.id.alert_dialog_header)).setText(alert.getHeaderText());
        ((TextView) findViewById(R.id.alert_dialog_text)).setText(alert.getText());

        Button button = (Button) findViewById(R.id.alert_dialog_button);
        if (!TextUtils.isEmpty(alert.getLinkText())) {
            button.setText(alert.getLinkText());
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(alert.getLink())) {
                    IntentHelpers.startAppStoreIntent(AlertDialogActivity.this, null);
                } else {
                    IntentHelpers.startActionView(AlertDialogActivity.this, alert.getLink());
                }
            }
        });
    }
}
