package com.zaltedor.opensdk;

/**
 * Tells the game that the SDK has started.
 */
public class InitResult {
}
