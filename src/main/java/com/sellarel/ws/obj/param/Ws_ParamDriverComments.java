/*
 * Holds only a customer id, written through setCust_id after empty construction.
 */
package com.sellarel.ws.obj.param;

public class Ws_ParamDriverComments {
	private int cust_id;

	public Ws_ParamDriverComments() {
	}

	public void setCust_id(int cust_id) {
		this.cust_id = cust_id;
	}
}
