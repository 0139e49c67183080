/*
 * The constructor sets the three strings to empty and notificationId to 0, so no field starts
 * null.
 */
package br.com.ralbenia.cliente.entity;

import java.io.Serializable;

public class PushEntity implements Serializable {

    private static final long serialVersionUID = 1;

    public String message;
    public String tag;
    public String title;
    public int notificationId;

    public PushEntity() {
        message = "";
        tag = "";
        title = "";
        notificationId = 0;
    }
}
