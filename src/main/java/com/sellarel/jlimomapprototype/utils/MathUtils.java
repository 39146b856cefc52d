package com.sellarel.jlimomapprototype.utils;

import com.sellarel.ws.obj.Ws_LatLng;

import java.util.List;

/**
 * This utility class implements utility methods to work with Math operations
 * 
 */
public class MathUtils {

	private MathUtils() {
	}
	
	/**
	 * Smooth input array and put result to output array. Use simple moving average algorithm
	 * 
	 * @param input
	 * @param output
	 * @param degree
	 */
    private static void smooth(double[] input, double[] output, int degree) {
    	// output must be at least as long as input. output[0] is always copied unchanged from
    	// input[0].
    	int n = input.length;
    	if (n == 0)
    		return;
    	if (degree > n)
    		degree = n;
    	// The window must be odd so it can be centred. An even window is widened by one, or
    	// narrowed by one if it already covers all n values: n=5 with degree 4 becomes 5, and n=4
    	// with degree 4 becomes 3.
    	if (degree % 2 == 0) {
    		if (degree == n)
    			degree--;
    		else
    			degree++;
    	}
    	// d is the half-width: degree 5 gives d=2.
    	int d = (degree - (degree % 2)) / 2;
    	
		double sum;
		int p1, p2;
		int count;
		
		output[0] = input[0];

    	for (int i = 1; i < n; i++) {
    		p1 = 0;
    		p2 = 0;
    		// Near the start the window shrinks symmetrically to [0, 2i] so it stays centred on i:
    		// i=1 averages input[0..2].
    		if (i < d) {
    			p1 = 0;
    			p2 = i*2;
    			count = p2 + 1;
    		} else if (i + d > n - 1) {
    			p2 = n-1;
    			// Near the end, p1 = 2i-n+1 keeps the window centred on i and ending at n-1: n=10,
    			// i=8 averages input[7..9].
    			p1 = (i - n + i + 1);
    			count = p2-p1+1;
    		} else {
    			p1 = i-d;
    			p2 = i+d;
    			count = degree;
    		}
    		sum = 0.0;
    		for (int t = p1; t <= p2; t++) {
    			sum += input[t];
    		}
    		output[i] = sum/count;
    	}
    }
	
    /**
     * Unwraps angle sequences in degrees like 45,65,54,325,233
     * so that neighbouring values do not jump by more than 180
     * 
     * @param input
     */
    private static void prepareInput(double[] input) {
    	// Works in place and changes the caller's array. A jump of more than 180 from a value
    	// above 180 down to a value below 180 shifts every earlier value by -360 instead of the
    	// next one.
    	for (int i = 0; i < input.length - 1; i++) {
    		if ((input[i] >= 0.0 && input[i] < 180.0 || input[i] < 0.0) && Math.abs(input[i]-input[i+1])>180) 
    			input[i+1] -= 360.0;
    		else if (input[i] < 360.0 && input[i] > 180.0
    			&& input[i+1] >= 0.0 && input[i+1] < 180.0 && Math.abs(input[i]-input[i+1])>180) {
    			for (int n = i; n >= 0; n--)
    				input[n] -= 360.0;
    		}
    	}
    }
    
    /**
     * Unwraps the angles, then smooths them. input is modified, and output values may lie outside
     * 0..360.
     */
    public static void smoothDegree2(double[] input, double[] output, int degree) {
    	prepareInput(input);
    	smooth(input, output, degree);
    }
    
    /**
     * Point in polygon calculation
     *  
     * @param tap
     * @param vertices
     * @return true if point is inside polygon
     */
	public static boolean isPointInPolygon(Ws_LatLng tap, List<Ws_LatLng> vertices) {
		// Even-odd ray test. Only consecutive pairs are tested, so the closing edge is counted
		// only if the last vertex repeats the first.
		int intersectCount = 0;
		for (int j = 0; j < vertices.size()-1; j++) {
			if (lineIntersect(tap, vertices.get(j), vertices.get(j+1)))
				intersectCount++;
		}
		return ((intersectCount % 2) == 1); 	// odd = inside, even = outside;
	}
    
	static boolean lineIntersect(Ws_LatLng tap, Ws_LatLng v1, Ws_LatLng v2) {
		double ax = v1.getLat(), ay = v1.getLon(), bx = v2.getLat(), by = v2.getLon();
		double cx = tap.getLat(), cy = tap.getLon();
		// The ray runs from the point toward increasing longitude. Edges that do not straddle the
		// point's latitude, or that lie entirely at smaller longitude, are skipped.
		if ((ax > cx && bx > cx) || (ax < cx && bx < cx) || (ay < cy && by < cy))
			return false; // either outside or to the right

		// An edge with equal longitudes meets the ray at that longitude, so no slope is needed.
		if (ay == by)
			return ay > cy;
		double lineK = (ax - bx) / (ay - by);
		double lineB = ax - lineK * ay;
		double y = (cx - lineB) / lineK;
		if (y > cy)
			return true;
		return false;
	}
	
	
	public enum PolylinePrecisionMultiplier {
		P_1E5 (1e5),
		P_1E6 (1e6)
		;
		
		
		
		public double getMult()
		{
			return mult;
		}

		private final double mult;
		
		PolylinePrecisionMultiplier(double mult)
		{
			this.mult = mult;
		}
	}
	
	/**
	 * Used to determine the distance between the two points (in meters)
	 * 
	 * @param startLat
	 * @param startLon
	 * @param endLat
	 * @param endLon
	 * @return Distance in meters, rounded to a whole number
	 */
	public static double calculateDistance(double startLon, double startLat, double endLon, double endLat)
	{
	  // Multiplying the earth radius by the central angle in radians gives meters.
	  final double EARTH_RADIUS_METERS = 6367000.0; //  average radius of the earth in meters
	  
	  // convert to radians for calculation
	  double startPhi    = Math.PI/180.0 * startLat;
	  double startLambda = Math.PI/180.0 * startLon;
	  double endPhi      = Math.PI/180.0 * endLat;
	  double endLambda   = Math.PI/180.0 * endLon;

	  double deltaPhi    = endPhi - startPhi;
	  double deltaLambda = endLambda - startLambda;
	  
	  // This first formula implements the Haversine formula to get the distance along the geoid expressed in meters
	  // we just don't want to take into account the very slight ellipticity of the Earth
	  double a = Math.sin(deltaPhi/2)*Math.sin(deltaPhi/2) + Math.cos(startPhi)*Math.cos(endPhi)*Math.sin(deltaLambda/2)*Math.sin(deltaLambda/2);
	  double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1-a));
	  return Math.round(EARTH_RADIUS_METERS * c);
	}
	
    /**
     * Used to get a linear interpolated point from latitude and longitude values. 
     * The function is used to calculate a point of the bezier curve of 2nd degree.
     * 
     * All of the latitude and longitude values have corresponding names:
     * 
     * Point #1 corresponding values will be called <code>V1</code>
     * Point #2 corresponding values will be called <code>V2</code>
     * Point #3 corresponding values will be called <code>V3</code>
     * 
     * @param V1 - point #1 latitude/longitude
     * @param V2 - point #2 latitude/longitude (not on the curve line!)
     * @param V3 - point #3 latitude/longitude
     * @param t - the control point original position  
     * @return Added fourth point interpolated latitude or longitude (depending on the input values)
     */
    public static double getBezierCurvePoint(double V1, double V2, double V3, double t) {    	
    	// Standard calculation of quadratic bezier curve point
    	return V1 + t*2.0*(V2 - V1) + t*t*(-2.0*V2 + V1 + V3);
    }
}
