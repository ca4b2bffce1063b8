package org.microemu.cldc.sms;

import java.util.Date;
import java.util.Vector;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;

import org.microemu.cldc.ClosedConnection;

/**
 * TEST ONLY. MicroEmulator's Connector opens "sms://..." by loading the class
 * org.microemu.cldc.sms.Connection and calling open(url); the test classpath comes before the
 * microemu-jsr-120 jar, so in a test JVM this class stands in for the jar's. Like the jar's it
 * answers unpaid: open returns null, so ScreenUtil.sendSms fails. Only a test that sets paid gets
 * a connection that sends; it keeps each message sent as {address, text} in sent.
 */
public class Connection implements MessageConnection, ClosedConnection {

    /** Set by a paid test only. */
    public static volatile boolean paid;

    /** Every url Connector.open was asked for, paid or not. */
    public static final Vector opened = new Vector();

    /** {address, text} of every message sent while paid. */
    public static final Vector sent = new Vector();

    public javax.microedition.io.Connection open(String name) {
        opened.addElement(name);
        return paid ? new Connection() : null;
    }

    public Message newMessage(String type) {
        return newMessage(type, null);
    }

    public Message newMessage(String type, final String address) {
        return new TextMessage() {
            private String to = address;
            private String text;

            public String getAddress() {
                return to;
            }

            public void setAddress(String a) {
                to = a;
            }

            public Date getTimestamp() {
                return null;
            }

            public String getPayloadText() {
                return text;
            }

            public void setPayloadText(String t) {
                text = t;
            }
        };
    }

    public int numberOfSegments(Message msg) {
        return 1;
    }

    public Message receive() {
        return null;
    }

    public void send(Message msg) {
        sent.addElement(new String[] {msg.getAddress(), ((TextMessage) msg).getPayloadText()});
    }

    public void setMessageListener(MessageListener l) {
    }

    public void close() {
    }
}
