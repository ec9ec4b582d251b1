/*
 * Holds stand-alone helpers with no shared state. The static methods print "Hello", and the
 * instance methods compare clock reads, return the current date, spin an empty loop, or wrap a
 * checked exception. No method calls another, so they can be used in any order.
 */
package com.lorbevel.kdkrs.rtfjkd3;

import java.util.Date;

public class ClockReporter {

    /**
     * The args parameter is ignored, and each call prints exactly one line.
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

    /**
     * The loop body is empty, so the method only counts from 0 to 9 and returns.
     */
    public void loopTenTimes() {
        for (int counter = 0; counter < 10; counter++) {

        }
    }

    public void printTimeCheck() {
        long before = System.currentTimeMillis();
        // The clock is read twice more after before. The first read picks "travelling" only if
        // time went backward, and the second picks between equal and later. A tick between the two
        // reads can therefore skip the middle message.
        System.out.println(System.currentTimeMillis() < before ? "Time travelling, woo hoo!" : (System.currentTimeMillis() == before ? "Time stood still!" : "Ok, time still moving forward"));
    }

    public Date getCurrentDate() {
        return new Date();
    }

    public void printTimeCheckTwo() {
        long before = System.currentTimeMillis();
        System.out.println(System.currentTimeMillis() < before ? "Time travelling, woo hoo!" : (System.currentTimeMillis() == before ? "Time stood still!" : "Ok, time still moving forward"));
    }

    public void printTimeCheckThree() {
        long before = System.currentTimeMillis();
        System.out.println(System.currentTimeMillis() < before ? "Time travelling, woo hoo!" : (System.currentTimeMillis() == before ? "Time stood still!" : "Ok, time still moving forward"));
    }

    public void throwWrapped() {
        try {
            // Always throws: the checked Exception is caught at once and rethrown as the cause of
            // a RuntimeException, so callers need no throws clause.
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
}
