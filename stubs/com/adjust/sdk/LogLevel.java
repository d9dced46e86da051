// Stand-in for the Adjust SDK's LogLevel: there is no Adjust service here.
package com.adjust.sdk;

public enum LogLevel {
    VERBOSE
}
