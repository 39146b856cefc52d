package com.sellarel.api.obj.lsnetwork.v2;

/**
 * Optional agent handoff inputs. Both numbers are plain Strings, so the E.164 format noted on each
 * field is not checked in this class.
 */
public class LsnAgentHandoffParams {


    // Optional : Customer cell number in E.164 format. Required when status = requires_cell_phone_number
    private String  cell_phone_number;
    
	public String getCell_phone_number() {
		return cell_phone_number;
	}
	/**
	 * Null means no number was supplied. The field comment ties that to the
	 * requires_cell_phone_number status.
	 */
	public void setCell_phone_number(String cell_phone_number) {
		this.cell_phone_number = cell_phone_number;
	}

	 
    
    
    // Optional : The dialed E.164 formatted number to reach the service agent line. When submitted will log the dialed number to gateway analytics trip event history
    private String called_number;

 
	public String getCalled_number() {
		return called_number;
	}
	/**
	 * Null leaves the dialed number out. A value is only logged, not used to match the trip.
	 */
	public void setCalled_number(String called_number) {
		this.called_number = called_number;
	}
  
}
