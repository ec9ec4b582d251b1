/*
 * Collects independent helpers that share no state. They print "Hello", compare clock reads,
 * return a fresh Date, throw a wrapped exception, or run empty loops.
 */
package com.lorbevel.kdkrs.rtfjkd3;

import java.util.Date;

public class ClockTester {

    /**
     * Ignores args and writes "Hello" followed by a newline to standard output.
     */
    public static void sayHelloOne(String[] args) {
        System.out.println("Hello");
    }

    public static void sayHelloTwo(String[] args) {
        System.out.println("Hello");
    }

    public static void sayHelloThree(String[] args) {
        System.out.println("Hello");
    }

    public static void sayHelloFour(String[] args) {
        System.out.println("Hello");
    }

    public void printTimeCheck() {
        long before = System.currentTimeMillis();
        // Each branch reads the clock again, so the printed verdict depends on two separate reads
        // after before.
        System.out.println(System.currentTimeMillis() < before ? "Time travelling, woo hoo!" : (System.currentTimeMillis() == before ? "Time stood still!" : "Ok, time still moving forward"));
    }

    public Date getCurrentDate() {
        return new Date();
    }

    public void throwWrapped() {
        try {
            throw new Exception("Failed");
        } catch (Exception ex) {
            // The original "Failed" exception travels as the cause, so getCause() on the thrown
            // RuntimeException returns it.
            throw new RuntimeException(ex);
        }
    }

    public void loopTenTimes() {
        // Ten empty iterations, with no effect other than time spent.
        for (int counter = 0; counter < 10; counter++) {

        }
    }

    public void loopTenTimesTwo() {
        for (int counter = 0; counter < 10; counter++) {

        }
    }

    public void loopTenTimesThree() {
        for (int counter = 0; counter < 10; counter++) {

        }
    }
}
