/*
 * Holds one constant naming a payment-result callback event.
 */
package com.game.pro.pich;

public class PichEvent {


    public static final String ON_PAY_RESULT_CALLBACK = "FFPayEvent.OnPayResultCallaback";

}
