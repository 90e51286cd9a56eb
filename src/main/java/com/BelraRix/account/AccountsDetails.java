/*
 * Mutable holder for one signed-in account's profile and token, handed to the sign in callback's
 * onSuccess; every field is public and also has a matching getter and setter, so both paths read
 * and change the same value.
 */
package com.belrarix.account;

/**
 * Holds the details of the signed in account.
 */
public class AccountsDetails {
	public String displayName;
	public String familyName;
	public String givenName;
	public String emailId;

	public int gender;

	/**
	 * May be null when no client id was supplied through signInRequestParams, since the id token
	 * is only requested then.
	 */
	public String idToken;

	public String countryCode;

	public String photoUrl;

	/**
	 * Seven parameters are Strings, so swapped arguments still compile; callers must keep exactly
	 * this order.
	 */
	public AccountsDetails(String displayName, String familyName, String givenName, String emailId, int gender, String idToken, String countryCode, String photoUrl) {
		this.displayName = displayName;
		this.familyName = familyName;
		this.givenName = givenName;
		this.emailId = emailId;
		this.gender = gender;
		this.idToken = idToken;
		this.countryCode = countryCode;
		this.photoUrl = photoUrl;
	}


	public String getFamilyName() {
		return familyName;
	}

	public String getGivenName() {
		return givenName;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public String getDisplayName() {
		return displayName;
	}

	public int getGender() {
		return gender;
	}

	public String getIdToken() {
		return idToken;
	}

	public String getEmailId() {
		return emailId;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public void setFamilyName(String familyName) {
		this.familyName = familyName;
	}

	public void setGivenName(String givenName) {
		this.givenName = givenName;
	}


	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public void setEmailId(String emailId) {
		this.emailId = emailId;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public void setIdToken(String idToken) {
		this.idToken = idToken;
	}

	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}
}
