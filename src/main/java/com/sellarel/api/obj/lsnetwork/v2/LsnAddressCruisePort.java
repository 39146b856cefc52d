/*
 * Carries one cruise port name through a getter and setter; nothing in this class validates it.
 */
package com.sellarel.api.obj.lsnetwork.v2;

public class LsnAddressCruisePort { 
	private String cruise_port_name; // Required  

	public String getCruise_port_name() {
		return cruise_port_name;
	}

	public void setCruise_port_name(String cruise_port_name) {
		this.cruise_port_name = cruise_port_name;
	}
   

}
