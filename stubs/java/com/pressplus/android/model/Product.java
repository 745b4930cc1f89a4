// Stand-in for the PressPlus SDK's product: a subscription plan offered by the border.
package com.pressplus.android.model;

public class Product {
    private final String id, name, description;
    private final double fee;
    private final boolean psc;

    public Product(String id, String name, String description, double fee, boolean psc) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.fee = fee;
        this.psc = psc;
    }

    public String getID() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public double getFee() {
        return fee;
    }

    /** True for a print product, which needs a delivery address. */
    public boolean isPSC() {
        return psc;
    }

    public boolean isFree() {
        return fee == 0;
    }
}
