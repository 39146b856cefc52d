package com.sellarel.api.obj.lsnetwork.v2;

/**
 * Handoff inputs used to match a trip. Which field is needed follows the requires_* value returned
 * in LsnPassengerHandoffStatus.
 */
public class LsnPassengerHandoffParams {


    // Optional : Customer cell number in E.164 format. Required when status = requires_cell_phone_number
    private String  cell_phone_number;
    
    
    // optional : The transaction.id value derived from the contract information received for this trip. Needs to be provided when requires_conf_last_four is the returned error from LSNetwork
    private String conf_last_four; 
    
    
	public String getCell_phone_number() {
		return cell_phone_number;
	}
	public void setCell_phone_number(String cell_phone_number) {
		this.cell_phone_number = cell_phone_number;
	}
	 
	/**
	 * Held as a String, so leading zeros in the digits are kept.
	 */
	public String getConf_last_four() {
		return conf_last_four;
	}
	public void setConf_last_four(String conf_last_four) {
		this.conf_last_four = conf_last_four;
	}
	 
}
