package com.sellarel.api.obj.lsnetwork.v2;

/**
 * Address of a trip point.
 */
public class LsnAddress {
}
