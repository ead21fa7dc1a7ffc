// Stand-in for the shuzilm device-id SDK's cn.shuzilm.core.Listener: the answer of an id query.
package cn.shuzilm.core;

public interface Listener {
    void handler(String value);
}
