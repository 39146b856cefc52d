package com.sellarel.ws.obj.doe;

/**
 * A companion travelling with the student; companions are told apart by name.
 */
public class DoeCompanionObj {
	private String firstName;
	private String lastName;

	/**
	 * Both names start null until their setters run. Nothing here checks or trims them.
	 */
	public DoeCompanionObj() {
	}

	public String getFirstName() {
		return firstName;
	}
	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}
	public String getLastName() {
		return lastName;
	}
	public void setLastName(String lastName) {
		this.lastName = lastName;
	}
}
