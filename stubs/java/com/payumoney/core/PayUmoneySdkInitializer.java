// Stand-in for the payment SDK initializer of the outside com.payumoney library, which no package
// registry here serves. Written for this project: the app only uses PaymentParam as a field type.
package com.payumoney.core;

public class PayUmoneySdkInitializer {

    public static class PaymentParam {
    }
}
