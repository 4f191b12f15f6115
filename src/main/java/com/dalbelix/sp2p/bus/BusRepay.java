package com.dalbelix.sp2p.bus;

/**
 * Posted after a loan bill was repaid.
 * Declares no fields or methods, so an instance carries no state of its own.
 */
public class BusRepay {
}
