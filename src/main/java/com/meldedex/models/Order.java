/*
 * Serializable holder for an order's id, order code and payment URL.
 */
package com.meldedex.models;

import java.io.Serializable;

public class Order implements Serializable {
     public String payment_url;
    public String order_code;
    public int id;
}
