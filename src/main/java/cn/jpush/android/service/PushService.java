/*
 * An Android Service whose onCreate and onStartCommand each first call JCoreInterface.init(this,
 * false) and only continue when it returns true. A successful onCreate records the creating
 * thread's id, builds the binder that onBind later returns, and runs several cn.jiguang calls in a
 * fixed order. onStartCommand passes each intent's action and extras to m_2.a() only when both are
 * present. Every message given to the cn.jiguang.c.d calls comes from STRINGS, which the static
 * initializer fills once when the class loads, before any lifecycle method can run.
 */
package cn.jpush.android.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import cn.jiguang.api.JCoreInterface;
import cn.jiguang.b.b.e;
import cn.jiguang.b.b.g;
import cn.jiguang.b.d.m_2;
import cn.jiguang.e.a_2;
import cn.jiguang.e.k;
import cn.jiguang.e.l;

public class PushService extends Service {
    /**
     * Holds 14 entries, indexes 0 to 13, written by the static initializer; index 0 is the first
     * argument of every cn.jiguang.c.d call in this class.
     */
    private static final String[] STRINGS;
    /**
     * Assigned only on the success path of onCreate, so it stays 0 when init returns false.
     */
    private long mainThreadId;
    /**
     * Stays null unless onCreate's init succeeds, so onBind returns null in that case.
     */
    private cn.jiguang.android.b binder = null;

    public IBinder onBind(Intent intent) {
        cn.jiguang.c.d.c(STRINGS[0], STRINGS[7]);
        // The same call also runs in onCreate's success path and at the start of onStartCommand,
        // so it runs on every lifecycle entry that receives an Intent.
        cn.jiguang.b.b.b.a(this);
        return this.binder;
    }

    public void onCreate() {
        cn.jiguang.c.d.e(STRINGS[0], STRINGS[3]);
        cn.jiguang.c.d.a(STRINGS[0], new StringBuilder(STRINGS[4]).append(Thread.currentThread().getId()).toString());
        k kitDialogTimer = new k();
        // When init returns false, every setup step below is skipped, including super.onCreate(),
        // and only the call at the end of the method runs.
        if (JCoreInterface.init(this, false)) {
            cn.jiguang.b.b.b.a(this);
            this.mainThreadId = Thread.currentThread().getId();
            this.binder = new cn.jiguang.e.a.a();
            a_2.l(getApplicationContext());
            // The cast picks a different overload from the next line, so e.a().a is called once
            // with the service typed as Context and once as the service itself.
            e.a().a((Context) this);
            e.a().a(this);
            // Only OutOfMemoryError from l.a is caught, so onCreate still reaches the timer call
            // and super.onCreate(); any other Throwable propagates.
            try {
                l.a(getApplicationContext(), 0L);
            } catch (OutOfMemoryError error) {
                cn.jiguang.c.d.g(STRINGS[0], STRINGS[2]);
            }
            kitDialogTimer.a(STRINGS[0], STRINGS[6]);
            super.onCreate();
            return;
        }
        cn.jiguang.c.d.h(STRINGS[0], STRINGS[5]);
    }

    public void onDestroy() {
        super.onDestroy();
        cn.jiguang.c.d.c(STRINGS[0], new StringBuilder(STRINGS[1]).append(android.os.Process.myPid()).toString());
        e.a().c();
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        Bundle extras;
        String action = null;
        cn.jiguang.c.d.d(STRINGS[0], new StringBuilder(STRINGS[12]).append(intent).append(STRINGS[13]).append(cn.jiguang.b.a_2.c_2).append(STRINGS[10]).append(g.a_3.get()).toString());
        cn.jiguang.b.b.b.a(this);
        // Both branches return 1, which is Service.START_STICKY, so Android may recreate the
        // service after killing it and call this method again with a null intent; that is why a
        // null intent is handled below.
        if (JCoreInterface.init(this, false)) {
            if (intent != null) {
                action = intent.getAction();
                extras = intent.getExtras();
            } else {
                extras = null;
            }
            if (extras != null) {
                cn.jiguang.c.d.a(STRINGS[0], new StringBuilder(STRINGS[11]).append(extras.toString()).toString());
            }
            // Both are required: an intent that has an action but no extras, or extras but no
            // action, is accepted and dropped.
            if (!(action == null || extras == null)) {
                m_2.a().a(this, action, extras);
            }
            return 1;
        }
        cn.jiguang.c.d.h(STRINGS[0], STRINGS[9]);
        return 1;
    }

    public boolean onUnbind(Intent intent) {
        cn.jiguang.c.d.i(STRINGS[0], STRINGS[8]);
        return super.onUnbind(intent);
    }

    // Decodes the XOR-encoded string table
    static {
        // Each pass of the outer loop XORs the current text, interns it, stores it at
        // strArr[index], and then moves the small state machine forward.
        String[] strArr = new String[14];
        int index = 0;
        String encoded = "";
        // Starting at -1 selects the default branch first, which writes index 0. Cases 0 to 11
        // then write indexes 1 to 12, and case 12 writes index 13 and leaves the loop, so 14
        // passes fill the array in order.
        int state = -1;
        decoding:
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            // strings of at most one character get their first character decoded without a bounds check
            boolean decodeFirst = length <= 1;
            while (decodeFirst || pos < length) {
                decodeFirst = false;
                int key;
                // The key repeats every five characters. For example, position 6 gives 6 % 5 = 1
                // and uses the second key, and position 10 gives 0 and uses the first key again.
                int keyIndex = pos % 5;
                if (keyIndex == 0) {
                    key = 87;
                } else if (keyIndex == 1) {
                    key = 10;
                } else if (keyIndex == 2) {
                    key = 56;
                } else if (keyIndex == 3) {
                    key = 64;
                } else {
                    key = 75;
                }
                chars[pos] = (char) (key ^ chars[pos]);
                pos++;
            }
            // intern() returns the JVM's canonical instance, so equal texts share one String
            // object.
            String intern = new String(chars).intern();
            switch (state) {
                case 0:
                    strArr[index] = intern;
                    state = 1;
                    index = 2;
                    encoded = "";
                    break;
                case 1:
                    strArr[index] = intern;
                    state = 2;
                    index = 3;
                    encoded = "";
                    break;
                case 2:
                    strArr[index] = intern;
                    state = 3;
                    index = 4;
                    encoded = "";
                    break;
                case 3:
                    strArr[index] = intern;
                    state = 4;
                    index = 5;
                    encoded = "";
                    break;
                case 4:
                    strArr[index] = intern;
                    state = 5;
                    index = 6;
                    encoded = "";
                    break;
                case 5:
                    strArr[index] = intern;
                    state = 6;
                    index = 7;
                    encoded = "";
                    break;
                case 6:
                    strArr[index] = intern;
                    state = 7;
                    index = 8;
                    encoded = "";
                    break;
                case 7:
                    strArr[index] = intern;
                    state = 8;
                    index = 9;
                    encoded = "";
                    break;
                case 8:
                    strArr[index] = intern;
                    state = 9;
                    index = 10;
                    encoded = "";
                    break;
                case 9:
                    strArr[index] = intern;
                    state = 10;
                    index = 11;
                    encoded = "";
                    break;
                case 10:
                    strArr[index] = intern;
                    state = 11;
                    index = 12;
                    encoded = "";
                    break;
                case 11:
                    strArr[index] = intern;
                    state = 12;
                    index = 13;
                    encoded = "";
                    break;
                case 12:
                    strArr[index] = intern;
                    break decoding;
                default:
                    strArr[index] = intern;
                    state = 0;
                    index = 1;
                    encoded = "";
                    break;
            }
        }
        // The field is assigned only after all 14 slots are written, and the lifecycle methods
        // index into it without further checks.
        STRINGS = strArr;
    }
}
