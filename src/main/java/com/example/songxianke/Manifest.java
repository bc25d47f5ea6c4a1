/*
 * Holds one custom permission name as a public string constant.
 */
package com.example.songxianke;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.example.songxianke.permission.JPUSH_MESSAGE";
    }
}
