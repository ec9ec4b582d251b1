/*
 * Declares an Activity whose only lifecycle step is the base onCreate. The remaining methods are
 * independent helpers that print, loop, return dates or throw wrapped exceptions, and none of them
 * is called from onCreate.
 */
package com.lorbevel.kdkrs.rtfjkd3;

import android.app.Activity;
import android.os.Bundle;

import java.util.Date;

public class MainActivity extends Activity {

    public static void sayHelloOne(String[] args) {
        System.out.println("Hello");
    }

    public static void sayHelloTwo(String[] args) {
        System.out.println("Hello");
    }

    /**
     * Prints once per call. Both later clock reads are compared against before, not against each
     * other.
     */
    public void printTimeCheck() {
        long before = System.currentTimeMillis();
        System.out.println(System.currentTimeMillis() < before ? "Time travelling, woo hoo!" : (System.currentTimeMillis() == before ? "Time stood still!" : "Ok, time still moving forward"));
    }

    public void printTimeCheckTwo() {
        long before = System.currentTimeMillis();
        System.out.println(System.currentTimeMillis() < before ? "Time travelling, woo hoo!" : (System.currentTimeMillis() == before ? "Time stood still!" : "Ok, time still moving forward"));
    }

    /**
     * Called on the main thread, this exception would propagate out of the caller unless it is
     * caught.
     */
    public void throwWrapped() {
        try {
            throw new Exception("Failed");
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    public void loopTenTimes() {
        for (int counter = 0; counter < 10; counter++) {

        }
    }

    /**
     * Only the superclass step runs, so no content view is set and no saved state is read.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void loopTenTimesTwo() {
        for (int counter = 0; counter < 10; counter++) {

        }
    }

    /**
     * The returned Date reflects the time of the call, not the time the activity was created.
     */
    public Date getCurrentDate() {
        return new Date();
    }

    public void throwWrappedTwo() {
        try {
            throw new Exception("Failed");
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    public void throwWrappedThree() {
        try {
            throw new Exception("Failed");
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }
}
