/*
 * Payload for the on-location kind of JobNotify, holding only the car's location.
 */
package com.sellarel.api.obj.jobnotify;

public class OnLocationNotify {
  private JobCarLocation carLocation;

  public JobCarLocation getCarLocation() {
    return carLocation;
  }

  public void setCarLocation(JobCarLocation carLocation) {
    this.carLocation = carLocation;
  }
}
