package topphoto.echo.mirrorcamera;

import java.util.ArrayList;

/**
 * Holds the exit screen's ads: nothing starts this class, it only carries AdData.
 */
public class ActivityStartTOP {

    public static class AdData {

        // Shared by every exit screen; filled by its first successful fetch.
        private static ArrayList<AdData> arrAdDataExit = new ArrayList<AdData>();

        /**
         * Plain fields, filled only through the setters below.
         */
        private String app_name;
        private String package_name;
        private String app_icon;

        /**
         * Returns the shared list itself, so a caller's changes are seen by every exit screen.
         */
        public static ArrayList<AdData> getArrAdDataExit() {
            return arrAdDataExit;
        }

        /**
         * Replaces the shared reference without copying. Anyone still holding the old list keeps
         * seeing the old list.
         */
        public static void setArrAdDataExit(ArrayList<AdData> arrAdData) {
            arrAdDataExit = arrAdData;
        }

        public String getApp_name() {
            return app_name;
        }

        public void setApp_name(String app_name) {
            this.app_name = app_name;
        }

        public String getPackage_name() {
            return package_name;
        }

        public void setPackage_name(String package_name) {
            this.package_name = package_name;
        }

        public String getApp_icon() {
            return app_icon;
        }

        public void setApp_icon(String app_icon) {
            this.app_icon = app_icon;
        }
    }
}
