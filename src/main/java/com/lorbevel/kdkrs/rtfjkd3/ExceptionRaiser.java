/*
 * Provides helpers that keep no state. The throwWrapped methods always end by throwing a
 * RuntimeException, while the others print, loop or return the current date.
 */
package com.lorbevel.kdkrs.rtfjkd3;

import java.util.Date;

public class ExceptionRaiser {

    public static void sayHelloOne(String[] args) {
        System.out.println("Hello");
    }

    public static void sayHelloTwo(String[] args) {
        System.out.println("Hello");
    }

    public static void sayHelloThree(String[] args) {
        System.out.println("Hello");
    }

    /**
     * The try block always throws, so the catch always runs and the method always exits with the
     * wrapped exception.
     */
    public void throwWrapped() {
        try {
            throw new Exception("Failed");
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    public void throwWrappedTwo() {
        try {
            throw new Exception("Failed");
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * The counter runs from 0 to 9 and nothing is done with it.
     */
    public void loopTenTimes() {
        for (int counter = 0; counter < 10; counter++) {

        }
    }

    public void loopTenTimesTwo() {
        for (int counter = 0; counter < 10; counter++) {

        }
    }

    public Date getCurrentDate() {
        return new Date();
    }

    public void loopTenTimesThree() {
        for (int counter = 0; counter < 10; counter++) {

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
