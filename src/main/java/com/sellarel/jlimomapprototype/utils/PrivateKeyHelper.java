package com.sellarel.jlimomapprototype.utils;

import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.spec.ECGenParameterSpec;

/**
 * Gives the key that request tokens are signed with. This build carries no key of its own, so
 * one EC (P-256) key pair is made the first time it is asked for and kept for the process.
 */
public class PrivateKeyHelper {

    /**
     * The key pair is static, so all instances share it. It is lost when the process ends, and the
     * next process makes a different pair.
     */
    private static KeyPair keyPair;

    public PrivateKey getPrivateKey() {
        return getKeyPair().getPrivate();
    }

    /**
     * This method is synchronized so that concurrent first calls make only one pair.
     */
    private static synchronized KeyPair getKeyPair() {
        if (keyPair == null) {
            try {
                KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
                generator.initialize(new ECGenParameterSpec("secp256r1"));
                keyPair = generator.generateKeyPair();
            } catch (GeneralSecurityException e) {
                // The failure is rethrown unchecked. keyPair stays null, so the next call tries
                // again.
                throw new IllegalStateException(e);
            }
        }
        return keyPair;
    }
}
