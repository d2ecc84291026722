/*
 * Holds the list of log requests behind a BatchedLogRequest. Equality and hash depend only on that
 * list's contents.
 */
package app.config;

import com.google.android.datatransport.cct.internal.LogRequest;

import java.util.List;

// Hand-written equivalent of the class auto-value generates for BatchedLogRequest.
final class AutoValue_BatchedLogRequest extends BatchedLogRequest {

    private final List<LogRequest> logRequests;

    AutoValue_BatchedLogRequest(List<LogRequest> logRequests) {
        // A null list throws NullPointerException here, so getLogRequests never returns null.
        if (logRequests == null) {
            throw new NullPointerException("Null logRequests");
        }
        this.logRequests = logRequests;
    }

    @Override
    public List<LogRequest> getLogRequests() {
        return logRequests;
    }

    @Override
    public boolean equals(Object o) {
        // Any BatchedLogRequest whose list is equal counts as equal, whatever its concrete class.
        return o instanceof BatchedLogRequest && logRequests.equals(((BatchedLogRequest) o).getLogRequests());
    }

    @Override
    public int hashCode() {
        return 1000003 ^ logRequests.hashCode();
    }
}
