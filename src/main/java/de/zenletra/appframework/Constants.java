package de.zenletra.appframework;

import java.util.Arrays;
import java.util.List;

public class Constants {

    /** Facebook permissions for reading events and friends */
    public static final List<String> FACEBOOK_READ_PERMISSIONS = Arrays.asList("user_events", "friends_events");

    /** Facebook permissions for answering events */
    public static final List<String> FACEBOOK_WRITE_PERMISSIONS = Arrays.asList("rsvp_event");

    /**
     * State of a locally stored form.
     */
    public enum FormType {
        DRAFT,
        NOT_SEND;

        /**
         * @param value the stored name (as written by toString)
         * @return the form type, or null if the name is unknown
         */
        public static FormType fromString(String value) {
            for (FormType type : values()) {
                if (type.toString().equals(value)) {
                    return type;
                }
            }
            return null;
        }

        /**
         * @return true if the type is a form type, i.e. the page shows local forms
         */
        public static boolean isValid(FormType type) {
            return type != null;
        }
    }
}
