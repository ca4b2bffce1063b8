/*
 * Stand-in for com.tencent.mbox.MBoxClient, the community client (sign-in, score upload and
 * rankings), whose game server and sign-in service cannot be had here. It keeps in memory, for the
 * life of the program, the nickname signed in and the best score uploaded under each nickname,
 * and answers the InfoListener from a thread of its own once the request call has returned, as
 * the real client answers from its network thread:
 *   event 3, an upload: code 0 once the score is stored, -1 when nobody signed in;
 *   event 12, a ranking: -1 while nobody is signed in, else code 0 with the message
 *   "score|nickname|" + "\r\n" for each of the ten best scores, best first (the listener steps
 *   over the two characters between records). All ranking kinds get the same list.
 * Sign-in is a text box for the nickname; OK or Back hands the display back to the game screen.
 * An upload while nobody is signed in opens the sign-in first and is answered after it.
 */
package com.tencent.mbox;

import com.tencent.mbox.cp.InfoListener;
import com.tencent.mbox.cp.ResponseInfo;
import java.util.Enumeration;
import java.util.Hashtable;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

public final class MBoxClient implements CommandListener, Runnable {

    /**
     * The listener marks itself waiting only after the request call returns, so an answer comes
     * one round trip later, in milliseconds.
     */
    private static final int ROUND_TRIP = 300;
    private static String nickname;
    private static Hashtable bestScores = new Hashtable();
    private Display display;
    private InfoListener listener;
    private Displayable game;
    private TextBox signIn;
    /**
     * The event of the request in hand: 3 an upload, 12 a ranking, 0 a sign-in alone.
     */
    private int event;
    private int score;

    /**
     * The game screen comes back on the display after the sign-in. The screen size, soft keys and
     * game codes are for the real client's own screens and server.
     */
    public MBoxClient(MIDlet midlet, Display display, InfoListener listener, Displayable game, int width, int height,
            int leftSoftKey, int rightSoftKey, int gameId, int channel, String extra) {
        this.display = display;
        this.listener = listener;
        this.game = game;
    }

    // Opens the sign-in.
    public final void startMBox(int page, int option) {
        signIn = new TextBox("\u767b\u5f55", nickname == null ? "" : nickname, 16, TextField.ANY);
        signIn.addCommand(new Command("\u786e\u5b9a", Command.OK, 1));
        signIn.addCommand(new Command("\u8fd4\u56de", Command.BACK, 1));
        signIn.setCommandListener(this);
        display.setCurrent(signIn);
    }

    public final void requestData(int rankKind) {
        event = 12;
        new Thread(this).start();
    }

    public final void uploadUserData(int score, String data, int kind, int count, String text1, String text2, String text3) {
        event = 3;
        this.score = score;
        if (nickname == null) {
            startMBox(0, 0);
        } else {
            new Thread(this).start();
        }
    }

    public final void commandAction(Command command, Displayable displayable) {
        // '|' separates the fields of a ranking record, so a nickname cannot hold it.
        String name = signIn.getString().trim().replace('|', ' ');
        if (command.getCommandType() == Command.OK && name.length() > 0) {
            nickname = name;
        }
        display.setCurrent(game);
        if (event == 3) {
            new Thread(this).start();
        }
    }

    public final void run() {
        try {
            Thread.sleep(ROUND_TRIP);
        } catch (InterruptedException e) {
        }
        if (nickname == null) {
            listener.notify(event, new ResponseInfo(-1, ""));
        } else if (event == 3) {
            Integer best = (Integer) bestScores.get(nickname);
            if (best == null || best.intValue() < score) {
                bestScores.put(nickname, new Integer(score));
            }
            listener.notify(3, new ResponseInfo(0, ""));
        } else {
            listener.notify(12, new ResponseInfo(0, ranking()));
        }
    }

    private static String ranking() {
        String[] names = new String[bestScores.size()];
        int count = 0;
        for (Enumeration e = bestScores.keys(); e.hasMoreElements() && count < names.length; ) {
            names[count++] = (String) e.nextElement();
        }
        // Insertion sort, best score first.
        for (int i = 1; i < count; i++) {
            for (int j = i; j > 0 && best(names[j]) > best(names[j - 1]); j--) {
                String name = names[j];
                names[j] = names[j - 1];
                names[j - 1] = name;
            }
        }
        StringBuffer reply = new StringBuffer();
        for (int i = 0; i < count && i < 10; i++) {
            reply.append(best(names[i])).append('|').append(names[i]).append("|\r\n");
        }
        return reply.toString();
    }

    private static int best(String name) {
        return ((Integer) bestScores.get(name)).intValue();
    }
}
