package com.sellarel.ws.obj.geo;

public class PlacesSessionObj {
}
