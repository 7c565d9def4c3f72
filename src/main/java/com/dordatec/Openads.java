/*
 * One process-wide flag, false until some caller sets it.
 */
package com.dordatec;

public class Openads {
    public static boolean isShowingAd;
}
