/*
 * Declares an empty public class with no fields or methods.
 */
package com.obriBex.sdk.payment;

public class EmptyHolder {
}
