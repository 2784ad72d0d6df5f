// Stand-in for the wearable library's Wearable entry point: one in-process MessageClient and NodeClient shared
// by every caller, whatever context is passed. Leaves out the data, channel and capability clients.
package com.google.android.gms.wearable;

import android.content.Context;

public final class Wearable {
    private static final MessageClient MESSAGE_CLIENT = new MessageClient();
    private static final NodeClient NODE_CLIENT = new NodeClient();

    private Wearable() {
    }

    public static MessageClient getMessageClient(Context context) {
        return MESSAGE_CLIENT;
    }

    public static NodeClient getNodeClient(Context context) {
        return NODE_CLIENT;
    }
}
