package com.dalbelix.sp2p.bus;

/**
 * Posted after a bid or plan was bought; the investment lists reload.
 * Declares no fields or methods, so an instance carries no state of its own.
 */
public class BusBid {
}
