/*
 * Treats a list of log requests as a value object, with create returning the
 * AutoValue_BatchedLogRequest implementation. createDataEncoder builds a JSON encoder configured
 * with the library's generated encoder config for these types.
 */
package app.config;

import com.google.android.datatransport.cct.internal.AutoBatchedLogRequestEncoder;
import com.google.android.datatransport.cct.internal.LogRequest;
import com.google.auto.value.AutoValue;
import com.google.firebase.encoders.DataEncoder;
import com.google.firebase.encoders.json.JsonDataEncoderBuilder;

import java.util.List;

@AutoValue
public abstract class BatchedLogRequest {

    public static BatchedLogRequest create(List<LogRequest> logRequests) {
        return new AutoValue_BatchedLogRequest(logRequests);
    }


    public abstract List<LogRequest> getLogRequests();

    public static DataEncoder createDataEncoder() {
        return new JsonDataEncoderBuilder()
                .configureWith(AutoBatchedLogRequestEncoder.CONFIG)
                .ignoreNullValues(true)
                .build();
    }
}
