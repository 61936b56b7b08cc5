// Stand-in for the AdColony SDK's ad options: keeps the dialog flags.
package com.adcolony.sdk;

public class AdColonyAdOptions {
	public boolean confirmationDialog = false;
	public boolean resultsDialog = false;

	public AdColonyAdOptions enableConfirmationDialog(boolean enable) {
		confirmationDialog = enable;
		return this;
	}

	public AdColonyAdOptions enableResultsDialog(boolean enable) {
		resultsDialog = enable;
		return this;
	}
}
