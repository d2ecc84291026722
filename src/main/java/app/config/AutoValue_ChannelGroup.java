package app.config;

import com.google.android.datatransport.cct.internal.LogRequest;

import java.util.List;

// Hand-written equivalent of the class auto-value generates for ChannelGroup.
final class AutoValue_ChannelGroup extends ChannelGroup {

    private final List<LogRequest> channels;

    AutoValue_ChannelGroup(List<LogRequest> channels) {
        if (channels == null) {
            throw new NullPointerException("Null channels");
        }
        this.channels = channels;
    }

    @Override
    public List<LogRequest> getChannels() {
        return channels;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ChannelGroup && channels.equals(((ChannelGroup) o).getChannels());
    }

    @Override
    public int hashCode() {
        return 1000003 ^ channels.hashCode();
    }
}
