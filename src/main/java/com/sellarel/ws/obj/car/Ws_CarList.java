package com.sellarel.ws.obj.car;

import com.sellarel.ws.obj.Ws_Base;
import java.util.List;

/**
 * Response wrapping the car list; it can be null when nothing filled it.
 */
public class Ws_CarList extends Ws_Base {
	private List<Ws_CarInfo> cars;

	public List<Ws_CarInfo> getCars() {
		return cars;
	}
}
