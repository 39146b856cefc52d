/*
 * Assigns each checklist screen an Integer id, and parseId maps an id back to its constant.
 */
package com.sellarel.api.obj.driver.checklist;

import java.util.Objects;

public enum DriverChecklistScreenType {

	ROUTE_START(1),
	ROUTE_END(2),
	MAS_DAILY_VEHICLE_INSPECTION(4);


		private Integer id;

	    DriverChecklistScreenType(Integer id)
	    {
	        this.id = id;
	    }

	    public Integer getId()
	    {
	        return id;
	    }

	    public static DriverChecklistScreenType parseId(Integer id) {
	    
	      DriverChecklistScreenType status = null; // Default
	     
	      for (DriverChecklistScreenType item : DriverChecklistScreenType.values()) {
	        // Objects.equals compares by value and tolerates a null id. An id with no constant,
	        // such as 3, returns null.
	        if (Objects.equals(item.getId(), id)) {
	            status = item;
	            break;
	        }
	      }
	      return status;
	    }

}
