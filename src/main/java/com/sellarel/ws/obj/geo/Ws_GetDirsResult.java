/*
 * A service result that holds one Ws_GoogleDirResponse for each directions answer returned.
 */
package com.sellarel.ws.obj.geo;

import com.sellarel.ws.obj.Ws_Base;
import java.util.List;

public class Ws_GetDirsResult extends Ws_Base {
	private List<Ws_GoogleDirResponse> responses;

	public List<Ws_GoogleDirResponse> getResponses() {
		return responses;
	}
}
