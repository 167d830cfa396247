/*
 * Three timing choices for a post; toString gives the lowercase text used for post_action, e.g.
 * NOW gives "now".
 */
package com.fenvedor.postcron.view.control.Post;

public enum ConstantPostAction {
    NOW {
        @Override
        public String toString() {
            return "now";
        }
    },
    CALENDAR {
        @Override
        public String toString() {
            return "calendar";
        }
    },
    AUTO {
        @Override
        public String toString() {
            return "auto";
        }
    }
}
