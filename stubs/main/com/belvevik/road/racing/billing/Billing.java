/*
 * Stand-in for the store's in-app billing (not served by any registry): no store is reached, so
 * every purchase answers unpaid. Only a test's own call to Billing.setPaid(true) makes it answer
 * paid.
 */
package com.belvevik.road.racing.billing;

import android.util.Log;

public class Billing {

    private static boolean paid = false;

    /**
     * For tests only: makes every later purchase answer paid (true) or unpaid (false).
     */
    public static void setPaid(boolean answerPaid) {
        paid = answerPaid;
    }

    /**
     * Buys the coin pack at this index of the shop; answers whether it was paid.
     */
    public boolean buy(int pack) {
        Log.i("Billing", "buy pack " + pack + ": " + (paid ? "paid" : "unpaid, no store"));
        return paid;
    }
}
