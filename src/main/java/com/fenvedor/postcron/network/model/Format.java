package com.fenvedor.postcron.network.model;

/**
 * Display forms of a Datetime ("format"); no caller reads them, so Gson skips their keys.
 */
public class Format {
}
