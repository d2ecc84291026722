package app.config;

import com.google.android.datatransport.cct.internal.AutoBatchedLogRequestEncoder;
import com.google.android.datatransport.cct.internal.LogRequest;
import com.google.auto.value.AutoValue;
import com.google.firebase.encoders.DataEncoder;
import com.google.firebase.encoders.json.JsonDataEncoderBuilder;

import java.util.List;

@AutoValue
public abstract class ChannelGroup {

    public static ChannelGroup of(List<LogRequest> channels) {
        return new AutoValue_ChannelGroup(channels);
    }


    public abstract List<LogRequest> getChannels();

    public static DataEncoder defaultOptions() {
        return new JsonDataEncoderBuilder()
                .configureWith(AutoBatchedLogRequestEncoder.CONFIG)
                .ignoreNullValues(true)
                .build();
    }
}
