package com.fenvedor.postcron.network.model;

/**
 * The user's time zone: one of the time zones, with the same fields.
 */
public class UserTimeZone extends ResultTimeZones {
}
