package com.cdnbye.core.utils;

// Stand-in for the CDNBye P2P SDK log levels.
public enum LogLevel {
    DEBUG
}
