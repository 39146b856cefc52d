package com.sellarel.ws.obj.doe;

/**
 * How a booking user identified: CellNumEmplId is a cell number with an employee id.
 */
public enum DoeUserType {
	/**
	 * This is the only constant, so every user of this type gets CellNumEmplId.
	 */
	CellNumEmplId
}
