// Stand-in for the CDNBye P2P SDK log levels.
package com.cdnbye.core.utils;

public enum LogLevel {
    DEBUG
}
