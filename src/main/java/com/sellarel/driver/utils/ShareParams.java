package com.sellarel.driver.utils;

/**
 * Shared ride parameters of a matrix call.
 */
public class ShareParams {
}
