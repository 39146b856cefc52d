/*
 * Turns one car's GPS update into a timed marker animation on a Google Map and plays it.
 * updateAndAnimate projects the reported coordinates to x/y, rounds corners with short quadratic
 * Bezier runs, and derives bearings smoothed together with the previous update's bearings. It then
 * converts back to lat/lng and spreads the update's time span over the positions by distance. One
 * 0-to-1 ValueAnimator per segment is chained; the shared update listener moves and rotates the
 * marker through animationData using currentIndex, and the set listener reports completion through
 * the callback. The marker and callback must be set before animation runs.
 */
package com.sellarel.jlimomapprototype.utils.anim.carmarker;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.sellarel.jlimomapprototype.utils.GPSUtils;
import com.sellarel.jlimomapprototype.utils.Logger;
import com.sellarel.jlimomapprototype.utils.MathUtils;
import com.sellarel.ws.obj.Ws_LatLng;
import com.sellarel.ws.obj.car.Ws_CarInfo;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ValueAnimator;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class AnimationItem {
    public final static String TAG = AnimationItem.class.getName();
    /**
     * Max count of preremove calls before the marker is reported as ready to remove
     */
    private static final int MAX_PREPREMOVE_CALLS_COUNT = 3;
    /**
     * Determines if watched animation finished or not
     */
    private boolean isAnimationFinished = false;
    /**
     * Map the marker is shown on
     */
    private GoogleMap map;    
    /**
     * Car info of the latest accepted update; handed to the callback when its animation ends.
     */
    private Ws_CarInfo localCarInfo;
    /**
     * Marker to display
     */
    private Marker marker;
    /**
     * Final smoothed bearing of the previous update, used as the starting bearing of the next one;
     * null until the first update.
     */
    private Double lastBearing = null;
    /**
     * Animation built from the latest data
     */
    private AnimatorSet animator;
    /**
     * The data needed to animate Marker as sequence of co-ordinate points
     */
    private List<MarkerPosition> animationData = new ArrayList<MarkerPosition>();
    /**
     * Last value for updating track of progress in animation listener
     */
    private double lastValue = 0;
    /**
     * Segment animator that delivered the last update
     */
    private ValueAnimator lastAnimation = null;
    /**
     * Current position into animationData
     */
    private int currentIndex = 1;
   /**
     * Number of preremove calls
     */
    private int preremoveCallsCount = 0;
   
    /**
     * Smoothed bearings of the previous update's positions, placed in front of the new ones so
     * smoothing carries across updates instead of restarting.
     */
    private double[] prevOutputBearing;

    /**
     * Package-private; the marker and callback are supplied afterwards through their setters.
     */
    AnimationItem(GoogleMap map) {
        this.map = map;
    }

    /**
     * A projected map point; x comes from latitude and y from longitude via GPSUtils.
     */
    class Point {
        double x, y;

        public Point() {
        }

        public Point(double x, double y) {
            this.x = x;
            this.y = y;
        }

    }

    /**
     * Check marker for removing
     *
     * @return true - means that marker can be removed immediately, false - means that you should wait removing operation
     */
    public boolean isReadyToRemove() {
        // The post-increment compares the count before this call, so calls one to four return
        // false and the fifth and later calls return true.
        if (preremoveCallsCount++ > MAX_PREPREMOVE_CALLS_COUNT) {
            return true;
        }
        return false;
    }

    public Marker getMarker() {
        return marker;
    }

    void setMarker(Marker marker) {
        this.marker = marker;
    }

    public Ws_CarInfo getCarInfo() {
        return this.localCarInfo;
    }

    /**
     * Is current animation is finished
     *
     * @return true - ended or cancelled, false - running or not started yet
     */
    public boolean isAnimationFinished() {
        return this.isAnimationFinished;
    }   
    

    /**
     * Rebuilds animationData from carInfoInput and replaces any current animation; the new one
     * starts only when isStartAnimation is true. Null input or an empty coordinate list leaves the
     * current state untouched, and getGpsDtm must be non-null.
     */
    public void updateAndAnimate(final Ws_CarInfo carInfoInput, boolean isStartAnimation) {
    	
    	if (carInfoInput == null) {
    		
    		return;
    		
    	}

        List<Ws_LatLng> inputCoordList = carInfoInput.getCoordList();

        if (inputCoordList == null || inputCoordList.size() == 0) {
            return;
        }

        long prevGpsDtmInputMS = 0;
        if (carInfoInput.getPrevGpsDtm() != null) {
            prevGpsDtmInputMS = carInfoInput.getPrevGpsDtm().getTime();
        }

        long gpsDtmMS = carInfoInput.getGpsDtm().getTime();

        // Without a previous GPS time the update is assumed to span 5000 ms.
        if (prevGpsDtmInputMS == 0) {
            prevGpsDtmInputMS = gpsDtmMS - 5000;
        }

        localCarInfo = carInfoInput;
        // Each update replaces the position list rather than extending it.
        animationData.clear();


        // distFrom results are divided by 1000 to get kilometres, so this threshold is 5 metres.
        final double tolerance = 5;
        boolean isStraightLine;

        long timeInMs = gpsDtmMS - prevGpsDtmInputMS;
        double timeInHours = timeInMs / 3600000d; // 1000 * 60 * 60  ms in hour

        double distanceInKm = 0;
        for (int k = 0; k < inputCoordList.size() - 1; k++) {
            double prevLat = inputCoordList.get(k).getLat();
            double prevLng = inputCoordList.get(k).getLon();
            double currLat = inputCoordList.get(k + 1).getLat();
            double currLng = inputCoordList.get(k + 1).getLon();
            distanceInKm += GPSUtils.distFrom(prevLat, prevLng, currLat, currLng) / 1000;
        }

        // For example 0.5 km over 5000 ms (about 0.00139 h) gives 360 km/h, over the limit below.
        double speed = distanceInKm / timeInHours;

        // Implausibly fast track: keep only the first and last points
        if (timeInHours > 0 && speed > 100 && inputCoordList.size() > 2) {

            Ws_LatLng first = inputCoordList.get(0);
            Ws_LatLng last = inputCoordList.get(inputCoordList.size() - 1);
            // This changes the list held by carInfoInput itself.
            inputCoordList.clear();
            inputCoordList.add(first);
            inputCoordList.add(last);
        }


        // Positions stay in projected x/y through the corner rounding and bearing steps and are
        // turned back into lat/lng only afterwards.
        List<Point> points = new LinkedList<Point>();
        for (Ws_LatLng coord : inputCoordList) {
            points.add(new Point(GPSUtils.lat2X(coord.getLat()), GPSUtils.lng2Y(coord.getLon())));
        }

        // For n points the output is the first point, then for each interior point a run from just
        // before it to just after it, then the last point; one or two points give just those
        // points.
        int size = points.size();
        for (int i = 0; i < size; i++) {
            Point point0 = points.get(i);
            Point point1 = null;
            Point point2 = null;
            if (i + 1 < size) {
                point1 = points.get(i + 1);
            }
            if (i + 2 < size) {
                point2 = points.get(i + 2);
            }


            if (i == 0 && point1 != null) {
                animationData.add(new MarkerPosition(point0.x, point0.y, 0, 0));
            }

            // Reached once fewer than two points follow; adds the last point and ends the loop.
            if (point0 != null && (point1 == null || point2 == null)) {
                animationData.add(new MarkerPosition(points.get(size - 1).x, points.get(size - 1).y, 0, 0));
                break;
            }

            if (point0 == null || point1 == null || point2 == null) {
                continue;
            }

            // Back to lat/lng so distFrom gives metres between the corner point1 and its two
            // neighbours.
            double D = GPSUtils.X2Lat(point1.x);
            double E = GPSUtils.Y2Lng(point1.y);
            double A = GPSUtils.X2Lat(point0.x);
            double B = GPSUtils.Y2Lng(point0.y);
            double C = GPSUtils.X2Lat(point2.x);
            double F = GPSUtils.Y2Lng(point2.y);

            double prevDistBetweenPoints = GPSUtils.distFrom(D, E, A, B);
            double curDistBetweenPoints = GPSUtils.distFrom(D, E, C, F);
            // True only when both neighbours are within the tolerance, in which case no curve
            // points are added.
            isStraightLine = prevDistBetweenPoints <= tolerance && curDistBetweenPoints <= tolerance;

            double t1 = 0.5;
            double t2 = 0.9;
            // Entry point 90% of the way from point0 to point1, or halfway if that segment is
            // short; e.g. point0.x 0 and point1.x 10 give 9, or 5.
            Point DA = new Point(point0.x + t2 * (point1.x - point0.x), point0.y + t2 * (point1.y - point0.y));

            if (prevDistBetweenPoints <= tolerance) {
                DA = new Point(point0.x + t1 * (point1.x - point0.x), point0.y + t1 * (point1.y - point0.y));
            }
            t1 = 0.5;
            t2 = 0.1;
            // Exit point 10% of the way from point1 to point2, or halfway if short, so the curve
            // spans only the part of the path near point1.
            Point DD = new Point(point1.x + t2 * (point2.x - point1.x), point1.y + t2 * (point2.y - point1.y));
            if (curDistBetweenPoints <= tolerance) {
                DD = new Point(point1.x + t1 * (point2.x - point1.x), point1.y + t1 * (point2.y - point1.y));
            }

            List<Point> linePoints = new ArrayList<AnimationItem.Point>();
            linePoints.add(DA);

            // Three points of the quadratic Bezier from DA to DD with point1 as control, at t
            // 0.25, 0.5 and 0.75.
            if (!isStraightLine) {

                for (int t = 1; t <= 3; t++) {
                    double x = MathUtils.getBezierCurvePoint(DA.x, point1.x, DD.x, 0.25f * t);
                    double y = MathUtils.getBezierCurvePoint(DA.y, point1.y, DD.y, 0.25f * t);
                    linePoints.add(new Point(x, y));
                }

            }


            linePoints.add(DD);

            for (int index = 0; index < linePoints.size(); index++) {
                animationData.add(new MarkerPosition(linePoints.get(index).x, linePoints.get(index).y, 0, 0));
            }

        }


        // The arrays hold the previous update's bearings first, below startingBearingShift,
        // followed by one slot per new position.
        double[] inputBearings = null;
        int startingBearingShift = 0;

        if (prevOutputBearing != null) {
            startingBearingShift = prevOutputBearing.length;
        }

        inputBearings = new double[animationData.size() + startingBearingShift];
        double[] outputBearings = new double[animationData.size() + startingBearingShift];

        if (animationData.size() > 0) {
            // Starts from the previous update's last bearing, else the first position's bearing if
            // nonzero, else the car's reported bearing, then maps -180..0 into 180..360.
            double defaultBearing = (lastBearing != null ? lastBearing : (animationData.get(0).getBearing() != 0.0 ? animationData.get(0).getBearing() : carInfoInput.getBearing()));
            if (defaultBearing < 0 && defaultBearing >= -180.0) {
                defaultBearing += 360.0;
            }
            outputBearings[0 + startingBearingShift] = defaultBearing;
            inputBearings[0 + startingBearingShift] = defaultBearing;
        }
        
        
        // If the starting bearing is 0, position 0 gets its segment bearing too; otherwise it
        // keeps the starting bearing.
        for (int index = (inputBearings[0 + startingBearingShift] == 0d ? 0 : 1); index < animationData.size(); index++) {
            if (index < animationData.size() - 1) {
                double lat1 = animationData.get(index).getLatitude();
                double lon1 = animationData.get(index).getLongitude();
                double lat2 = animationData.get(index + 1).getLatitude();
                double lon2 = animationData.get(index + 1).getLongitude();
                
                // Values are still projected here, so this is atan2 of the y change over the x
                // change; e.g. a change of 0 in x and 1 in y gives 90.
                double bearing = Math.toDegrees(Math.atan2(lon2 - lon1, lat2 - lat1));

                if (bearing < 0 && bearing >= -180.0) {
                    bearing += 360.0;
                }
                
                
                inputBearings[index + startingBearingShift] = bearing;

                // Exact multiples of 45 after the first position take the previous bearing
                // instead, e.g. a segment running straight along one axis inherits the prior
                // heading.
                if (index > 0 && (bearing == 0.0 || bearing == 90 || bearing == 180 || bearing == 270 || bearing == 45 || bearing == 135 || bearing == 225 || bearing == 315)) {
                    inputBearings[index + startingBearingShift] = inputBearings[index - 1 + startingBearingShift];
                }



            } else if (animationData.size() > 1) {
                // The last position has no following segment, so it repeats the bearing before it.
                inputBearings[index + startingBearingShift] = inputBearings[index - 1 + startingBearingShift];
            }
        }

        // The loop reads and writes only the new slots, so the history can be copied in
        // afterwards.
        if (startingBearingShift > 0) {
            System.arraycopy(prevOutputBearing, 0, inputBearings, 0, startingBearingShift);
        }

        // Smoothing history and new bearings together lets the first new positions follow on from
        // the previous update; negative results are then moved into 0..360.
        MathUtils.smoothDegree2(inputBearings, outputBearings, 5);

        for (int index = 0; index < inputBearings.length; index++) {
            if (outputBearings[index] < 0) {
                outputBearings[index] = outputBearings[index] + 360;
            }
        }

        for (int index = 0; index < animationData.size(); index++) {
            animationData.get(index).setBearing(outputBearings[index + startingBearingShift]);
        }

        // outputBearings always has at least one slot here, since a non-empty coordinate list
        // always yields a position.
        if (outputBearings.length > 0) {
            lastBearing = outputBearings[outputBearings.length - 1];
        } else {
            lastBearing = null;
        }

        /* ****************** LS TEST  ****************** */

        for (int index = 0; index < animationData.size(); index++) {
            Logger.print("LSBearing", " new bearing = " + animationData.get(index).getBearing());
        }
        /* ****************** LS TEST  ****************** */

        prevOutputBearing = new double[outputBearings.length - startingBearingShift];
        // Only this update's bearings become the history for the next call, so the history length
        // equals the previous position count.
        System.arraycopy(outputBearings, 0 + startingBearingShift, prevOutputBearing, 0, prevOutputBearing.length);


        int positionsCnt = animationData.size();
        for (int i = 0; i < positionsCnt; i++) {
            // MarkerPosition has held x in its latitude and y in its longitude until here.
            animationData.get(i).setLatitude(GPSUtils.X2Lat(animationData.get(i).getLatitude()));
            animationData.get(i).setLongitude(GPSUtils.Y2Lng(animationData.get(i).getLongitude()));
        }

        // Total path length in metres, the divisor for per-segment timing.
        double totalDistance = 0;
        positionsCnt = animationData.size();
        for (int i = 0; i < positionsCnt; i++) {

            if (i < positionsCnt - 1) {
                double lat1 = animationData.get(i).getLatitude();
                double long1 = animationData.get(i).getLongitude();
                double lat2 = animationData.get(i + 1).getLatitude();
                double long2 = animationData.get(i + 1).getLongitude();

                double currDistance = GPSUtils.distFrom(lat1, long1, lat2, long2);

                totalDistance += currDistance;

            }
        }

        // Each segment gets time in proportion to its length; e.g. segments of 30 m and 20 m over
        // 5000 ms give timestamps 0, 3000 and 5000.
        positionsCnt = animationData.size();
        for (int i = 0; i < positionsCnt; i++) {
            // set initial time = 0
            if (i == 0) {
                animationData.get(i).setTimeStamp(0);
            }

            if (i == positionsCnt - 1) {
                // The last position is set to the full span, so the long casts cannot leave the
                // animation short of timeInMs.
                animationData.get(i).setTimeStamp(timeInMs);
            } else {
                double lat1 = animationData.get(i).getLatitude();
                double long1 = animationData.get(i).getLongitude();
                double lat2 = animationData.get(i + 1).getLatitude();
                double long2 = animationData.get(i + 1).getLongitude();
                double currDistance = GPSUtils.distFrom(lat1, long1, lat2, long2);

                if (currDistance == 0.0) {
                    // Zero-length segments get no time, so a path with no length never divides by
                    // zero.
                    animationData.get(i + 1).setTimeStamp(animationData.get(i).getTimeStamp());
                } else {
                    animationData.get(i + 1).setTimeStamp(animationData.get(i).getTimeStamp() + (long) (currDistance * timeInMs / totalDistance));
                }
            }
        }

       /*
        * Cancel the running animation before building a new one
        */
        if (animator != null) {
            // The listener is removed before cancelling, so the superseded set fires no callback;
            // the flag is set by hand instead.
            animator.removeListener(animatorListener);
            animator.cancel();
            isAnimationFinished = true;
        }

        animator = new AnimatorSet();
        // One animator per segment between consecutive positions; a single position gives an empty
        // set.
        Animator animators[] = new Animator[animationData.size() - 1];
        for (int i = 0; i < animationData.size() - 1; i++) {
            // This local shadows the field; each segment runs 0 to 1 over its timestamp
            // difference.
            ValueAnimator animator = ValueAnimator.ofFloat(0, 1); // when you define values they must correspond to a single point in a range
            animator.setDuration(Math.abs(animationData.get(i + 1).getTimeStamp() - animationData.get(i).getTimeStamp()));
            animator.addUpdateListener(animatorUpdateListener);
            animators[i] = animator;
        }
        animator.playSequentially(animators);
        animator.addListener(animatorListener);

        if (isStartAnimation) {
        	
        	
            // Resets segment tracking so the first update of the new set maps to positions 0 and
            // 1.
            lastValue = 0;
            lastAnimation = null;
            currentIndex = 1;
            animator.start();
        }


    }

    
    /**
     * Listener for creating animation between points
     */
    private ValueAnimator.AnimatorUpdateListener animatorUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        // Each segment animator calls this with a fraction from 0 to 1, mapped onto the segment
        // from position currentIndex-1 to currentIndex.
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {

            // we have defined values of the animation between 0-1 for two points + their timestamps. 
            // Each point in the range 0-1 corresponds to certain point at a time in between the start and end points.
            
            
            
            // get interpolated time for this point
            float fraction = (float) animation.getAnimatedValue();
            
           

            // if we're in next segment, increase current index
            if (lastAnimation != null && animation != lastAnimation) {
                // An update from a different sequential animator means the next segment began,
                // which is how the listener moves on to the next segment.
                currentIndex++;
            }
            lastAnimation = animation;

            // animate only if we have new value
            if (fraction != lastValue) {
                lastValue = fraction;
                // Keeps the index from running past the last position.
                if (currentIndex < animationData.size()) {
                    MarkerPosition destination = animationData.get(currentIndex);
                    MarkerPosition start = animationData.get(currentIndex - 1);
                    // calculate new position using range as: data[i-1] + range * (data[i] - data[i-1]);
                    double newLatitude = start.getLatitude() + fraction * (destination.getLatitude() - start.getLatitude());
                    double newLongitude = start.getLongitude() + fraction * (destination.getLongitude() - start.getLongitude());
                    // Bearing is interpolated along the shorter turn, so a change across 0/360,
                    // for example 350 to 10, turns 20 degrees.
                    double bearingDelta = destination.getBearing() - start.getBearing();
                    if (bearingDelta > 180) {
                        bearingDelta -= 360;
                    } else if (bearingDelta < -180) {
                        bearingDelta += 360;
                    }
                    double newBearing = start.getBearing() + fraction * bearingDelta;

                    // The ends snap to the stored positions so the marker lands exactly on them
                    // despite float rounding.
                    if (fraction == 0) {

                        newLatitude = start.getLatitude();
                        newLongitude = start.getLongitude();
                        newBearing = start.getBearing();

                    } else if (fraction == 1) {

                        newLatitude = destination.getLatitude();
                        newLongitude = destination.getLongitude();
                        newBearing = destination.getBearing();

                    }

                    // update position of the marker
                    LatLng newPosition = new LatLng(newLatitude, newLongitude);
                    // The marker must have been set before the animation runs.
                    marker.setPosition(newPosition);
                    marker.setRotation((float) newBearing);
                }
            }
        }
    };

    /**
     * Tracks the sequential set as a whole; only a normal end reports to the callback, while
     * cancellation just marks the animation finished.
     */
    private Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {

        @Override
        public void onAnimationStart(Animator animation) {
            isAnimationFinished = false;

        }

        @Override
        public void onAnimationRepeat(Animator animation) {
            isAnimationFinished = false;

        }

        @Override
        public void onAnimationEnd(Animator animation) {

            isAnimationFinished = true;
            // Requires setAnimatorItemCallback to have been called; passes the car info of the
            // latest update, whose set is the only one still listened to.
            callback.onAnimationFinished(localCarInfo);
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            isAnimationFinished = true;
        }
    };


    /**
     * Ends a running animation, then fades the marker out through MarkerAnimation; the fade
     * happens even when no animation exists.
     */
    public synchronized void removeMarker() {
        Logger.print(TAG, "RemoveMarker was called");
        if (animator != null && animator.isRunning()) {
            Logger.print(TAG, "animator.end() was called,");
            // end() moves the set to its final state; clearing the field means the next update has
            // no old set to cancel.
            animator.end();
            animator = null;
        }

        if (marker != null) {
            MarkerAnimation.fadeMarkerOut(marker);
        }
    }
    
    
    private AnimatorItemCallback callback;
    /**
     * A null callback is replaced by a no-op one, so onAnimationEnd can call it without a null
     * check.
     */
    void setAnimatorItemCallback(AnimatorItemCallback callback) {
		if (callback == null) {
			this.callback = dummyCallback;
		} else {
			this.callback = callback;
		}
    }
	
	/**
	 * Shared no-op callback that ignores finished animations.
	 */
	private static final AnimatorItemCallback dummyCallback = new AnimatorItemCallback() {
		
		@Override
		public void onAnimationFinished(Ws_CarInfo localCarInfo) {
			
		}
	};
	
	
}
