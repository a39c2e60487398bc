// Stand-in for the Getui push SDK (GTCmdMessage), written from this app's callers; not the library's code.
package com.igexin.sdk.message;

/** The result of a command sent to the push service. */
public class GTCmdMessage {
}
