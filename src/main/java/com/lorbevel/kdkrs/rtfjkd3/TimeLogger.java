/*
 * Holds helpers with no fields or shared state, so calls can be made in any order. One static
 * method greets. The instance methods loop, throw wrapped exceptions, return the current Date, and
 * print one of three messages after comparing clock reads.
 */
package com.lorbevel.kdkrs.rtfjkd3;

import java.util.Date;

public class TimeLogger {

    public static void sayHelloOne(String[] args) {
        System.out.println("Hello");
    }

    /**
     * Counts from 0 to 9 with no body and changes nothing.
     */
    public void loopTenTimes() {
        for (int counter = 0; counter < 10; counter++) {

        }
    }

    /**
     * The checked Exception becomes the cause of an unchecked RuntimeException, which is thrown on
     * every call.
     */
    public void throwWrapped() {
        try {
            throw new Exception("Failed");
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    public Date getCurrentDate() {
        return new Date();
    }

    public Date getCurrentDateTwo() {
        return new Date();
    }

    /**
     * Reads the clock up to three times: once into before, then once or twice inside the
     * conditional depending on the first comparison.
     */
    public void printTimeCheck() {
        long before = System.currentTimeMillis();
        System.out.println(System.currentTimeMillis() < before ? "Time travelling, woo hoo!" : (System.currentTimeMillis() == before ? "Time stood still!" : "Ok, time still moving forward"));
    }

    public void loopTenTimesTwo() {
        for (int counter = 0; counter < 10; counter++) {

        }
    }

    public void printTimeCheckTwo() {
        long before = System.currentTimeMillis();
        System.out.println(System.currentTimeMillis() < before ? "Time travelling, woo hoo!" : (System.currentTimeMillis() == before ? "Time stood still!" : "Ok, time still moving forward"));
    }

    public void printTimeCheckThree() {
        long before = System.currentTimeMillis();
        System.out.println(System.currentTimeMillis() < before ? "Time travelling, woo hoo!" : (System.currentTimeMillis() == before ? "Time stood still!" : "Ok, time still moving forward"));
    }

    /**
     * Prints exactly one message per call, chosen by how the later clock reads compare with
     * before.
     */
    public void printTimeCheckFour() {
        long before = System.currentTimeMillis();
        System.out.println(System.currentTimeMillis() < before ? "Time travelling, woo hoo!" : (System.currentTimeMillis() == before ? "Time stood still!" : "Ok, time still moving forward"));
    }
}
