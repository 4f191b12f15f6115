package com.dalbelix.sp2p.bus;

/**
 * Posted after the user's balance or account facts changed; listening screens reload them.
 * Declares no fields or methods, so an instance carries no state of its own.
 */
public class BusUser {
}
