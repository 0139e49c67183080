package br.com.lannevio.common;

/** How an inbox message was sent: to everyone, or directly to the user. Stored by ordinal. */
public enum EnvioInboxTP {
    /**
     * Stored by ordinal: reordering these, or inserting one before DM, changes what stored values
     * mean.
     */
    BROADCAST,
    DM
}
