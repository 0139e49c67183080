/*
 * Records device context when a telemedicine call is accessed: call id, operating system and
 * version, device model, app version, connection type and speed, and whether the app holds camera
 * and microphone permissions.
 */
package br.com.ralbenia.cliente.entity;

import java.io.Serializable;

public class TelemedicinaLogAcessoChamadaEntity {

    public static class Request implements Serializable {
        public String callId;
        public String oS;
        public String osVersion;
        public String deviceModel;
        public String appVersion;
        public String connectionType;
        public String connectionSpeed;
        public boolean appHaveCamPermission;
        public boolean appHaveMicPermission;

        /**
         * Copies all nine arguments in declaration order. The seven String parameters are
         * interchangeable by type, so callers must keep this order.
         */
        public Request(String callId, String oS, String osVersion, String deviceModel, String appVersion, String connectionType, String connectionSpeed, boolean appHaveCamPermission, boolean appHaveMicPermission) {
            this.callId = callId;
            this.oS = oS;
            this.osVersion = osVersion;
            this.deviceModel = deviceModel;
            this.appVersion = appVersion;
            this.connectionType = connectionType;
            this.connectionSpeed = connectionSpeed;
            this.appHaveCamPermission = appHaveCamPermission;
            this.appHaveMicPermission = appHaveMicPermission;
        }
    }
}
