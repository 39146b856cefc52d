/*
 * Holds one passenger handoff object, stored and returned by reference through its getter and
 * setter.
 */
package com.sellarel.api.obj.lsnetwork.v2;

public class LsnAgentHangoff { 
	
    private LsnPassengerHandoff passenger;

    
	    
 
	public LsnPassengerHandoff getPassenger() {
		return passenger;
	}

	public void setPassenger(LsnPassengerHandoff passenger) {
		this.passenger = passenger;
	}
	 
    
  
}
