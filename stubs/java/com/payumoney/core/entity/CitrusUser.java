// Stand-in for the user entity of the outside com.payumoney library, which no package registry
// here serves. Written for this project: PPConfig only uses CitrusUser.Address as a type.
package com.payumoney.core.entity;

public class CitrusUser {

    public static class Address {
    }
}
