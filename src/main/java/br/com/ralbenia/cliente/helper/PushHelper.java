package br.com.ralbenia.cliente.helper;

import br.com.ralbenia.cliente.entity.PushEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Pushes received while a screen listens for them itself (Globals.IsListeningGcm) are kept here
 * instead of being shown; the latest one is also in Globals.push.
 */
public class PushHelper {

    /**
     * The list is only added to or cleared, so it grows until ClearPushs is called.
     */
    private static final List<PushEntity> mPushs = new ArrayList<>();

    /**
     * Synchronized so that the list and Globals.push always change together.
     */
    public static synchronized void SavePush(PushEntity push) {
        mPushs.add(push);
        Globals.push = push;
    }

    public static synchronized void ClearPushs() {
        mPushs.clear();
        Globals.push = null;
    }
}
