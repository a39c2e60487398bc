// Stand-in for the Baidu speech SDK's EventListener (the events of a recognition), written from its
// callers. EventManager describes the events it sends.
package com.baidu.speech;

public interface EventListener {

    void onEvent(String name, String params, byte[] data, int offset, int length);
}
