/*
 * Collects helpers that keep no state. Three static methods print "Hello". The instance methods
 * loop, print a message from clock reads, return the current Date, or throw a wrapped exception.
 */
package com.lorbevel.kdkrs.rtfjkd3;

import java.util.Date;

public class TimeReporter {

    /**
     * Writes one line to standard output and ignores its argument.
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

    public void loopTenTimes() {
        for (int counter = 0; counter < 10; counter++) {

        }
    }

    /**
     * The nested conditional picks one of three messages: backward if the first later read is
     * below before, then equal or forward from the second read.
     */
    public void printTimeCheck() {
        long before = System.currentTimeMillis();
        System.out.println(System.currentTimeMillis() < before ? "Time travelling, woo hoo!" : (System.currentTimeMillis() == before ? "Time stood still!" : "Ok, time still moving forward"));
    }

    public void printTimeCheckTwo() {
        long before = System.currentTimeMillis();
        System.out.println(System.currentTimeMillis() < before ? "Time travelling, woo hoo!" : (System.currentTimeMillis() == before ? "Time stood still!" : "Ok, time still moving forward"));
    }

    public Date getCurrentDate() {
        return new Date();
    }

    public void loopTenTimesTwo() {
        for (int counter = 0; counter < 10; counter++) {

        }
    }

    public void printTimeCheckThree() {
        long before = System.currentTimeMillis();
        System.out.println(System.currentTimeMillis() < before ? "Time travelling, woo hoo!" : (System.currentTimeMillis() == before ? "Time stood still!" : "Ok, time still moving forward"));
    }

    /**
     * Always throws a RuntimeException whose cause is the checked Exception "Failed".
     */
    public void throwWrapped() {
        try {
            throw new Exception("Failed");
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }
}
