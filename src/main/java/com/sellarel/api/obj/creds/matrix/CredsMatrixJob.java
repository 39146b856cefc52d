package com.sellarel.api.obj.creds.matrix;

/**
 * One destination job of a matrix request.
 */
public class CredsMatrixJob {
}
