/*
 * Route made of ordered steps plus an optional edge list, with running distance and time totals.
 * The totals are set in one of three ways: addStep adds each step's values as it is appended,
 * initTimeDistFromSteps recomputes them from the whole list, or the setters assign them directly.
 * setSteps does not touch the totals, so call initTimeDistFromSteps after it. The static
 * formatTime turns milliseconds into a clock-style string.
 */
package com.sellarel.api.obj.traffic;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;


public class DirsRoute {
	
	private List<DirsStep> steps;
	private double distanceMeters;
	private long timeMillis;
	
	private DirsEdge.DirsEdgeList edges;

	public List<DirsStep> getSteps() {
		return steps;
	}
	public void setSteps(List<DirsStep> steps) {
		this.steps = steps;
	}
	/**
	 * Null steps are ignored; the list is created on first use.
	 */
	public void addStep(DirsStep step) {
		if (step == null) {
			return;
		}
		if (this.steps == null) {
			this.steps = new ArrayList<DirsStep>();
		}
		this.steps.add(step);
		// Rounds to 4 places after every addition, so the total can differ in its last digit from
		// initTimeDistFromSteps, which rounds only once at the end.
		this.distanceMeters = DirsStep.round4(this.distanceMeters + step.getDistanceMeters());
		this.timeMillis += step.getTimeMillis();
	}
	public double getDistanceMeters() {
		return distanceMeters;
	}
	public void setDistanceMeters(double distanceMeters) {
		this.distanceMeters = distanceMeters;
	}
	public long getTimeMillis() {
		return timeMillis;
	}
	public void setTimeMillis(long timeMillis) {
		this.timeMillis = timeMillis;
	}
	/**
	 * Integer division truncates: 1999 ms gives 1, not 2.
	 */
	public int getTimeSeconds() {
		return (int)(timeMillis / 1000L);
	}
	
	public void initTimeDistFromSteps() {
		// Reset first, so a null step list leaves both totals at zero instead of stale values.
		this.distanceMeters = 0.0;
		this.timeMillis = 0L;
		
		if (this.steps == null) {
			return;
		}
		
		for (DirsStep step : this.steps) {
			this.distanceMeters += step.getDistanceMeters();
			this.timeMillis += step.getTimeMillis();
		}
		this.distanceMeters = DirsStep.round4(this.distanceMeters);
	}
	
	public String formatTime() {
		
		return formatTime(timeMillis);
	}
	
	/**
	 * Example: 3,725,000 ms is 1 hour, so the output is "1:02:05"; 125,000 ms has no hours and
	 * gives "2:05". Hours are never padded, and minutes are padded only when hours are shown.
	 */
	public static String formatTime(long millis) {
		Duration duration = Duration.ofMillis (millis);
        if (duration.toHours() > 0) {
            String stringToFormat = "%02d:%02d";
            return (duration.toHours() + ":" + String.format(stringToFormat, toMinutesPart(duration), toSecondsPart(duration)));
        } else {
        	String stringToFormat = "%02d";
            return (toMinutesPart(duration) + ":" + String.format(stringToFormat, toSecondsPart(duration)));
        }
	}
	
    /**
     * Minute part within the hour, 0 to 59 for non-negative durations.
     */
    private static int toMinutesPart(Duration d) {
    	return (int)(d.toMinutes() % 60);
    }

    private static int toSecondsPart(Duration d) {
    	return (int)(d.getSeconds() % 60);
    }

	public DirsEdge.DirsEdgeList getEdges() {
		return edges;
	}

	public void setEdges(DirsEdge.DirsEdgeList edges) {
		this.edges = edges;
	}

	/**
	 * Null edges are ignored; the edge list is created lazily on the first add.
	 */
	public void addEdge(DirsEdge edge) {
		if (edge == null) {
			return;
		}
		if (this.edges == null) {
			this.edges = new DirsEdge.DirsEdgeList();
		}
		this.edges.add(edge);
	}

}
