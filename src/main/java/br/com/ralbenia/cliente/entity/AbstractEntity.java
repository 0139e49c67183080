/*
 * Base response shape for the entities that extend it: a Result code, Message and DebugMessage
 * text, plus optional NavigationData and AlertData blocks. The nested types describe those blocks
 * as plain public fields. One is a modal with a title, a message and options that each point to a
 * Navigation target; the other is an alert with a presentationType and either banner or
 * full-screen data. Nothing here checks or fills the fields, so they stay null or zero until
 * assigned.
 */
package br.com.ralbenia.cliente.entity;

import java.io.Serializable;
import java.util.List;

public abstract class AbstractEntity {

    public int Result;
    public String Message;
    public String DebugMessage;
    public NavigationData NavigationData;
    public AlertData AlertData;

    public class Navigation {
        public int id;
        public String name;
        public String navId;
    }

    public class NavigationData implements Serializable {

        public ModalData modalData;

        public class ModalData implements Serializable {
            public String title;
            public String message;
            public List<Options> options;

            public class Options implements Serializable {
                public String text;
                public Navigation navigation;
            }
        }
    }

    public static class AlertData implements Serializable {

        public int presentationType;

        public BannerData bannerData;

        public FullScreenData fullScreenData;

        public class FullScreenData implements Serializable {
            public String title;
            public int image;
            public String message;
            public String okTitle;
            public Navigation navigation;
        }

        public static class BannerData implements Serializable {
            public boolean dissmissable;

            public String title;

            public String message;

            public int icon;

            /**
             * Typed as Object, unlike the Navigation fields elsewhere, so it takes whatever value
             * is assigned.
             */
            public Object navigation;

            public String color;
        }
    }
}
