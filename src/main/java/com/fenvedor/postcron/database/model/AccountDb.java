/*
 * Concrete account record type; all its fields and equality come from _AccountDb.
 */
package com.fenvedor.postcron.database.model;

public class AccountDb extends _AccountDb {
}
