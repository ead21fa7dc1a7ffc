// Stand-in for ByteDance AppLog's response payload class com.bytedance.bdtracker.n (the app only names the type).
package com.bytedance.bdtracker;

public class n {
}
