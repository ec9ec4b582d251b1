/*
 * Groups helpers with no shared state. They print "Hello", throw a RuntimeException wrapping a
 * checked one, print a verdict from clock reads, or return newly built Dates.
 */
package com.lorbevel.kdkrs.rtfjkd3;

import java.util.Date;

public class TimeChecker {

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
     * Always throws, so any code placed after a call to this method is never reached.
     */
    public void throwWrapped() {
        try {
            throw new Exception("Failed");
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Compares two later clock reads with one taken first. If the first later read is earlier than
     * before, it prints the backward message.
     */
    public void printTimeCheck() {
        long before = System.currentTimeMillis();
        System.out.println(System.currentTimeMillis() < before ? "Time travelling, woo hoo!" : (System.currentTimeMillis() == before ? "Time stood still!" : "Ok, time still moving forward"));
    }

    public void throwWrappedTwo() {
        try {
            throw new Exception("Failed");
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    public Date getCurrentDate() {
        return new Date();
    }

    public void printTimeCheckTwo() {
        long before = System.currentTimeMillis();
        System.out.println(System.currentTimeMillis() < before ? "Time travelling, woo hoo!" : (System.currentTimeMillis() == before ? "Time stood still!" : "Ok, time still moving forward"));
    }

    /**
     * Returns a separate new Date on each call, so it behaves the same as getCurrentDate.
     */
    public Date getCurrentDateTwo() {
        return new Date();
    }

    public Date getCurrentDateThree() {
        return new Date();
    }
}
