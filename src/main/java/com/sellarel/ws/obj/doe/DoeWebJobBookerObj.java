package com.sellarel.ws.obj.doe;

/**
 * One booker of a web job.
 */
public class DoeWebJobBookerObj {
}
