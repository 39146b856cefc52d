package com.sellarel.driver.utils;

/**
 * Result of a distance matrix call.
 */
public class MatrixRes {
}
