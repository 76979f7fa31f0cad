/*
 * Holds a permission name string as a constant in a nested permission class.
 */
package com.sylanor.phone;

public final class Manifest {

    public static final class permission {
        public static final String phone="getui.permission.GetuiService.com.yjy.phone";
    }
}
