package com.sellarel.jlimoapi.wsobj.attest;

/**
 * Attestation of a medical trip.
 */
public class AttestObj {
}
