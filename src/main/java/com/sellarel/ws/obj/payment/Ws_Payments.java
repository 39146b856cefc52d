/*
 * Read-only bundle of payment options: a list of Ws_Payment entries, a list of Ws_MobileAccount
 * entries, a few on/off switches, gateway details and the company name for the card statement.
 * There are no setters here, and each getter hands back the stored object itself, so changing a
 * returned list changes this object.
 */
package com.sellarel.ws.obj.payment;

import com.sellarel.ws.obj.Ws_Base;
import com.sellarel.ws.obj.payment.account.Ws_MobileAccount;
import java.util.List;

/**
 * The forms of payment of one customer.
 */
public class Ws_Payments extends Ws_Base {
	private List<Ws_Payment> creditCards;
	private List<Ws_MobileAccount> accounts;
	private boolean cashEnabled;
	private boolean ccInCar;
	private boolean googlePayEnabled;
	private boolean usePayrixCcGateway;
	private Ws_PayrixGatewayInfo payrixGatewayInfo;
	private String compNameOnCcStatement;

	public List<Ws_Payment> getCreditCards() {
		return creditCards;
	}

	public List<Ws_MobileAccount> getAccounts() {
		return accounts;
	}

	public boolean isCashEnabled() {
		return cashEnabled;
	}

	public boolean isCcInCar() {
		return ccInCar;
	}

	public boolean isGooglePayEnabled() {
		return googlePayEnabled;
	}

	public boolean isUsePayrixCcGateway() {
		return usePayrixCcGateway;
	}

	public Ws_PayrixGatewayInfo getPayrixGatewayInfo() {
		return payrixGatewayInfo;
	}

	public String getCompNameOnCcStatement() {
		return compNameOnCcStatement;
	}
}
