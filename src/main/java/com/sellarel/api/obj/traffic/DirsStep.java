/*
 * One leg of a route: name, edge count, distance, time, speed, start and end labels, and optional
 * lists of points and edge keys. Distance is rounded to 4 decimal places through its setter, and
 * points to 6 through addPoint, using the static round helpers that DirsRoute also calls. The
 * constructor goes through setDistanceMeters, so distance is rounded there too, but it assigns
 * speed directly, so only setSpeedKmPerHr rounds speed to 3 places. The list fields start out null
 * and are created by their add methods.
 */
package com.sellarel.api.obj.traffic;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class DirsStep {
	
	private String name;
	/**
	 * Shown in toString as "(n edges)" only when greater than zero.
	 */
	private int length;
	private double distanceMeters;
	private long timeMillis;
	private double speedKmPerHr;
	private String start;
	private String end;
    private String edgesStart;
    private String edgesEnd;
	/**
	 * Each entry is built by addPoint from two rounded doubles joined by a comma, for example
	 * "40.7128,-74.006".
	 */
	private List<String> points;  /* "lat,lng" strings */
	private String htmlInstructions;
	
	private List<Integer> edgeKeys;
	
	public DirsStep() {
	}

	public DirsStep(String name, int length, double distanceMeters, long timeMillis, double speedKmPerHr, String start, String end) {
		super();
		this.name = name;
		this.length = length;
		this.setDistanceMeters(distanceMeters);
		this.timeMillis = timeMillis;
		this.speedKmPerHr = speedKmPerHr;
		this.start = start;
		this.end = end;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getLength() {
		return length;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public double getDistanceMeters() {
		return distanceMeters;
	}
	public void setDistanceMeters(double distanceMeters) {
		this.distanceMeters = DirsStep.round(distanceMeters, 4);
	}
	public long getTimeMillis() {
		return timeMillis;
	}
	
	public void setTimeMillis(long timeMillis) {
		this.timeMillis = timeMillis;
	}
	public double getSpeedKmPerHr() {
		return speedKmPerHr;
	}
	public void setSpeedKmPerHr(double speedKmPerHr) {
		this.speedKmPerHr = DirsStep.round(speedKmPerHr, 3);
	}

	@Override
	public String toString() {
		// Example: distance 1234.5678, time 95,000 ms, speed 46.8 and name "Main" with 3 edges
		// gives "step[1235m 1:35 46.8km/hr] A -> B Main (3 edges)".
		return "step[" + Math.round(this.distanceMeters) + "m " + this.formatTime() + " " + this.speedKmPerHr + "km/hr] " 
		        + this.start + " -> " + this.end + " " + (name == null ? "" : name) + (length > 0 ? " (" + length + " edges)" : "");
	}

	public String getStart() {
		return start;
	}
	public void setStart(String start) {
		this.start = start;
	}
	public String getEnd() {
		return end;
	}
	public void setEnd(String end) {
		this.end = end;
	}
	
	public void addPoint(double lat, double lng) {
		if (this.points == null) {
			this.points = new ArrayList<String>();
		}
		// Double.toString drops trailing zeros, so the number of digits after the point varies and
		// is never more than 6.
		this.points.add(round6(lat) + "," + round6(lng));
	}

	public List<String> getPoints() {
		return points;
	}
	public void setPoints(List<String> points) {
		this.points = points;
	}
	
	/**
	 * Scales, rounds to the nearest long and scales back: round(1.23456, 4) gives 12345.6, then
	 * 12346, then 1.2346. Math.round rounds exact halves upward, so -0.5 becomes 0.
	 */
	public static double round(double value, int decimalPlaces) {
		double scale = Math.pow(10, decimalPlaces);
		return Math.round(value * scale) / scale;
	}
	
	public static double round6(double value) {
		return round(value, 6);
	}
	
	public static double round4(double value) {
		return round(value, 4);
	}
	
	public String getHtmlInstructions() {
		return htmlInstructions;
	}
	public void setHtmlInstructions(String htmlInstructions) {
		this.htmlInstructions = htmlInstructions;
	}

	/**
	 * Same output as DirsRoute.formatTime(timeMillis): "1:02:05" when an hour or more, otherwise
	 * "2:05".
	 */
	public String formatTime() {
		
		Duration duration = Duration.ofMillis (timeMillis);
        if (duration.toHours() > 0) {
            String stringToFormat = "%02d:%02d";
            return (duration.toHours() + ":" + String.format(stringToFormat, toMinutesPart(duration), toSecondsPart(duration)));
        } else {
        	String stringToFormat = "%02d";
            return (toMinutesPart(duration) + ":" + String.format(stringToFormat, toSecondsPart(duration)));
        }
	}
	
    private int toMinutesPart(Duration d) {
    	return (int)(d.toMinutes() % 60);
    }

    private int toSecondsPart(Duration d) {
    	return (int)(d.getSeconds() % 60);
    }

	public List<Integer> getEdgeKeys() {
		return edgeKeys;
	}
	
	public void setEdgeKeys(List<Integer> edgeKeys) {
		this.edgeKeys = edgeKeys;
	}  
	
	/**
	 * Duplicates are kept and insertion order is preserved.
	 */
	public void addEdgeKey(int edgeKey) {
		
		if (this.edgeKeys == null) {
			this.edgeKeys = new ArrayList<Integer>();
		}
		this.edgeKeys.add(edgeKey);
	}

	public String getEdgesStart() {
		return edgesStart;
	}

	public void setEdgesStart(String edgesStart) {
		this.edgesStart = edgesStart;
	}

	public String getEdgesEnd() {
		return edgesEnd;
	}

	public void setEdgesEnd(String edgesEnd) {
		this.edgesEnd = edgesEnd;
	}

}
