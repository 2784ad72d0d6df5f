// Stand-in for the wearable library's NodeClient, held in process (one instance, from Wearable.getNodeClient): getConnectedNodes() answers
// with the nodes set through connect()/disconnect() (used by tests, or for a paired device). Leaves out the
// local node and companion package queries.
package com.google.android.gms.wearable;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;

public class NodeClient {
    private final List<Node> connectedNodes = new ArrayList<>();

    NodeClient() {
    }

    public Task<List<Node>> getConnectedNodes() {
        return Tasks.forResult(new ArrayList<>(connectedNodes));
    }

    // Not in the real library.
    public void connect(Node node) {
        connectedNodes.add(node);
    }

    // Not in the real library.
    public void disconnect(Node node) {
        connectedNodes.remove(node);
    }
}
