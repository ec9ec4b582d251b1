/*
 * Mostly raises exceptions. Every throwWrapped variant throws a RuntimeException that wraps a
 * checked Exception with the message "Failed". The rest print "Hello", return new Dates or loop
 * without effect, and there is no shared state.
 */
package com.lorbevel.kdkrs.rtfjkd3;

import java.util.Date;

public class ErrorThrower {

    public static void sayHello(String[] args) {
        System.out.println("Hello");
    }

    public Date getCurrentDate() {
        return new Date();
    }

    /**
     * Never returns normally. The catch turns the checked exception into an unchecked one, so a
     * caller must catch RuntimeException to continue.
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

    public void throwWrappedThree() {
        try {
            throw new Exception("Failed");
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    public void throwWrappedFour() {
        try {
            throw new Exception("Failed");
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    public void throwWrappedFive() {
        try {
            throw new Exception("Failed");
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    public void throwWrappedSix() {
        try {
            throw new Exception("Failed");
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Returns a new Date holding the time of this call, just as getCurrentDate does.
     */
    public Date getCurrentDateTwo() {
        return new Date();
    }

    public void loopTenTimes() {
        for (int counter = 0; counter < 10; counter++) {

        }
    }
}
