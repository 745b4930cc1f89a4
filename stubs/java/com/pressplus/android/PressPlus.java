// Stand-in for the PressPlus SDK's service client. No network: it answers as the service does for a
// reader who is signed out and has not paid. Only test code may change that, by setting its fields.
package com.pressplus.android;

import android.app.Activity;
import android.content.Intent;

import com.pressplus.android.activities.PPAbstractActivity;
import com.pressplus.android.model.Border;
import com.pressplus.android.model.Product;
import com.pressplus.android.model.User;
import com.pressplus.android.util.Settings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class PressPlus {
    /** Access status sent to the cover: the free-article threshold is reached. */
    private static final int STATUS_THRESHOLD = 44;
    private static final String NO_USER = "No ha iniciado sesión.";

    private static PressPlus instance;

    private final Border border = new Border(new ArrayList<>(Arrays.asList(
            new Product("digital", "Acceso digital", "<p>Todas las noticias en la app y la web.</p>", 9.99, false),
            new Product("print", "Impreso + digital", "<p>El periódico en casa y acceso digital.</p>", 19.99, true),
            new Product("trial", "Prueba gratis", "<p>Acceso digital por 7 días.</p>", 0, false))),
            Settings.GetDefaultSecurityQuestions());
    private BasePressPlusDelegate delegate;
    private User user;
    private boolean paid;

    public static PressPlus GetInstance() {
        if (instance == null) {
            instance = new PressPlus();
        }
        return instance;
    }

    public void setDelegate(BasePressPlusDelegate delegate) {
        this.delegate = delegate;
    }

    /** Meters the content: a paying reader passes, any other gets the app's cover screen. */
    public void tick(Activity activity, String url, String zoneId) {
        if (paid) {
            delegate.tickSucceeded(url, zoneId);
            return;
        }
        delegate.tickFailed(url, zoneId);
        Intent i = new Intent().setClassName(activity, delegate.ppActivityPackageName() + ".Cover");
        i.putExtra(PPAbstractActivity.CONTENT_ID, url);
        i.putExtra(PPAbstractActivity.ACCESS_STATUS, STATUS_THRESHOLD);
        activity.startActivity(i);
    }

    public String getActiveZoneID() {
        return delegate == null ? null : delegate.getZoneID();
    }

    public boolean hasActiveBorder() {
        return true;
    }

    public Border getActiveBorder() {
        return border;
    }

    public String getCurrentLightboxMessage() {
        return "<p>Ha llegado al límite de artículos gratis. Suscríbase para seguir leyendo.</p>";
    }

    public boolean hasProducts() {
        return !border.getProducts().isEmpty();
    }

    /** Products come with the border; null means no error. */
    public String getProductList() {
        return null;
    }

    public boolean loggedIn() {
        return user != null;
    }

    public User getCurrentUser() {
        return user;
    }

    public String getActiveUserEmail() {
        return user == null ? null : user.getEmail();
    }

    public void logOut() {
        user = null;
    }

    // Actions answer null on success, else the error text.

    public String authenticate(String email, String password) {
        return "Correo o contraseña no reconocidos.";
    }

    public String CreateAccount(String first, String last, String email, String password, String questionId,
                                String answer, String optIn) {
        return "No se pudo crear la cuenta.";
    }

    public String AddPrintAddress(String first, String last, String company, String address, String city,
                                  String state, String postal, String country, String phone) {
        if (user == null) {
            return NO_USER;
        }
        HashMap<String, String> a = new HashMap<>();
        a.put("fullName", first + " " + last);
        a.put("line1", address);
        a.put("city", city);
        a.put("state", state);
        a.put("postal", postal);
        a.put("phone", phone);
        user.getAddresses().add(a);
        return null;
    }

    public String AddCard(String number, String expMonth, String expYear, String nameOnCard, String postal) {
        if (user == null) {
            return NO_USER;
        }
        HashMap<String, String> card = new HashMap<>();
        card.put("holder", nameOnCard);
        card.put("type", "Tarjeta");
        card.put("lastFour", number.length() < 4 ? number : number.substring(number.length() - 4));
        user.getPaymentMethods().add(card);
        return null;
    }

    public String subscribe(String productId) {
        return paid ? null : "Pago no procesado.";
    }
}
