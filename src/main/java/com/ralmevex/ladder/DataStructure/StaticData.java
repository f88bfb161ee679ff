/*
 * Holds mutable state in static fields shared by the whole process: grandDisc (starting at 0),
 * grandDiscPercentage (starting null) and seven Boolean flags, each starting false.
 */
package com.ralmevex.ladder.DataStructure;

public class StaticData {
    public static int grandDisc;
    public static String grandDiscPercentage;
    public static Boolean checkProdRemove = false;
    public static Boolean checkGrandDisc = false;
    public static Boolean checkTimer = false;
    public static Boolean checkLockScreenActivity = false;
    public static Boolean checkProductDisc = false;
    public static Boolean checkAddBtnClick = false;
    public static Boolean checkAddProdClick = false;
}
