/*
 * Predictive ETA request: a departure time, a time-zone id, waypoints, a cap on alternate routes,
 * debug options and fallback methods. Debug options are stored as a list of enum names, and
 * fallback methods as one comma-separated string of enum names. The add methods write those forms
 * without duplicates, and the parse methods read them back into enum values. The two enums parse
 * differently: an unknown debug option gives null and is dropped, but an unknown fallback name
 * gives None and is kept.
 */
package com.sellarel.api.obj.traffic;

import com.sellarel.StringUtils;
import com.sellarel.api.obj.geo.LatLng;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

public class PredictiveEtaReq {
	
	public static enum PredictiveEtaDebugOption {
		IncludeDirs           /* Include directions */
	  , GoogleCompare	      /* Compare with google call */
	  , MapBoxCompare	      /* Compare with mapbox call */
	  , NextBlnCompare		  /* Compare with nextbln call */ 
	  ;
		/**
		 * Exact, case-sensitive match against the constant names; anything else, including null,
		 * returns null.
		 */
		public static PredictiveEtaDebugOption parse(String sOption) {	
			for (PredictiveEtaDebugOption option : PredictiveEtaDebugOption.values()) {
				if (option.name().equals(sOption)) {
					return option;
				}
			}
			return null;			
		}
	}

	public static enum PredictiveEtaFallbackMethod {
		MapBox
	  , NxtBln
	  , Default
	  , DtAdjust
	  , LiveNY
	  , None
	  ;
		/**
		 * Never returns null: an unrecognized or null name maps to None.
		 */
		public static PredictiveEtaFallbackMethod parse(String sFallbackMethod) {	
			for (PredictiveEtaFallbackMethod fallbackMethod : PredictiveEtaFallbackMethod.values()) {
				if (fallbackMethod.name().equals(sFallbackMethod)) {
					return fallbackMethod;
				}
			}
			return None;			
		}
	}

	private LocalDateTime forDtm;
	private String timeZoneId;
	private List<LatLng> waypoints;
	private Integer maxAltRoutes;
	private List<String> debugOptions;
	/**
	 * Comma-separated names such as "MapBox,NxtBln"; it can also be replaced whole through
	 * setFallbackMethod or initFallbackMethod.
	 */
	private String fallbackMethod;

	public LocalDateTime getForDtm() {
		return forDtm;
	}
	public void setForDtm(LocalDateTime forDtm) {
		this.forDtm = forDtm;
	}
	public String getTimeZoneId() {
		return timeZoneId;
	}
	public void setTimeZoneId(String timeZoneId) {
		this.timeZoneId = timeZoneId;
	}
	public List<LatLng> getWaypoints() {
		return waypoints;
	}
	public void setWaypoints(List<LatLng> waypoints) {
		this.waypoints = waypoints;
	}
	public Integer getMaxAltRoutes() {
		return maxAltRoutes;
	}
	public void setMaxAltRoutes(Integer maxAltRoutes) {
		this.maxAltRoutes = maxAltRoutes;
	}
	public List<String> getDebugOptions() {
		return debugOptions;
	}
	public void setDebugOptions(List<String> debugOptions) {
		this.debugOptions = debugOptions;
	}
	
	public void addDebugOption(PredictiveEtaDebugOption debugOption) {
		
		if (debugOption == null) {
			return;
		}
		if (this.debugOptions == null) {
			this.debugOptions = new ArrayList<String>();
		}
		// Stored by name and skipped if already present, so adding IncludeDirs twice leaves a
		// single entry.
		if (!this.debugOptions.contains(debugOption.name())) {
			this.debugOptions.add(debugOption.name());
		}
	}
		
	/**
	 * Always returns a new list, empty when nothing is set. Unrecognized strings are dropped, and
	 * duplicates that came in through setDebugOptions are kept.
	 */
	public List<PredictiveEtaDebugOption> parseDebugOptions() {
		
		List<PredictiveEtaDebugOption> debugOptions = new ArrayList<PredictiveEtaDebugOption>();
		if (this.debugOptions != null) {
			for (String sOption : this.debugOptions) {					
				PredictiveEtaDebugOption option = PredictiveEtaDebugOption.parse(sOption);
				if (option != null) {
					debugOptions.add(option);
				}
			}
		}
		return debugOptions;
	}

	public String getFallbackMethod() {
		return fallbackMethod;
	}
	public void setFallbackMethod(String fallbackMethod) {
		this.fallbackMethod = fallbackMethod;
	}
	
	/**
	 * Replaces any existing list with the single name, or clears it when given null.
	 */
	public void initFallbackMethod(PredictiveEtaFallbackMethod fallbackMethod) {

		if (fallbackMethod == null) {
			this.fallbackMethod = null;
			return;
		}
		this.fallbackMethod = fallbackMethod.name();
	}

	public void addFallbackMethod(PredictiveEtaFallbackMethod fallbackMethod) {
		
		if (fallbackMethod == null) {
			return;
		}
		String sFallbackMethod = fallbackMethod.name();
		// Example: from blank, adding MapBox gives "MapBox", adding NxtBln gives "MapBox,NxtBln",
		// and adding MapBox again leaves it unchanged. The duplicate test is a substring check on
		// the whole string.
		if (StringUtils.isBlankString(this.fallbackMethod)) {
			this.fallbackMethod = sFallbackMethod;
		} else if (!this.fallbackMethod.contains(sFallbackMethod)) {
			this.fallbackMethod += "," + sFallbackMethod;
		}
	}
	
	/**
	 * Returns a new list, empty when the string is blank.
	 */
	public List<PredictiveEtaFallbackMethod> parseFallbackMethod() {
		
		List<PredictiveEtaFallbackMethod> fallbackMethods = new ArrayList<PredictiveEtaFallbackMethod>();
		if (!StringUtils.isBlankString(fallbackMethod)) {			
			// Tokens are not trimmed: "MapBox, NxtBln" splits into "MapBox" and " NxtBln", and the
			// second becomes None because parse falls back to None for unknown names.
			String[] fallbackMethodsStr = fallbackMethod.split(",");
			for (String sFallbackMethod : fallbackMethodsStr) {
				PredictiveEtaFallbackMethod fallbacktMethod = PredictiveEtaFallbackMethod.parse(sFallbackMethod);
				// Because parse never returns null, every token adds an entry here, and unknown
				// tokens add None.
				if (fallbacktMethod != null) {
					fallbackMethods.add(fallbacktMethod);
				}
			}			
		}
		return fallbackMethods;
	}
}
