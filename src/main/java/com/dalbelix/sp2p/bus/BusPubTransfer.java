package com.dalbelix.sp2p.bus;

/**
 * Posted after a debt transfer was published.
 * Declares no fields or methods, so an instance carries no state of its own.
 */
public class BusPubTransfer {
}
