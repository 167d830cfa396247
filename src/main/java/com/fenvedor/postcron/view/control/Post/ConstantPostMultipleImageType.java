/*
 * Two gallery post kinds whose toString gives the wire text; SIMPLE_POST maps to "single_post".
 */
package com.fenvedor.postcron.view.control.Post;

public enum ConstantPostMultipleImageType {
    SIMPLE_POST {
        @Override
        public String toString() {
            return "single_post";
        }
    },
    MULTIPLE_POST {
        @Override
        public String toString() {
            return "multiple_post";
        }
    }
}
