/*
 * Concrete Instagram post record; its five string properties come from _InstagramPost.
 */
package com.fenvedor.postcron.database.model;

public class InstagramPost extends _InstagramPost {
}
