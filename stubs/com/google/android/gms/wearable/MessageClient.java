// Stand-in for the wearable library's MessageClient, held in process (one instance, from Wearable.getMessageClient): listeners
// are kept in registration order; sendMessage records each message (getSentMessages) and answers with a
// completed task holding a request id; deliver() stands for a message arriving from a paired device (used by
// tests) and hands it to every listener on the calling thread. Nothing leaves the process.
package com.google.android.gms.wearable;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MessageClient {
    public interface OnMessageReceivedListener {
        void onMessageReceived(MessageEvent messageEvent);
    }

    // Copy-on-write so a listener may remove itself while a message is delivered.
    private final List<OnMessageReceivedListener> listeners = new CopyOnWriteArrayList<>();
    private final List<MessageEvent> sentMessages = new ArrayList<>();
    private int nextRequestId = 1;

    MessageClient() {
    }

    public void addListener(OnMessageReceivedListener listener) {
        listeners.add(listener);
    }

    public void removeListener(OnMessageReceivedListener listener) {
        listeners.remove(listener);
    }

    public Task<Integer> sendMessage(String nodeId, String path, byte[] data) {
        sentMessages.add(new MessageEvent(nodeId, path, data));
        return Tasks.forResult(nextRequestId++);
    }

    // Not in the real library: the sent messages, oldest first. The list is live, so tests may clear it.
    public List<MessageEvent> getSentMessages() {
        return sentMessages;
    }

    // Not in the real library: a message from a paired device (for tests); the sender is not known.
    public void deliver(String path, byte[] data) {
        MessageEvent event = new MessageEvent(null, path, data);
        for (OnMessageReceivedListener listener : listeners)
            listener.onMessageReceived(event);
    }
}
