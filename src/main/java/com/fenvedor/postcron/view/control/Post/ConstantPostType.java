/*
 * Three post kinds whose toString gives the lowercase post_type text; PostManager starts every
 * draft as STATUS, which gives "status".
 */
package com.fenvedor.postcron.view.control.Post;

public enum ConstantPostType {
    STATUS {
        @Override
        public String toString() {
            return "status";
        }
    },
    PHOTO {
        @Override
        public String toString() {
            return "photo";
        }
    },
    LINK {
        @Override
        public String toString() {
            return "link";
        }
    }
}
