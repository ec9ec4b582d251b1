/*
 * Offers helpers with no shared state. Four static greeters each print "Hello". The instance
 * methods print a verdict from clock reads, return the current Date, loop without effect, or throw
 * a wrapped exception.
 */
package com.lorbevel.kdkrs.rtfjkd3;

import java.util.Date;

public class GreetingPrinter {

    /**
     * Having the main-style signature does not matter here, since args is never read.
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

    /**
     * An empty loop body leaves no observable result.
     */
    public void loopTenTimes() {
        for (int counter = 0; counter < 10; counter++) {

        }
    }

    /**
     * With a system clock that moves forward, the usual output is "Time stood still!" or "Ok, time
     * still moving forward", depending on whether a millisecond passes between reads.
     */
    public void printTimeCheck() {
        long before = System.currentTimeMillis();
        System.out.println(System.currentTimeMillis() < before ? "Time travelling, woo hoo!" : (System.currentTimeMillis() == before ? "Time stood still!" : "Ok, time still moving forward"));
    }

    public void printTimeCheckTwo() {
        long before = System.currentTimeMillis();
        System.out.println(System.currentTimeMillis() < before ? "Time travelling, woo hoo!" : (System.currentTimeMillis() == before ? "Time stood still!" : "Ok, time still moving forward"));
    }

    public void printTimeCheckThree() {
        long before = System.currentTimeMillis();
        System.out.println(System.currentTimeMillis() < before ? "Time travelling, woo hoo!" : (System.currentTimeMillis() == before ? "Time stood still!" : "Ok, time still moving forward"));
    }

    public Date getCurrentDate() {
        return new Date();
    }

    /**
     * Wraps the checked exception so the method can throw without declaring it.
     */
    public void throwWrapped() {
        try {
            throw new Exception("Failed");
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }
}
