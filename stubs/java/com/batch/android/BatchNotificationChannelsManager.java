// Stand-in for the Batch push SDK's com.batch.android.BatchNotificationChannelsManager (SDK not served):
// keeps the provider of the default channel's name.
package com.batch.android;

public class BatchNotificationChannelsManager {

    private ChannelNameProvider channelNameProvider;

    public interface ChannelNameProvider {
        String getDefaultChannelName();
    }

    public void setChannelNameProvider(ChannelNameProvider provider) {
        channelNameProvider = provider;
    }
}
