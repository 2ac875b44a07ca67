/*
 * Process-wide singleton holding payment option switches and the user's name and address.
 * getInstance creates the single instance on first use; callers set flags and user details on it
 * and read them back through the getters. All four disable flags start false, so every option
 * stays enabled until switched off.
 */
package com.payumoney.sdkui.ui.utils;

import android.support.annotation.Keep;

import com.payumoney.core.entity.CitrusUser;

/**
 * Holds the configurable payment options and user details.
 */
@Keep
public class PPConfig {

    /**
     * Stays null until the first getInstance call.
     */
    private static PPConfig ppConfigInstance = null;

    private boolean disableWallet = false;
    private boolean disableSavedCards = false;
    private boolean disableNetBanking = false;
    private boolean disableThirdPartyWallets = false;

    private String firstName;
    private String lastName;
    private CitrusUser.Address address;

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private PPConfig() {
    }

    public static PPConfig getInstance() {
        // The outer check skips locking once the instance exists; the inner one, under the class
        // lock, re-checks because another thread may have created it in between.
        if (ppConfigInstance == null) {
            synchronized (PPConfig.class) {
                if (ppConfigInstance == null) {
                    ppConfigInstance = new PPConfig();
                }
            }
        }
        return ppConfigInstance;
    }

    /**
     * Clears the stored user details.
     */
    private void resetUserDetails() {
        this.firstName = null;
        this.lastName = null;
        this.address = null;
    }

    public void disableNetBanking(boolean disableNetBanking) {
        this.disableNetBanking = disableNetBanking;
    }

    public void disableSavedCards(boolean disableSavedCards) {
        this.disableSavedCards = disableSavedCards;
    }

    public void disableThirdPartyWallets(boolean disableThirdPartyWallets) {
        this.disableThirdPartyWallets = disableThirdPartyWallets;
    }

    public void disableWallet(boolean disableWallet) {
        this.disableWallet = disableWallet;
    }

    public CitrusUser.Address getAddress() {
        return address;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public boolean isDisableNetBanking() {
        return disableNetBanking;
    }

    public boolean isDisableSavedCards() {
        return disableSavedCards;
    }

    public boolean isDisableThirdPartyWallets() {
        return disableThirdPartyWallets;
    }

    public boolean isDisableWallet() {
        return disableWallet;
    }

    /**
     * Replaces all three fields together; passing null for any argument leaves that field null.
     */
    public void setUserDetails(String firstName, String lastName, CitrusUser.Address address) {
        resetUserDetails();
        this.firstName = firstName;
        this.lastName = lastName;
        this.address = address;
    }

}
