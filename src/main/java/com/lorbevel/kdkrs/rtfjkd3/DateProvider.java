/*
 * Gives out the current time as new Date objects and keeps no fields. The other methods print
 * "Hello", compare clock reads, or run empty loops, and none depends on another.
 */
package com.lorbevel.kdkrs.rtfjkd3;

import java.util.Date;

public class DateProvider {

    public static void sayHelloOne(String[] args) {
        System.out.println("Hello");
    }

    public static void sayHelloTwo(String[] args) {
        System.out.println("Hello");
    }

    public void loopTenTimes() {
        for (int counter = 0; counter < 10; counter++) {

        }
    }

    /**
     * Each call builds a new Date set to the moment of the call, so two results are distinct
     * objects even within the same millisecond.
     */
    public Date getCurrentDate() {
        return new Date();
    }

    public void loopTenTimesTwo() {
        for (int counter = 0; counter < 10; counter++) {

        }
    }

    public Date getCurrentDateTwo() {
        return new Date();
    }

    public void loopTenTimesThree() {
        for (int counter = 0; counter < 10; counter++) {

        }
    }

    public void loopTenTimesFour() {
        for (int counter = 0; counter < 10; counter++) {

        }
    }

    public Date getCurrentDateThree() {
        return new Date();
    }

    public void printTimeCheck() {
        long before = System.currentTimeMillis();
        // "Time stood still!" appears when the second read equals before, which is common because
        // the clock has millisecond resolution.
        System.out.println(System.currentTimeMillis() < before ? "Time travelling, woo hoo!" : (System.currentTimeMillis() == before ? "Time stood still!" : "Ok, time still moving forward"));
    }
}
