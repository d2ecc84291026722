package app.config;

import com.google.auto.value.AutoValue;

import java.util.List;

@AutoValue
public abstract class ChannelGroup {

    public static ChannelGroup of(List<Channel> channels) {
        return new AutoValue_ChannelGroup(channels);
    }


    public abstract List<Channel> getChannels();

    public static t6.a_2 defaultOptions() {
        return new v6.d_2()
                .j(ChannelGroupEncoder.CONFIG)
                .k(true)
                .i();
    }
}
