/*
 * Appends a message to a caller-owned buffer, then logs everything the buffer holds.
 */
package app.log;

import logging.Logger2;

/**
 * 日志追加器
 */
public class LogAppender {

    /** 把log追加到sb，并输出sb的全部内容 */
    public static void append(StringBuilder sb, String log) {
        sb.append(log);
        Logger2.log(sb.toString());
    }

}
