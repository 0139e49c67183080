/*
 * Estimates latency by timing how long a TCP connect to the host takes, reporting each attempt to
 * a PingListener with its 1-based number. The caller sets network, port and count before handing
 * the Ping to a thread; run then probes in a loop, sleeping between attempts, and lowering the
 * count from another thread ends the loop early. PingEntity holds one probe's result for display.
 */
package br.com.ralbenia.cliente.helper;

import android.net.Network;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Measures latency to a host by timing TCP connections (port 443 unless set), one probe a second, over the
 * given network when set. run() blocks until the probes end; setCount(0) stops it.
 */
public class Ping implements Runnable {

    private static final int PORTA = 443;
    /**
     * Connect timeout and pause between probes, both in milliseconds.
     */
    private static final int TIMEOUT = 5000;
    private static final int INTERVALO = 1000;

    private final InetAddress mDest;
    private final PingListener mListener;
    private Network mNetwork;
    private int mPorta = PORTA;
    /**
     * Volatile so a setCount from another thread is seen by the running loop, which re-reads it on
     * every pass; by default one probe runs.
     */
    private volatile int mCount = 1;

    public interface PingListener {
        void onPing(long timeMs, int count);

        void onPingException(Exception e, int count);
    }

    public Ping(InetAddress dest, PingListener listener) {
        mDest = dest;
        mListener = listener;
    }

    public void setNetwork(Network network) {
        mNetwork = network;
    }

    public void setPorta(int porta) {
        mPorta = porta;
    }

    public void setCount(int count) {
        mCount = count;
    }

    @Override
    public void run() {
        for (int i = 1; i <= mCount; i++) {
            try (Socket socket = new Socket()) {
                if (mNetwork != null) {
                    // Binding must come before connect and sends the probe over that network even
                    // when another one is the default.
                    mNetwork.bindSocket(socket);
                }
                // Only the connect is timed, with the monotonic clock; dividing by 1,000,000 gives
                // whole milliseconds, e.g. 23,400,000 ns reports 23.
                long inicio = System.nanoTime();
                socket.connect(new InetSocketAddress(mDest, mPorta), TIMEOUT);
                mListener.onPing((System.nanoTime() - inicio) / 1000000, i);
            } catch (IOException e) {
                // Timeouts after 5 s, refused and unreachable connections all land here, and the
                // loop still goes on to the next probe.
                mListener.onPingException(e, i);
            }
            // No pause after the last probe, so run returns as soon as it has reported it.
            if (i < mCount) {
                try {
                    Thread.sleep(INTERVALO);
                } catch (InterruptedException e) {
                    // An interrupt ends run at once, without reporting the probes left.
                    return;
                }
            }
        }
    }

    /**
     * Result of one probe; timeMs is -1 when it failed.
     */
    public static class PingEntity {

        private final int mCount;
        private final long mTimeMs;
        private final InetAddress mAddress;
        private final Exception mException;

        public PingEntity(int count, long timeMs, InetAddress address, Exception e) {
            mCount = count;
            mTimeMs = timeMs;
            mAddress = address;
            mException = e;
        }

        public long getTimeMs() {
            return mTimeMs;
        }

        public Exception getException() {
            return mException;
        }

        public String getMessage() {
            if (mException != null) {
                return "ping " + mCount + " " + mAddress + ": " + mException.getMessage();
            }
            return "ping " + mCount + " " + mAddress + ": " + mTimeMs + " ms";
        }
    }
}
