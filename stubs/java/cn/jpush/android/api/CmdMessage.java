// Stand-in for the JPush SDK's cn.jpush.android.api.CmdMessage: the result of a push command.
package cn.jpush.android.api;

public class CmdMessage {
    public int cmd;
    public int errorCode;
    public String msg;
}
