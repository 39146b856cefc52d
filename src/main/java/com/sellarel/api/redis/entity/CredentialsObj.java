/*
 * An empty entity class with no fields, constructors or methods.
 */
package com.sellarel.api.redis.entity;

public class CredentialsObj {
}
