// Stand-in for the wearable library's MessageEvent: a path, a byte payload and a node id. For a message
// handed to listeners the node id is the sender's (null when deliver() does not know it); for an entry of
// MessageClient.getSentMessages() it is the node the message was sent to. Leaves out the request id.
package com.google.android.gms.wearable;

public class MessageEvent {
    private final String nodeId;
    private final String path;
    private final byte[] data;

    public MessageEvent(String nodeId, String path, byte[] data) {
        this.nodeId = nodeId;
        this.path = path;
        this.data = data;
    }

    public String getPath() {
        return path;
    }

    public byte[] getData() {
        return data;
    }

    public String getSourceNodeId() {
        return nodeId;
    }
}
