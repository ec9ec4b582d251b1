// Stand-in for the Adjust SDK's log levels (not served).
package com.adjust.sdk;

public enum LogLevel {
    INFO, WARN
}
