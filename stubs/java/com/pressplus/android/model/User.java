// Stand-in for the PressPlus SDK's signed-in reader: account, saved addresses and cards.
package com.pressplus.android.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class User {
    private final String email, accountID, name;
    private final List<HashMap<String, String>> addresses = new ArrayList<>();
    private final List<HashMap<String, String>> paymentMethods = new ArrayList<>();

    public User(String email, String accountID, String name) {
        this.email = email;
        this.accountID = accountID;
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public String getAccountID() {
        return accountID;
    }

    public String getName() {
        return name;
    }

    /** Maps with keys fullName, line1, line2, city, state, postal, phone. */
    public List<HashMap<String, String>> getAddresses() {
        return addresses;
    }

    public boolean hasAddresses() {
        return !addresses.isEmpty();
    }

    /** Maps with keys holder, type, lastFour. */
    public List<HashMap<String, String>> getPaymentMethods() {
        return paymentMethods;
    }

    public boolean hasPaymentMethods() {
        return !paymentMethods.isEmpty();
    }

    public HashMap<String, String> getLastPaymentMethod() {
        return paymentMethods.isEmpty() ? null : paymentMethods.get(paymentMethods.size() - 1);
    }

    /** Map with key nextBillingDate; this stand-in keeps no subscription history. */
    public HashMap<String, String> getLastSubscription() {
        return null;
    }
}
