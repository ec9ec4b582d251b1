/*
 * Holds helpers that share no fields, so each call stands alone. It prints a greeting, throws
 * wrapped exceptions, returns new Dates, and prints a verdict from comparing clock reads.
 */
package com.lorbevel.kdkrs.rtfjkd3;

import java.util.Date;

public class GreetingHelper {

    public static void sayHello(String[] args) {
        System.out.println("Hello");
    }

    /**
     * The stack trace of the thrown RuntimeException shows "Failed" through its cause.
     */
    public void throwWrapped() {
        try {
            throw new Exception("Failed");
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Each call returns a fresh Date, so a caller may change it without affecting other calls.
     */
    public Date getCurrentDate() {
        return new Date();
    }

    public void loopTenTimes() {
        for (int counter = 0; counter < 10; counter++) {

        }
    }

    /**
     * The method compares a clock read taken at the start with later reads and prints one of three
     * fixed messages.
     */
    public void printTimeCheck() {
        long before = System.currentTimeMillis();
        System.out.println(System.currentTimeMillis() < before ? "Time travelling, woo hoo!" : (System.currentTimeMillis() == before ? "Time stood still!" : "Ok, time still moving forward"));
    }

    public void printTimeCheckTwo() {
        long before = System.currentTimeMillis();
        System.out.println(System.currentTimeMillis() < before ? "Time travelling, woo hoo!" : (System.currentTimeMillis() == before ? "Time stood still!" : "Ok, time still moving forward"));
    }

    public void loopTenTimesTwo() {
        for (int counter = 0; counter < 10; counter++) {

        }
    }

    public Date getCurrentDateTwo() {
        return new Date();
    }

    public void throwWrappedTwo() {
        try {
            throw new Exception("Failed");
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    public Date getCurrentDateThree() {
        return new Date();
    }
}
