/*
 * Empty class with no fields or methods; instances hold nothing.
 */
package com.dalbelix.sp2p.bus;

public class BusQuit {
}
